/*
 * Decides at start whether to reuse an existing login session or open the login screens, then
 * drives the user to a final result. initViews reads the launch flow from the intent and calls
 * checkSessionAndStart; a logged-in session without a pending delete waits for the info callback
 * and reports the login result. Otherwise launchLoginFlow shows a waiting message and hands a
 * FragmentLauncher to LoginSession, with this activity as the login and logout listener. A login
 * with a pending delete logs the user out and shows the delete-requested page. LOGIN_SUCCESS and
 * LOGIN_FAILED events from the event bus end the activity with RESULT_OK or RESULT_CANCELED.
 */
package com.philips.cdp.ohc.tuscany.userregistration

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.databinding.RegistrationBinding
import app.eventbus.EventBusResponse
import app.eventbus.register
import app.eventbus.unregister
import app.login.ErrorDialog
import app.login.LoginSession
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.DataInterface.USR.enums.Error
import com.philips.platform.pif.DataInterface.USR.listeners.LogoutSessionListener
import com.philips.platform.pim.PIMLaunchFlow
import com.philips.platform.uappframework.launcher.FragmentLauncher
import com.philips.platform.pif.DataInterface.USR.listeners.UserLoginListener
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Open so a subclass can reach launchLoginFlow and reuse these listener callbacks with its own
 * start-up path.
 */
@Suppress("DEPRECATION")
open class UserRegistrationActivity : BaseCoreActivity(), UserLoginListener, LogoutSessionListener {
    /**
     * Kept so the same object can be unregistered in onDestroy; null means nothing is registered.
     */
    private var fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null
    /**
     * Stays LOGIN when the intent has no UDI_OPTION extra or the extra is not a PIMLaunchFlow.
     */
    private var launchFlow = PIMLaunchFlow.LOGIN
    /**
     * Assigned as a side effect of getViewBinding; any view access before that throws because the
     * property is lateinit.
     */
    private lateinit var viewBinding: RegistrationBinding

    /**
     * Set just before logOut and cleared on each new login launch; while true, onLoginFailed shows
     * no error.
     */
    private var logOutInitiated = false
    /**
     * Chooses which page logoutSessionSuccess shows: the delete-requested page or the relogin
     * page.
     */
    private var deleteAccountRequested = false

    private val viewModel: LoginSession by viewModel()
    /**
     * Lazy, so the dialog helper is built on the first error, after the fragment manager exists.
     */
    private val errorHandler by lazy { ErrorDialog(this, supportFragmentManager) }

