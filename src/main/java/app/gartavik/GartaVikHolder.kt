package app.gartavik

import com.philips.platform.appinfra.AppInfraInterface
import com.philips.platform.appinfra.appconfiguration.AppConfigurationInterface
import com.philips.platform.appinfra.logging.LoggingInterface

class GartaVikHolder private constructor() {
    var gartaVik: AppInfraInterface? = null
    var appName: String = ""

    private var logging: LoggingInterface? = null

    private val sdkVersion: String get() = "2601.0.1775050839(6c78bdf1e4)"

    val micrositeId: String
        get() {
            // Needs gartaVik set with an identity; a null anywhere in this chain makes the cast
            // throw.
            return gartaVik?.appIdentity?.micrositeId as String
        }

    fun getLogging(): LoggingInterface? {
        return logging
    }

    fun getApiKey(): String {
        return gartaVik?.configInterface?.getPropertyForKey(
            "ApiKey", "ProductRegistration",
            AppConfigurationInterface.AppConfigurationError()
        ) as String
    }

    fun initLogging() {
        // Leaves logging null if gartaVik is still unset, and getLogging then returns null.
        logging = gartaVik?.logging?.createInstanceForComponent("ppc", sdkVersion)
    }

    companion object {
        /**
         * The single shared instance; the constructor is private.
         */
        @JvmStatic
        val instance: GartaVikHolder = GartaVikHolder()
    }
}
