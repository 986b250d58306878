/*
 * Holds one shared AppInfraInterface reference, which callers set through appInfra, and reads the
 * microsite id and the ApiKey property of the ProductRegistration group from it. initLogging
 * creates a component logger named ppc, so appInfra must be assigned first or logging stays null.
 */
package app.gartavik

import com.philips.platform.appinfra.AppInfraInterface
import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface
import com.philips.platform.appinfra.logging.LoggingInterface

class AppInfraHolder private constructor() {
    var appInfra: AppInfraInterface? = null
    var appName: String = ""

    private var logging: LoggingInterface? = null

    private val sdkVersion: String get() = "2601.0.1775050839(6c78bdf1e4)"

    val micrositeId: String
        get() {
            return appInfra?.appIdentity?.micrositeId as String
        }

    fun getLogging(): LoggingInterface? {
        return logging
    }

    fun getApiKey(): String {
        return appInfra?.configInterface?.getPropertyForKey(
            "ApiKey", "ProductRegistration",
            AppConfigurationInterface.AppConfigurationError()
        ) as String
    }

    fun initLogging() {
        logging = appInfra?.logging?.createInstanceForComponent("ppc", sdkVersion)
    }

    /**
     * The private constructor makes instance the only holder.
     */
    companion object {
        @JvmStatic
        val instance: AppInfraHolder = AppInfraHolder()
    }
}
