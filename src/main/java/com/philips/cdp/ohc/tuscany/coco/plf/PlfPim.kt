/*
 * Declares the user account operations this layer needs from PIM. These cover launching the login
 * UI, login state, profile fields, tokens, marketing consent, session refresh, account deletion
 * and logout. Results come back through Kotlin lambdas or PIM listener and handler types. Failures
 * are reported with the USR Error enum.
 */
package com.philips.cdp.ohc.tuscany.coco.plf

import com.philips.platform.pif.DataInterface.USR.UserDataInterface
import com.philips.platform.pif.DataInterface.USR.enums.Error
import com.philips.platform.pif.DataInterface.USR.listeners.LogoutSessionListener
import com.philips.platform.pif.DataInterface.USR.listeners.UpdateUserDetailsHandler
import com.philips.platform.pim.PIMLaunchFlow
import com.philips.platform.uappframework.launcher.UiLauncher

import com.philips.platform.pif.DataInterface.USR.listeners.UserLoginListener

interface PlfPim {
    fun launchFragment(uiLauncher: UiLauncher, userLoginListener: UserLoginListener, pimLaunchFlow: PIMLaunchFlow)

    fun isUserLoggedIn(): Boolean

    fun initializePIM()

    /**
     * Exposes the underlying user data interface, for example for MEC setup through
     * PlfMECImpl.getInstance.
     */
    fun getUserDataInterface(): UserDataInterface

    fun deregisterUserLoginListener()

    fun refreshUserInfo()

    val email: String?

    val emailOrMobileNumber: String?

    val mobileNumber: String?

    val name: String?

    val familyName: String?

    val UUID: String?

    fun hsdpUUID(): String?

    fun getMarketingConsentStatus(): Boolean

    /**
     * Asynchronous counterpart to getMarketingConsentStatus; reports the value through onSuccess,
     * or an Error through onFail.
     */
    fun fetchMarketingConsentStatus(onSuccess: (Boolean) -> Unit, onFail: (Error) -> Unit)

    val isOIDCToken : Boolean

    val accessToken : String?

    val idToken : String?

    fun refreshSession(refreshSuccess: () -> Unit, refreshFail: () -> Unit, onLogoutSuccess: () -> Unit, onLogoutFailed: (Error) -> Unit)

    /**
     * Takes no callback and returns a Boolean directly, unlike deleteUserAccount, which reports
     * through lambdas.
     */
    fun getDeleteStatus(): Boolean

    fun deleteUserAccount(onSuccess: () -> Unit, onFail: (Error) -> Unit)

    fun fetchUserDetails(onSuccess: () -> Unit, onFail: (Error) -> Unit)

    /**
     * The lambda form of logout; the overload below reports through a LogoutSessionListener
     * instead.
     */
    fun logOut(onSuccess: () -> Unit, onFail: (Error) -> Unit)

    fun logOut(logoutSessionListener: LogoutSessionListener)

    /**
     * Stores the consent flag and reports the outcome through the given handler rather than
     * through lambdas.
     */
    fun storeMarketingConsentStatus(handler : UpdateUserDetailsHandler, isEnabled : Boolean)


}
