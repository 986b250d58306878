/*
 * Opens the login screens after an internet check without reusing an existing session, and closes
 * itself when it is resumed after being stopped. The login work itself runs in the parent's
 * launchLoginFlow.
 */
package com.philips.cdp.ohc.tuscany.userregistration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import app.login.ErrorDialog
import app.login.LoginSession
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("DEPRECATION")
class UserRegistrationProfileActivity : UserRegistrationActivity() {

    /**
     * Set in onStop and never cleared, so every resume after the first stop closes the activity.
     */
    private var wasStopped = false

    private val viewModel: LoginSession by viewModel()
    private val errorHandler by lazy { ErrorDialog(this, supportFragmentManager) }

    /**
     * super.initViews is not called, so the event bus registration and the intent's launch flow
     * are skipped and launchFlow stays LOGIN.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        proceedWithInternetCheck()
    }

    private fun proceedWithInternetCheck() {
        if (!viewModel.isInternetAvailable()) {
            errorHandler.showOffline { onRetryInternet() }
        } else {
            // Posted so that the login launch runs after initViews has returned.
            Handler(Looper.getMainLooper()).post { launchLoginAfterCheck() }
        }
    }

    private fun onRetryInternet() {
        proceedWithInternetCheck()
    }

    private fun launchLoginAfterCheck() {
        launchLoginFlow()
    }

    private val backPressedCallback: OnBackPressedCallback = object :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    // Coming back after the activity was stopped closes it
    override fun onResume() {
        super.onResume()
        if (wasStopped) {
            TuscanyLog.i("UserRegistrationProfileActivity", "onResume ")
            // Calls the callback directly, which finishes the activity.
            backPressedCallback.handleOnBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }
}