    override fun initViews(savedInstanceState: Bundle?) {
        // Registered before any login starts so LOGIN_SUCCESS and LOGIN_FAILED events reach
        // onEventReceived; onDestroy unregisters.
        this.register()
        // API 33 and later use the typed overload; older versions use a safe cast, so an extra of
        // another type gives null and the default is kept.
        val flow: PIMLaunchFlow? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(UDI_OPTION, PIMLaunchFlow::class.java)
        } else {
            intent.getSerializableExtra(UDI_OPTION) as? PIMLaunchFlow
        }
        if (flow != null) {
            launchFlow = flow
        }
        checkSessionAndStart()
    }

    override fun getViewBinding(): RegistrationBinding {
        // apply stores the binding in viewBinding before returning it.
        return RegistrationBinding.inflate(layoutInflater).apply { viewBinding = this }
    }

    private fun checkSessionAndStart() {
        // When offline nothing else starts; the dialog's retry runs this whole check again.
        if (!viewModel.isInternetAvailable()) {
            errorHandler.showOffline { onRetryLayoutClick() }
            return
        }
        val session = viewModel
        // The session is reused only when no account delete is pending; every other case goes
        // through the login screens.
        if (session.isUserLoggedIn && !session.getDeleteStatus()) {
            session.setJanrainInfoCallback {
                onHsdpLoginSuccess()
            }
        } else {
            // Posted to the main looper, so the fragment launch runs after the current call has
            // returned, not inside it.
            Handler(Looper.getMainLooper()).post { launchLoginFlow() }
        }
    }

    private fun onRetryLayoutClick() {
        checkSessionAndStart()
    }

    protected fun launchLoginFlow() {
        // Cleared so that failures from this new attempt show an error again.
        logOutInitiated = false
        showProgressBarWithMessage(R.string.PLEASE_WAIT)
        // Registered before the launch so that the first login fragment's view creation hides the
        // waiting indicator.
        registerFragmentCallback()
        val fragmentLauncher = FragmentLauncher(this, getFragmentContainerId(), null)
        viewModel.launchProfileFragment(fragmentLauncher, this, launchFlow)
    }

    // Hides the waiting indicator once a login fragment has drawn its view
    private fun registerFragmentCallback() {
        // launchLoginFlow can run many times through the relogin button, so the callbacks are
        // registered only once.
        if (fragmentLifecycleCallbacks != null) {
            return
        }
        fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                hideProgressAndMessage()
            }
        }
        // false means only fragments of supportFragmentManager itself are tracked, not their child
        // fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks!!, false)
    }

    private fun showProgressBarWithMessage(messageId: Int) {
        // Clears any retry or delete page still in the container before the waiting indicator
        // shows.
        viewBinding.frameContainer.removeAllViews()
        viewBinding.progressBar.setVisible()
        val messageTv = viewBinding.messageView
        messageTv.setText(messageId)
        messageTv.setVisible()
    }

    override fun getFragmentContainerId(): Int = R.id.frame_container

    override fun onPimLoginSuccess() {
        logInfo(REG_TAG, " PIM login success")
        val session = viewModel
        // A pending delete turns this login into a logout; logoutSessionSuccess then shows the
        // delete-requested page.
        if (session.getDeleteStatus()) {
            deleteAccountRequested = true
            logoutUser()
        } else {
            val session2 = viewModel
            session2.setJanrainInfoCallback { onExchangeTokenSuccess() }
        }
        // Runs in both branches, after the logout or the callback has been started.
        viewModel.refreshUserInfo()
    }

    override fun onLoginFailed(error: Error) {
        logInfo(REG_TAG, " PIM login failed... isLogOutInitiated:$logOutInitiated, Error Details: ${error.errCode}, ${error.errDesc}")
        if (!logOutInitiated) {
            // Posted to the main looper so the dialog is shown from there.
            Handler(Looper.getMainLooper()).post { showLoginError(error) }
        }
    }

    override fun logoutSessionFailed(error: Error) {
        logInfo(REG_TAG, " User Logout failed ${error.errCode}")
        val session = viewModel
        // Only the offline case is handled here; an online failure is just logged.
        if (!session.isInternetAvailable()) {
            logInfo(REG_TAG, " proceedWithExchangeToken blocked by internet off")
            errorHandler.showOffline {
                onRetryUserLogout()
            }
        }
    }

    private fun onRetryUserLogout() {
        logoutUser()
    }

    override fun logoutSessionSuccess() {
        logInfo(REG_TAG, "User Logout success")
        if (deleteAccountRequested) {
            showDeleteAccountRequested()
        } else {
            showRetryLayout()
        }
    }

    private fun logoutUser() {
        logInfo(REG_TAG, " logoutUser ")

        if (!viewModel.isInternetAvailable()) {
            logInfo(REG_TAG, " proceedWithExchangeToken blocked by internet off")
            errorHandler.showOffline {
                onRetryUserLogout()
            }
        } else {
            // Set before logOut so that login failures reported during the logout show no error
            // dialog.
            logOutInitiated = true
            viewModel.logOut(this)
        }
    }

    private fun hideProgressAndMessage() {
        viewBinding.progressBar.setGone()
        viewBinding.messageView.setGone()
    }

    private fun showRetryLayout() {
        resetLayout()
        // Inflating with the container as parent attaches the layout and returns the container, so
        // the lookups below search inside it.
        val inflate = layoutInflater.inflate(R.layout.fragment_pimlogin_retry, viewBinding.frameContainer)
        inflate.findViewById<TextView>(R.id.userInfo).text = viewModel.getEmail()
        inflate.findViewById<Button>(R.id.reloginButton)
            .setOnClickListener { checkInternetAndLogin() }
    }

    private fun showDeleteAccountRequested() {
        resetLayout()
        val inflate =
            layoutInflater.inflate(R.layout.delete_account_requested, viewBinding.frameContainer)
        inflate.findViewById<Button>(R.id.gotItButton).setOnClickListener { onGotItClicked(it) }
        // The format string comes from LoginSession and is filled with the user's email or mobile
        // number.
        inflate.findViewById<TextView>(R.id.delete_acct_desc).text =
            getString(viewModel.getDeleteAccountText(), viewModel.getEmailOrMobileNumber())
    }

    private fun onGotItClicked(view: View) {
        finish()
    }

    private fun resetLayout() {
        viewBinding.messageView.setGone()
        viewBinding.progressBar.setGone()
        viewBinding.frameContainer.removeAllViews()
    }

    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            logInfo(REG_TAG, " onBackPressed.. Finish activity");
            finish();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this activity's lifecycle, so the dispatcher drops the callback on destroy.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        fragmentLifecycleCallbacks?.let {
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(it)
        }
        fragmentLifecycleCallbacks = null
        super.onDestroy()
        // Stops login and logout callbacks from reaching the destroyed activity.
        viewModel.deregisterLoginListener()
        this.unregister()
    }

    private fun onExchangeTokenSuccess() {
        logInfo(REG_TAG, " exchangeToken success")
        onHsdpLoginSuccess()
    }

    private fun onHsdpLoginSuccess() {
        logInfo(REG_TAG, " onHSDPLoginSuccess ")
        AnalyticsTracker.trackAction("sendData", "LoginStatus", "Logged in")
        viewModel.reportLoginResult()
    }

    // Error codes reported by the PIM login
    private fun showLoginError(error: Error) {
        // 7001 and 7614 finish at once; 7608, 7612 and every other code show a dialog whose action
        // finishes the activity.
        when (error.errCode) {
            7001 -> finish()
            7608 -> errorHandler.showBrowserNotSupported { finishActivityAction() }
            7612 -> errorHandler.showError(
                getString(R.string.WECHAT_NOT_INSTALLED)
            ) {
                finishWhenWeChatMissing()
            }

            7614 -> finish()
            else -> errorHandler.showError(getString(R.string.OTHER_ERROR_DESCRIPTION)) { finishOnOtherError() }
        }
    }

    private fun finishActivityAction() {
        finish()
    }

    private fun finishWhenWeChatMissing() {
        finish()
    }

    private fun finishOnOtherError() {
        finish()
    }

    private fun checkInternetAndLogin() {
        if (!viewModel.isInternetAvailable()) {
            errorHandler.showOffline { onRetryInternet() }
        } else {
            launchLoginFlow()
        }
    }

    private fun onRetryInternet() {
        checkInternetAndLogin()
    }

    @Subscribe
    fun onEventReceived(response: EventBusResponse) {
        logInfo(REG_TAG, " onEventReceived : Login  status " + response.key)
        when (response.key) {
            EventBusKey.LOGIN_SUCCESS -> finishWithResult(Activity.RESULT_OK)
            EventBusKey.LOGIN_FAILED -> finishWithResult(Activity.RESULT_CANCELED)
            else -> TuscanyLog.i("UserRegistrationActivity", "onEventReceived: $response")
        }
    }

    private fun finishWithResult(resultCode: Int) {
        // Ignores a second event once finishing, so the first result code set is kept.
        if (isFinishing) {
            return
        }
        setResult(resultCode)
        finish()
    }

    companion object {
        private const val REG_TAG = "UserRegistrationActivity"
        /**
         * Intent extra key read in initViews for the launch flow.
         */
        private const val UDI_OPTION = "UDI_OPTION"
    }
}
