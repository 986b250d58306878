/*
 * Finishes a login by choosing, from the caller's first-login flag, between revoking consents and
 * checking whether a different user signed in. handleLoginResult runs this sequence: it logs
 * account details, takes one of those two paths, then always requests consents and posts a success
 * or failure event depending on whether a user is logged in at that moment. completeLogin is the
 * shared finish step. It saves the profile and login time when a user is logged in, reports an
 * analytics error otherwise, and then notifies completionListener.
 */
package app.login

import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.ProfileUtils
import app.elvivik.support.TuscanyUtils
import app.eventbus.postEvent
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.gdpr.AppResetUtil
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import completion.CompletionListener

class LoginResultPresenter(
    private val context: Context,
    private var sharedPreferencesHelper: SharedPreferencesHelper,
    private val coCoManager: CoCoManager,
    private val regularUseDataRepo: ReportDataSource,
    private val consentManager: ZalvoriaConsentManager
) {
    private var completionListener: CompletionListener? = null

    /**
     * Resets the app when the signed-in user differs from the cached profile.
     */
    private fun resetIfUserChanged() {
        // A different HSDP user id than the cached profile id triggers a full reset. Matching ids
        // keep the stored profile and only record the login time, without a reset.
        if (coCoManager.plfAuthSatkJanrain.userId != AppCacheHelper.getCache().profile.id) {
            // Runs once the reset finishes: completeLogin saves the new user's profile first, then
            // the report data source is started and onboarding is launched.
            AppResetUtil.onLogoutComplete(context) {
                completeLogin()
                regularUseDataRepo.start()
                AppResetUtil.startOnboarding(context)
            }
        } else {
            AppCacheHelper.getBackendClient(context).setLastLoginTime(System.currentTimeMillis())
        }
    }

    private fun notifyLoginResult() {
        if (TuscanyUtils.isUserLoggedIn()) {
            postEvent(EventBusKey.LOGIN_SUCCESS, null)
        } else postEvent(EventBusKey.LOGIN_FAILED, null)
    }

    private fun onFirstLoginSuccess() {
        revokeConsents()
        completeLogin()
    }

    private fun logRegistration(isFirstLogin: Boolean) {
        log("------ User Registration Success isFirstLogin: ------- $isFirstLogin")
        log("------ User Registration Success isUserLogIn: ${TuscanyUtils.isUserLoggedIn()} ------")
        log("Name: " + coCoManager.plfPim.name)
        log("Family Name: " + coCoManager.plfPim.familyName)
        log("Email: " + coCoManager.plfPim.email)
        log("Mobile number: " + coCoManager.plfPim.mobileNumber)
        log("Janrain UUID: " + coCoManager.plfPim.UUID)
        log("Janrain Access Token: <redacted>")
        log("HSDP UUID: " + coCoManager.plfAuthSatkJanrain.userId)
        log("HSDP Access Token : <redacted>")
    }

    private fun completeLogin() {
        if (TuscanyUtils.isUserLoggedIn()) {
            ProfileUtils.saveProfile(context)
            AppCacheHelper.getBackendClient(context).setLastLoginTime(System.currentTimeMillis())
        } else {
            trackMissingHsdpInfo()
        }
        // Called on both branches above, whether or not the profile was saved; when
        // completionListener is null, no call is made.
        completionListener?.onComplete()
    }

    private fun revokeConsents() {
        sharedPreferencesHelper.consentPreference.setFirebaseConsent(false)
        consentManager.loadEnabledConsents()
    }

    private fun trackMissingHsdpInfo() {
        // Reached from completeLogin when no user is logged in, even though the login flow
        // reported success.
        AnalyticsTracker.trackAction("sendData", "technicalError", "HSDP info  null with successful Login")
    }

    fun log(message: String) {
        TuscanyLog.d("LoginResultPresenter", message)
    }

    fun handleLoginResult(isFirstLogin: Boolean) {
        logRegistration(isFirstLogin)
        // A returning user with an unchanged id gets only a login time update, not completeLogin,
        // so on that path the profile is not saved again and completionListener is not called.
        if (isFirstLogin) {
            onFirstLoginSuccess()
        } else resetIfUserChanged()
        coCoManager.fetchConsent()
        notifyLoginResult()
    }

    companion object
}
