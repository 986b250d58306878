/*
 * Shows a success or failure screen for skill setup and routes its buttons. The screen type is an
 * ordinal stored in the fragment arguments by createArguments or newInstance, and
 * initUiOnViewCreated reads it back. It then builds a BottomWidgetView with close, primary-action
 * and status-bar callbacks. The primary button checks the network, then either clears the shared
 * view model's error and goes home, or asks the view model for a URL and opens it. The status bar
 * colour reported by the layout is stored and returned from getSystemBarStyle.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import mivavo.BottomWidgetView
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.dartresult.DartResultTypes
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.dart.DartUtils
import app.databinding.ContainerBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.systembar.SystemBarStyle
import app.elvivik.support.TuscanyUtils

open class DartResultBaseFragment : BaseFragment() {

    private var binding: ContainerBinding? = null
    private lateinit var resultLayout: BottomWidgetView
    private lateinit var dartDialog: DartDialog
    /**
     * Scoped to the activity, so setupError and the other view model state are shared with other
     * fragments of that activity.
     */
    protected val viewModel: DartSkillSetupViewModel by viewModel(ownerProducer = { requireActivity() })
    private val homeNavigation: HomeNavigation by inject()
    /**
     * The JvmName annotations keep the property's generated accessors from clashing with the
     * explicit getResultType() function on the JVM.
     */
    @get:JvmName("resultTypeValue") @set:JvmName("setResultTypeValue") var resultType: DartResultTypes? = null
    /**
     * Set by the primary action and never cleared here, so from then on each onResume dismisses
     * the screen, for example on returning from the launched URL.
     */
    private var pendingRetry = false

    // Status bar appearance requested by the result layout
    private var statusBarLight: Boolean = false
    private var statusBarColor: Int = Color.WHITE

    override fun initUiOnViewCreated() {
        resultType = readResultType()
        // Uses binding!!, so bindView must already have run; otherwise this throws.
        resultLayout =
            BottomWidgetView(
                requireContext(),
                binding!!.container,
                ::onCloseButtonClicked,
                ::onButtonClicked,
                ::updateStatusBarColor)

        showResultLayout()
    }

    private fun onButtonClicked() {
        // Without a network, an error dialog appears and its callback only dismisses it. The
        // primary action does not run and pendingRetry stays unchanged.
        if (!TuscanyUtils.isNetworkAvailable()) {
            dartDialog.showErrorDialog(DartError.NETWORK_ERROR) { this.dismissDialog() }
        } else {
            handlePrimaryAction()
        }
    }
    override fun onBackPressed(): Boolean {
        clearBackStack()
        // The back stack is cleared later on the main thread, and false is returned straight away.
        return false
    }

    private fun updateStatusBarColor(color: Int, isLight: Boolean) {
        statusBarColor = color
        statusBarLight = isLight
        refreshSystemBarColor()
    }

    override fun getPageName(): String? {
        return null
    }

    fun getResultType() = resultType
    /**
     * Only the ordinal is stored, and readResultType indexes values() with it, so reordering
     * DartResultTypes changes what saved arguments mean.
     */
    protected fun createArguments(dartResultType: DartResultTypes) = Bundle().apply {
        putInt("type", dartResultType.ordinal)
    }


    /**
     * Posting defers the clear until the current callback, such as initUiOnViewCreated or
     * onResume, has returned. The listener runs only after homeNavigation reports that the clear
     * is done.
     */
    private fun clearBackStack(backStackClearedListener: (() -> Unit)? = null) =
        Handler(Looper.getMainLooper()).post {
            homeNavigation.clearBackStack {
                backStackClearedListener?.invoke()
            }
        }

    private fun readResultType(): DartResultTypes? {
        val arguments = arguments
        return when {
            // Bundle.getInt returns 0 for a missing key, so absent "type" gives the first
            // constant, while an out-of-range ordinal throws.
            arguments != null -> DartResultTypes
                .values()[arguments.getInt("type")]

            else -> null
        }
    }

    companion object {
        fun newInstance(dartResultType: DartResultTypes): DartResultBaseFragment {
            val resultFragment = DartResultBaseFragment()
            resultFragment.arguments = resultFragment.createArguments(dartResultType)
            return resultFragment
        }
    }



    protected fun trackEvent(eventName: String) {
        viewModel.trackEvent(eventName)
    }

    open fun onCloseButtonClicked() {
        if (resultType == DartResultTypes.ERROR) {
            // Clears the failure in the shared view model before leaving, so the error value no
            // longer shows a setup error.
            viewModel.setupError.value = DartError.DART_NO_ERROR
        } else {
            TuscanyLog.d("DART", "success screen")
        }
        clearBackStack()
    }

    open fun navigateToHome() {
        // The home screen is shown only after the clear finishes, so the clear cannot remove the
        // new fragment.
        clearBackStack { openHomeScreen() }
    }

    private fun openHomeScreen() {
        homeNavigation.showFragment(DartProgressFragment())
    }

    private fun openResultUrl() {
        this.context?.let {
            viewModel.requestUrl(it) { url ->
                launchUrl(url)
            }
        }
    }

    private fun launchUrl(url: String) {
        TuscanyLog.d("DART", "DartResultBase Fragement : $url")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // startIntent and dispatchBackPress are passed as callbacks, and DartUtils decides which
        // one to use.
        DartUtils.launchDartIntent(requireContext(), intent, ::startIntent,::dispatchBackPress)
    }

    private fun startIntent(intent:Intent){
        startActivity(intent)
    }

    private fun dispatchBackPress(){
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun handlePrimaryAction() {
        // Set before branching, so even the logging-only branch makes the next onResume dismiss
        // the screen.
        pendingRetry = true
        when (resultType) {
            DartResultTypes.ERROR -> {
                viewModel.setupError.value = DartError.DART_NO_ERROR
                navigateToHome()
            }

            DartResultTypes.SUCCESS -> {
                trackEvent("DARTSmartOrderStart")
                openResultUrl()
            }

            else -> TuscanyLog.d("DART", "onButtonClickWhenInternetOn screen")
        }
    }

    private fun dismissDialog() {
        dartDialog.dismiss()
    }

    open fun dismissResult() {
        clearBackStack()
    }

    override fun getSystemBarStyle(): SystemBarStyle {
        return SystemBarStyle(
            statusBarColor = statusBarColor,
            isStatusBarColorLight = statusBarLight,
            isGestureNavigationColorLight = statusBarLight
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dart_result
    }

    override fun bindView(rootView: View) {
        binding = ContainerBinding.bind(rootView)
    }

    override fun unbindView() {
        binding = null
    }

    private fun showResultLayout() {
        when (resultType) {
            DartResultTypes.ERROR -> resultLayout.showSkillFailure()
            DartResultTypes.SUCCESS -> resultLayout.showSkillEnabled()
            else -> clearBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before the view exists, so the click handlers and onStop can use
        // it.
        dartDialog = DartDialog(requireContext(), childFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // Leave the result screen when coming back after the primary action
        if (pendingRetry) {
            dismissResult()
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any open dialog whenever the fragment stops.
        dartDialog.dismiss()
    }
}
