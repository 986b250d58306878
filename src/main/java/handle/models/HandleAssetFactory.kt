package handle.models

import app.di.AppKoinModules
import com.philips.cdp.ohc.utility.datamodel.model.device.Device

object HandleAssetFactory {

    /**
     * Each map is built once, on first use.
     */
    private val nameMap by lazy { buildNameMap() }
    private val idMap by lazy { buildIdMap() }

    private fun buildNameMap(): HashMap<String, Class<*>> {
        return HandleCatalog().getClassesByName()
    }

    private fun buildIdMap(): HashMap<Int, Class<*>> {
        return HandleCatalog().getClassesById()
    }

    /**
     * Create a HandleAsset for the given device ID (from [AppKoinModules.getDependencies]).
     */
    fun createHandle(currentOnBoarded: Int): HandleAsset {
        // An id with no entry, such as 0 or 2, gives ShanghaiHandle. Every mapped class needs a
        // no-argument constructor for newInstance.
        return idMap[currentOnBoarded]?.let { it.getDeclaredConstructor().newInstance() as HandleAsset } ?: ShanghaiHandle()
    }

    /**
     * Create a HandleAsset based on a model number.
     */
    fun createHandleForModel(modelNumber: String?): HandleAsset {
        // A null device type gives ShanghaiHandle.
        val deviceType = Device.getDeviceType(modelNumber) ?: return ShanghaiHandle()
        return nameMap[deviceType]?.let { it.getDeclaredConstructor().newInstance() as HandleAsset } ?: ShanghaiHandle()
    }

    /**
     * Create a HandleAsset for the onboarded device.
     */
    fun createCurrentHandle(): HandleAsset {
        // Preferences are read on each call, so the result follows the current onboarded id.
        return createHandle(AppKoinModules.dependencies.preferences.onboardingPreference.devicesOnboarded)
    }
}
