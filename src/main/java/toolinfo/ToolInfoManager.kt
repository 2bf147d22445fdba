/*
 * getToolInfo returns the last entity applied, or the bundled default while none has been applied.
 * applyToolFeatureGroups ignores null, so passing null keeps the previous value.
 */
package toolinfo

import com.smart.scan.homepage.home.model.DefaultData
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import home.HomeInfoManager

/**
 * Keeps the tools tab data loaded last: the server's entity once fetched, else the bundled default.
 */
object ToolInfoManager {

    private var toolInfoCache: ToolInfoEntity? = null

    @JvmStatic
    fun getToolInfo(): ToolInfoEntity? {
        return toolInfoCache ?: DefaultData.instance.getLocalToolInfo()
    }

    @JvmStatic
    fun applyToolFeatureGroups(entity: ToolInfoEntity?) {
        if (entity == null) return
        HomeInfoManager.assignToolFeatureGroups(entity)
        toolInfoCache = entity
    }
}
