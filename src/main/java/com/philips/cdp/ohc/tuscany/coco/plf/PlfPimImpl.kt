/*
 * Wraps a PIM user identity library behind PlfPim, covering login UI launch, logout, session
 * refresh, account deletion and marketing consent. Construction runs initializePIM, which builds
 * the PIMInterface with scopes chosen by home country and caches its UserDataInterface, so both
 * lateinit fields are set before any other member runs. Every profile getter reads through
 * getDataFromUserInfo, which re-reads the userInfo map on each call. The asynchronous operations
 * turn the library's listener callbacks into the caller's success and failure lambdas, logging
 * along the way and, for logout, sending an analytics action.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.cdp.ohc.tuscany.coco.PlfBase
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.platform.appinfra.AppInfra
import com.philips.platform.pif.DataInterface.USR.UserDataInterface
import com.philips.platform.pif.DataInterface.USR.UserDataInterfaceException
import com.philips.platform.pif.DataInterface.USR.enums.Error
import com.philips.platform.pif.DataInterface.USR.enums.UserLoggedInState
import com.philips.platform.pif.DataInterface.USR.listeners.LogoutSessionListener
import com.philips.platform.pif.DataInterface.USR.listeners.RefetchUserDetailsListener
import com.philips.platform.pif.DataInterface.USR.listeners.RefreshSessionListener
import com.philips.platform.pif.DataInterface.USR.listeners.UpdateUserDetailsHandler
import com.philips.platform.pim.PIMDependencies
import com.philips.platform.pim.PIMInterface
import com.philips.platform.pim.PIMLaunchFlow
import com.philips.platform.pim.PIMLaunchInput
import com.philips.platform.pim.PIMSettings
import com.philips.platform.uappframework.launcher.UiLauncher
import app.dart.DartUtils
import com.philips.platform.pif.DataInterface.USR.listeners.DeleteUserAccountHandler
import com.philips.platform.pif.DataInterface.USR.listeners.UserLoginListener
import app.elvivik.support.TuscanyUtils

class PlfPimImpl private constructor(private val pimSettings: PIMSettings, private val appInfra: AppInfra) : PlfBase(), PlfPim {

    private lateinit var userDataInterface: UserDataInterface
    /**
     * Latest map returned by getUserDetails; it stays null until a read succeeds and keeps its
     * previous value when a later read throws.
     */
    private var userInfo: HashMap<String, Any>? = null
    private lateinit var pimInterface: PIMInterface

    companion  object {
        /**
         * Each call builds a new instance, so each call reruns initializePIM rather than returning
         * a shared one.
         */
        fun getInstance(pimSettings: PIMSettings, appInfra: AppInfra): PlfPim = PlfPimImpl(pimSettings, appInfra)
        private const val HOME_COUNTRY_CHINA = "CN"
        private const val HOME_COUNTRY_RUSSIA = "RU"
        /**
         * Error code that refreshSession answers with a logout instead of a plain refresh failure.
         */
        private const val PIM_ERROR_CODE_TOKEN_REQUEST_INVALID_GRANTED = 7202
    }

    init {
        logI("PlfPim init...")
        initializePIM()
    }


    override fun logOut(logoutSessionListener: LogoutSessionListener) {
        userDataInterface.logoutSession(logoutSessionListener)
    }

    override fun logOut(onSuccess: () -> Unit, onFail: (Error) -> Unit) {
        logI("PIM logout user ... ")

        // Success always tracks Logged out, while failure reads the current state from
        // TuscanyUtils.isUserLoggedIn() instead of assuming one.
        logOut(object : LogoutSessionListener {
            override fun logoutSessionSuccess() {
                AnalyticsTracker.trackAction("sendData", "LoginStatus", "Logged out")
                logI("PIM logout user ...success ")
                onSuccess()
            }

            override fun logoutSessionFailed(error: Error) {
                AnalyticsTracker.trackAction("sendData", "LoginStatus", if (TuscanyUtils.isUserLoggedIn()) "Logged in" else "Logged out")
                logI("PIM logout user ...failed ")
                onFail(error)
            }
        })
    }

    /**
     * The scope list is decided once, at initialization, from the home country at that time: China
     * adds phone and every other country adds email, on top of the five shared scopes, six in all.
     */
    private fun getCustomScopes(): List<String> {
        val customScopes = ArrayList<String>()
        customScopes.add("openid")
        customScopes.add("consumerIdentityService/user:update/profile")
        customScopes.add("consumerIdentityService/user:update/consent_email_marketing")
        customScopes.add("profile")
        customScopes.add("consumerIdentityService/user:update/deleteRequested")
        if (isHomeCountryChina()) {
            customScopes.add("phone")
        } else {
            customScopes.add("email")
        }
        return customScopes
    }

    /**
     * Refreshes userInfo first, so every call costs a getUserDetails read. A null map or a missing
     * key yields an empty string, and any other value goes through toString, e.g. a Boolean true
     * under consent_email_marketing.opted_in becomes "true".
     */
    private fun getDataFromUserInfo(key: String): String {
        refreshUserInfo()
        return userInfo?.let {
            if (it[key] != null) {
                it[key].toString()
            } else {
                ""
            }
        } ?: ""
    }

    private fun isHomeCountryChina(): Boolean {
        return appInfra.serviceDiscovery.homeCountry.equals(HOME_COUNTRY_CHINA, ignoreCase = true)
    }

    private fun isHomeCountryRussia(): Boolean {
        return appInfra.serviceDiscovery.homeCountry.equals(HOME_COUNTRY_RUSSIA, ignoreCase = true)
    }

    override fun deleteUserAccount(onSuccess: () -> Unit, onFail: (Error) -> Unit) {
        pimInterface.deleteUserAccount(object : DeleteUserAccountHandler{
            override fun onDeleteUserAccountSuccess() {
                logI("deleteUserAccount success...")
                onSuccess()
            }

            override fun onDeleteUserAccountFailed(error: Error) {
                logI("deleteUserAccount fail..." + error.errCode)
                onFail(error)
            }
        })
    }

    override fun deregisterUserLoginListener() {
        pimInterface.setUserLoginListener(null)
    }

    override fun fetchMarketingConsentStatus(onSuccess: (Boolean) -> Unit, onFail: (Error) -> Unit) {
        // Refetches details first, then reads the consent key; only the exact string true counts
        // as consented, so a missing key gives false, and a refetch failure goes to onFail with no
        // consent read.
        fetchUserDetails({
            onSuccess(getDataFromUserInfo("consent_email_marketing.opted_in") == "true")
        }, onFail)
    }

    override fun fetchUserDetails(onSuccess: () -> Unit, onFail: (Error) -> Unit) {
        userDataInterface.refetchUserDetails(object : RefetchUserDetailsListener{
            override fun onRefetchSuccess() {
                logI("reFetchUserDetails success...")
                refreshUserInfo()
                onSuccess()
            }

            override fun onRefetchFailure(error: Error) {
                logI("reFetchUserDetails failure... error" + error.errCode)
                onFail(error)
            }

        })
    }

    override val accessToken: String get() {
        return getDataFromUserInfo("access_token")
    }

    override fun getDeleteStatus(): Boolean {
        logI("getDeleteStatus " + getDataFromUserInfo("account_delete_requested_at"))
        // Any non-empty value under account_delete_requested_at counts as delete requested; each
        // of the three reads here refreshes userInfo separately.
        return getDataFromUserInfo("account_delete_requested_at").isNotEmpty() && getDataFromUserInfo("account_delete_requested_at") != ""
    }

    override val email: String get() {
        return getDataFromUserInfo("email")
    }

    override val emailOrMobileNumber: String get() {
        // Falls back to the phone number only when the email is empty; email is read twice, each a
        // fresh lookup.
        return if (email.isNotEmpty()) {
            logI("EmailOrMobileNumber call found valid  EMAIL ...")
            email
        } else {
            logI("EmailOrMobileNumber call found valid  MobileNumber...")
            mobileNumber
        }
    }

    override val familyName: String get() {
        return getDataFromUserInfo("family_name")
    }


    override val idToken: String get() {
        return getDataFromUserInfo("id_token")
    }

    override fun getMarketingConsentStatus(): Boolean {
        return getDataFromUserInfo("consent_email_marketing.opted_in") == "true"
    }

    override val mobileNumber: String get() {
        return getDataFromUserInfo("phone_number")
    }

    override val name: String get() {
        return getDataFromUserInfo("given_name")
    }

    override val UUID: String get() {
        return getDataFromUserInfo("uuid")
    }

    override fun getUserDataInterface(): UserDataInterface = userDataInterface

    override fun hsdpUUID(): String {
        return userDataInterface.getHSDPUUID()
    }

    override fun initializePIM() {
        logI("PlfPim initializePIM()...")
        startFBTrace("lib_user_reg_init")

        val pimdependencies = PIMDependencies(appInfra)
        pimdependencies.setApiKey("YOUR_API_KEY")
        pimdependencies.setCustomScopes(getCustomScopes())
        pimInterface = PIMInterface().apply { init(pimdependencies, pimSettings) }
        userDataInterface = pimInterface.userDataInterface

        // Primes userInfo right after the interfaces exist; refreshUserInfo needs
        // userDataInterface, which the previous line sets.
        refreshUserInfo()
        stopFBTrace("lib_user_reg_init")
    }

    override val isOIDCToken: Boolean get() {
        return userDataInterface.isOIDCToken
    }

    override fun isUserLoggedIn(): Boolean {
        // Both checks must hold, an OIDC token and the logged-in state; either one alone reports
        // logged out.
        return isOIDCToken && userDataInterface.userLoggedInState == UserLoggedInState.USER_LOGGED_IN
    }


    /**
     * launch login fragment through this method
     * @param uiLauncher as UiLauncher
     * @param userLoginListener as interface
     */
    override fun launchFragment(uiLauncher: UiLauncher, userLoginListener: UserLoginListener,pimLaunchFlow: PIMLaunchFlow) {
        val pimLaunchInput = PIMLaunchInput()
        pimLaunchInput.setPIMLaunchFlow(pimLaunchFlow)
        pimLaunchInput.setUserLoginListener(userLoginListener)

        // Outside China the login flow also requires gender and marketing consent in the profile.
        if (!isHomeCountryChina()) {
            pimLaunchInput.setUserProfileRequiredFields(listOf("gender", "consent_email_marketing.opted_in"))
        }

        val resourceID: String? = DartUtils.getConfigValue("resourceId")
        // The configured resource ID is passed only when the home country is neither China nor
        // Russia and the config value exists; otherwise no resource IDs are set.
        if(!isHomeCountryChina() && !isHomeCountryRussia() && resourceID != null){
            pimLaunchInput.setResourceIds(listOf(resourceID))
        }

        pimInterface.launch(uiLauncher, pimLaunchInput)
    }


    override fun refreshSession(refreshSuccess: () -> Unit, refreshFail: () -> Unit, onLogoutSuccess: () -> Unit, onLogoutFailed: (Error) -> Unit) {
        logI("PIM refreshSession ... ")
        userDataInterface.refreshSession(object : RefreshSessionListener {
            override fun refreshSessionSuccess() {
                logI("PIM refreshSessionSuccess ... ")
                refreshSuccess()
            }

            // A forced logout by the library is reported to the caller as a successful logout.
            override fun forcedLogout() {
                onLogoutSuccess()
            }

            override fun refreshSessionFailed(error: Error) {
                logI("PIM refreshSessionFailed ..." + error.errCode + " ")
                // This error code is answered by logging out, with the outcome reported through
                // onLogoutSuccess or onLogoutFailed; the return keeps refreshFail from also
                // firing. Other errors call refreshFail, which receives no error details.
                if (error.errCode == PIM_ERROR_CODE_TOKEN_REQUEST_INVALID_GRANTED) {
                    logOut(onLogoutSuccess, onLogoutFailed)
                    return
                }
                refreshFail()
            }
        })
    }


    /**
     * refresh the user information like email, phoneNumber, accessToken
     */
    override fun refreshUserInfo() {
        try {
            // An empty key list is passed to getUserDetails; a UserDataInterfaceException is only
            // logged and leaves the previous userInfo in place.
            val keysToFetch = ArrayList<String>()
            userInfo = userDataInterface.getUserDetails(keysToFetch)
        } catch (e: UserDataInterfaceException) {
            logI("UserDataInterfaceException getting user info " + e.localizedMessage)
        }
    }

    override fun storeMarketingConsentStatus(handler: UpdateUserDetailsHandler, isEnabled: Boolean) {
        userDataInterface.updateReceiveMarketingEmail(handler, isEnabled)
    }
}
