/*
 * Persists a preferred name, including an empty one. It writes the onboarding preference and the
 * in-memory profile nickname, then either updates the nickname in the local database or saves the
 * whole profile, depending on product cloud support. Finally it posts PREFERRED_NAME_SET with
 * true.
 */
package app.account

import android.content.Context
import androidx.lifecycle.ViewModel
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.ProfileUtils
import app.eventbus.postEvent
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class PreferredNameViewModel(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val productConfig: ProductConfig,
) : ViewModel() {

    fun savePreferredName(preferredName: String, context: Context) {
        sharedPreferencesHelper.onboardingPreference.preferredName = preferredName
        // Set before either ProfileUtils call, which receive only the context.
        UtilityAppContext.getInstance().profile.nickName = preferredName
        if (ProductSupportChecker.isPhCloudUnsupported(productConfig)) {
            ProfileUtils.updateNickNameInDb(context)
        } else {
            ProfileUtils.saveProfile(context)
        }

        postEvent(
            EventBusKey.PREFERRED_NAME_SET,
            true
        )
    }
}
