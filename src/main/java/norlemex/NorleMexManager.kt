package norlemex

import com.smart.scan.dao.ScanDataManager
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.dao.NorleMexBean
import app.scan.result.FilePathJoiner

object NorleMexManager {
    val actions = NorleMexActions()
    /**
     * Shared mutable list: getSubjects returns this same instance, so any caller that edits it
     * changes the subject list for everyone.
     */
    val subjects = (arrayListOf("语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理", "其他"))

    class NorleMexActions {
        // Created and updated times share one clock read, so a fresh note has createdTime equal to
        // updatedTime.
        fun createNorleMex(resultBean: ScanResultBean, subject: String, level: Int): NorleMexBean {
            val bean = NorleMexBean()
            bean.subject = subject
            bean.level = level
            bean.resultId = resultBean.id

            val currentTime = System.currentTimeMillis()
            bean.createdTime = currentTime
            bean.updatedTime = currentTime
            ScanDataManager.getInstance().insertNorleMex(bean)
            return bean
        }

        // Only the timestamp changes before saving; subject and level are persisted as they
        // already are on the bean.
        fun refreshNorleMex(bean: NorleMexBean): NorleMexBean {
            bean.updatedTime = System.currentTimeMillis()
            ScanDataManager.getInstance().updateNorleMex(bean)
            return bean
        }

        fun updateNorleMex(bean: NorleMexBean, subject: String, level: Int): NorleMexBean {
            bean.subject = subject
            bean.level = level
            bean.updatedTime = System.currentTimeMillis()
            ScanDataManager.getInstance().updateNorleMex(bean)
            return bean
        }

        // The linked scan result goes first, then the note row is removed, so a failed file delete
        // still leaves the note in place.
        fun deleteNorleMex(bean: NorleMexBean) {
            FilePathJoiner.deleteScanResult(bean.resultBean)
            ScanDataManager.getInstance().deleteNorleMex(bean)
        }

        // A null list from the data manager becomes an empty list, so callers never receive null.
        fun loadWrongNotes(): List<NorleMexBean> {
            val wrongNotes = ScanDataManager.getInstance().listAllWrongNotes()
            // read resultBean of each note before returning the list
            return wrongNotes?.onEach {
                // The value is discarded; this property read happens once per note before the list
                // is handed back.
                it.resultBean
            } ?: ArrayList<NorleMexBean>()
        }

        fun getSubjects(): ArrayList<String> {
            return subjects
        }
    }

    @JvmStatic
    fun createNorleMex(resultBean: ScanResultBean, subject: String, level: Int): NorleMexBean {
        return actions.createNorleMex(resultBean, subject, level)
    }

    @JvmStatic
    fun refreshNorleMex(bean: NorleMexBean): NorleMexBean {
        return actions.refreshNorleMex(bean)
    }

    @JvmStatic
    fun updateNorleMex(bean: NorleMexBean, subject: String, level: Int): NorleMexBean {
        return actions.updateNorleMex(bean, subject, level)
    }

    @JvmStatic
    fun loadWrongNotes(): List<NorleMexBean> {
        return actions.loadWrongNotes()
    }

    @JvmStatic
    fun deleteNorleMex(bean: NorleMexBean) {
        actions.deleteNorleMex(bean)
    }
}
