package support

import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants

/**
 * Called before the onboarded handle is deleted so a new one can be connected: when that device is
 * the cached one, onboarding goes back to its device step (OVERVIEW), so the next handle is set up
 * from the start. Another device leaves the state as it is.
 */
fun setOnboardingState(
    applicationCache: ApplicationCache,
    sharedPreferencesHelper: SharedPreferencesHelper,
    device: Device
) {
    if (applicationCache.device?.id == device.id) {
        sharedPreferencesHelper.onboardingPreference.onboardingStateNew =
            TuscanyConstants.ONBOARDING_STATE_NEW.OVERVIEW.ordinal
    }
}
