/*
 * Exposes the signed-in account to the UI. It forwards profile, email, logout and refresh calls to
 * the CoCoManager's plfPim object and hands the login outcome to LoginResultPresenter.
 * reportLoginResult treats a missing or dummy cached profile as a first login, which sends the
 * presenter down the consent-revoking path instead of the user-change check.
 */
package app.login

import app.elvivik.support.TuscanyUtils
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.DataInterface.USR.listeners.LogoutSessionListener
import com.philips.platform.pim.PIMLaunchFlow
import com.philips.platform.uappframework.launcher.UiLauncher
import com.philips.platform.pif.DataInterface.USR.listeners.UserLoginListener

class LoginSession(private val loginResultHandler: LoginResultPresenter, private val applicationCache: ApplicationCache, private val coCoManager: CoCoManager) : BaseViewModel() {
    private val isChinaCountry: Boolean
        /**
         * Read from shared preferences on every access, so a country change takes effect without
         * recreating the session; the comparison with CN ignores case.
         */
        private get() = SharedPreferencesHelper.getInstance(UtilityAppContext.getContext()).generalPreference.countryCode.equals("CN", ignoreCase = true)

    /**
     * Picks the China-specific delete-account text when the stored country code is CN.
     */
    fun getDeleteAccountText(): Int {
        return if (isChinaCountry) R.string.DELETE_ACCOUNT_TEXT_CHINA else R.string.DELETE_ACCOUNT_TEXT
    }

    val isUserLoggedIn: Boolean
        get() = TuscanyUtils.isUserLoggedIn()
    private val hasDummyProfile: Boolean
        private get() {
            val profile = applicationCache.profile
            // A null profile counts as a dummy, so with no cached profile reportLoginResult passes
            // true as the first-login flag.
            return profile == null || applicationCache.isDummyProfile(profile.id)
        }

    fun launchProfileFragment(uiLauncher: UiLauncher, userLoginListener: UserLoginListener, pimLaunchFlow: PIMLaunchFlow) {
        coCoManager.plfPim.launchFragment(uiLauncher, userLoginListener, pimLaunchFlow)
    }

    fun deregisterLoginListener() {
        coCoManager.plfPim.deregisterUserLoginListener()
    }

    fun getDeleteStatus(): Boolean {
        return coCoManager.plfPim.getDeleteStatus()
    }

    fun getEmail(): String? {
        return coCoManager.plfPim.email
    }

    fun getEmailOrMobileNumber(): String? {
        return coCoManager.plfPim.emailOrMobileNumber
    }

    fun logOut(logoutSessionListener: LogoutSessionListener) {
        coCoManager.plfPim.logOut(logoutSessionListener)
    }

    fun reportLoginResult() {
        loginResultHandler.handleLoginResult(hasDummyProfile)
    }

    fun refreshUserInfo() {
        coCoManager.plfPim.refreshUserInfo()
    }

    fun setJanrainInfoCallback(onSuccess: () -> Unit) {
        coCoManager.setJanrainInfo(onSuccess)
    }
}
