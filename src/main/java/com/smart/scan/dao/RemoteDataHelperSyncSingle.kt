package com.smart.scan.dao

/**
 * Upserts one remote result: it matches by remote ID, then local ID and sid, or else inserts it. Any
 * exception is printed and swallowed, so one bad item does not stop the caller.
 */
internal suspend fun syncSingle(remoteBean: RemoteScanResultBean, helper: RemoteDataHelper) {
    try {
        // 先按远程 ID 查找，再按本地 ID 查找
        var item = ScanDataManager.getInstance().findFirstScanResult(remoteBean.remoteId)
        if (item == null) {
            // The local id only counts with the same sid: a record made on another install may
            // carry the id of an unrelated row here.
            item = ScanDataManager.getInstance().findScanResultById(remoteBean.id)?.takeIf { it.sid == remoteBean.sid }
        }
        // 本地不存在时根据远程数据新建并插入
        if (item == null) {
            item = ScanDataTranslator.toScanResult(remoteBean)
            // The new row's ID is needed before the update below can target it.
            item.id = helper.getSession()
                    .insert(item)
        }
        // Remote fields overwrite local ones, then file paths are restored before a single update.
        ScanDataTranslator.copyRemoteToResult(remoteBean, item)
        helper.callRestoreFilePath(remoteBean, item)
        helper.callRestoreResFilePath(remoteBean, item)
        helper.callRestoreDataFilePath(remoteBean, item)
        helper.getSession().update(item)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
