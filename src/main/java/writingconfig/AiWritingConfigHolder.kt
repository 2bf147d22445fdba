/*
 * A single replaceable config object. Every getter returns whatever was last assigned, so
 * references taken before an update keep the old object.
 */
package writingconfig

import com.lib.aitutor.bean.AiWritingConfigData

/**
 * Holds the AI writing config (word counts, styles, grades, hint texts) that AiTutorServiceImpl loads from
 * GET /app/config/writing at start; until it arrives, readers get the empty default config.
 */
object AiWritingConfigHolder {

    /**
     * Java sees this property as config() and updateConfig(value).
     */
    @get:JvmName("config")
    @set:JvmName("updateConfig")
    @JvmStatic
    var config: AiWritingConfigData = AiWritingConfigData()

    @JvmStatic
    fun getConfig(): AiWritingConfigData = config

    @JvmStatic
    fun getInstance(): AiWritingConfigData = config

    @JvmStatic
    fun getOrInitConfig(): AiWritingConfigData = config
}
