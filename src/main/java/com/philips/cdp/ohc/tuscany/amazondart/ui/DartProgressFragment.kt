/*
 * Runs the Alexa skill setup screen, choosing on every resume whether to go home, fetch and open a
 * setup URL, or check network and login state before routing. It observes the activity-scoped view
 * model's error and login-request LiveData, and responds by launching the registration activity or
 * an account-linking URL, or by mapping an error to a result screen, home navigation or a log
 * line. The flags isFragmentFinished and routedAfterLogin carry state across the trips to external
 * activities, and the next onResume reads them. The result launchers are registered in onAttach
 * and the dialog is built in onCreate, both before anything can use them.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSetupStateViewModel.DartSetupState
import com.philips.cdp.ohc.tuscany.amazondart.ui.dartresult.DartResultTypes
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.DartError
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.dart.DartUtils
import app.databinding.ProgressMessageBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class DartProgressFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so setup errors and login flags outlive this fragment's
     * view, while stateViewModel below belongs to this fragment alone.
     */
    protected val viewModel by activityViewModel<DartSkillSetupViewModel>()

    private val stateViewModel by viewModel<DartSetupStateViewModel>()

    private val homeNavigation: HomeNavigation by inject()

    private var _binding: ProgressMessageBinding? = null
    private lateinit var dartDialog: DartDialog
    private lateinit var loginActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var alexaActivityLauncher: ActivityResultLauncher<Intent>

    // Set once the flow has left this screen; the next resume navigates home.
    private var isFragmentFinished = false

    // Set when a successful login has already started routing; the next resume skips the setup check.
    private var routedAfterLogin = false

    /**
     * Only sets the error to null, which onDartError then ignores, and it runs only after home
     * navigation through goHomeAfterErrorClear.
     */
    private fun clearDartErrorAndGoHome() {
        viewModel.setupError.value = null
    }

    private fun goHomeAfterErrorClear() {
        homeNavigation.goHomeAndRun { clearDartErrorAndGoHome() }
    }

    private fun observeViewModel() {
        // Runs before the observers attach, and LiveData replays its current value to each new
        // observer, so whatever is held after this call is handled at once.
        viewModel.resetState()
            viewModel.setupError.observe(viewLifecycleOwner) {
                onDartError(it)
            }
        viewModel.amazonLoginRequired.observe(viewLifecycleOwner) {
            onLoginRequested(it)
        }
        viewModel.pimLoginRequired.observe(viewLifecycleOwner) {
            onAlexaLoginRequested(it)
        }
    }

    private fun onAlexaLoginRequested(loginRequested: Boolean) {
        if (loginRequested) {
            context?.let {
                // A null URL from the callback does nothing, so the screen stays as it is.
                DartUtils.fetchAccountLinkingUrl(it) { url -> url?.let(::launchAlexaUrl) }
            }
        }
    }

    private fun launchAlexaUrl(urlString: String) {
        TuscanyLog.i("DART", "alexa login: $urlString")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
        // onAlexaIntentResult and onAlexaCancelled are passed to DartUtils as the two outcomes of
        // this launch.
        DartUtils.launchDartIntent(requireContext(), intent, ::onAlexaIntentResult) { onAlexaCancelled() }
    }

    private fun onAlexaIntentResult(intent: Intent) {
        // Set before the launch so that the onResume after the external activity returns goes home
        // instead of restarting setup.
        isFragmentFinished = true
        alexaActivityLauncher.launch(intent)
    }

    private fun onAlexaCancelled() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onDartError(e: DartError?) {
        e?.let {
            TuscanyLog.i("DART", "Dart Result = $it")
            handleDartError(it)
        }
    }

    private fun onLoginRequested(loginRequested: Boolean) {
        if (loginRequested) {
            loginActivityLauncher.launch(Intent(context, UserRegistrationActivity::class.java))
        }
    }

    private fun readAuthCode() {
        arguments?.getString("amazon_authCode")?.let {
            viewModel.setRedirectUri(it)
        }
    }

    /**
     * SUCCESS and DART_SETUP_ERROR open the result screen with the matching type, and a cancel
     * goes home and resets the error to DART_NO_ERROR; every other value, DART_NO_ERROR included,
     * is only logged.
     */
    private fun handleDartError(dartError: DartError) {
        when (dartError) {
            DartError.SUCCESS -> showResult(DartResultTypes.SUCCESS)
            DartError.ALEXA_SETUP_CANCELED_ERROR -> onSetupCancelled()
            DartError.DART_SETUP_ERROR -> showResult(DartResultTypes.ERROR)
            else -> TuscanyLog.d("DART", " Dart error faced ${dartError.name}")
        }
    }

    private fun handleLoginResult(result: ActivityResult) {
        // On RESULT_OK the flag makes the next onResume skip handleSetupState once, provided
        // Amazon DART is not enabled, so login is not launched a second time.
        if (result.resultCode == Activity.RESULT_OK) {
            TuscanyLog.i("DART", "handleActLogin initDart")
            routedAfterLogin = true
            viewModel.routeAfterLogin()
        } else {
            // Any other result code, such as backing out of registration, ends the flow and posts
            // navigation home.
            isFragmentFinished = true
            navigateHomeWhenFinished()
        }
    }

    private fun showResult(dartResultType: DartResultTypes) {
        showDartResult(dartResultType)
    }

    private fun startSetup() {
        val context: Context = requireContext()
        viewModel.fetchDartUrl(context) { url ->
            onSetupUrl(url)
        }
    }

    private fun onSetupUrl(url: String) {
        TuscanyLog.d("DART", "DartProgressFragment : $url")
        // Set before the browser opens so the resume on return navigates home instead of fetching
        // the URL again.
        isFragmentFinished = true
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        DartUtils.launchDartIntent(requireContext(), intent, ::startUrlIntent) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun startUrlIntent(intent: Intent) {
        startActivity(intent)
    }

    private fun onSetupResult(result: ActivityResult) {
        // Both onLoginRequested and launchLogin use this launcher, so the Amazon login flag is
        // cleared whichever of them started the activity, and it is cleared before the result is
        // read.
        viewModel.dismissAmazonLoginRequired()
        handleLoginResult(result)
    }

    private fun onAlexaResult(result: ActivityResult) {
        // The result code is not read; the only effect is clearing the PIM login flag.
        viewModel.dismissPimLoginRequired()
    }

    override fun getPageName(): String? {
        return null
    }

    open fun finishSetup() {
        viewModel.interruptSetUp()
        // Posted to the main looper so that navigation runs after the current back press or click
        // callback has returned.
        Handler(Looper.getMainLooper()).post { goHomeAfterErrorClear() }
    }

    override fun bindView(rootView: View) {
        _binding = ProgressMessageBinding.bind(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.dart_set_up_progress_layout
    }

    open fun navigateHomeWhenFinished() {
        Handler(Looper.getMainLooper()).post { goHomeAfterSetup() }
    }

    override fun initUiOnViewCreated() {
        initToolbar()
        observeViewModel()
        readAuthCode()
        TuscanyLog.i("DART", "DartProgressFragment: initUiOnViewCreated")
    }

    open fun initToolbar() {
        binding.titleBar.backButton.setOnClickListener { view ->
            onToolbarClick(view)
        }
    }

    private fun onToolbarClick(view: View) {
        finishSetup()
    }

    /**
     * Valid only between bindView and unbindView, and throws a NullPointerException outside that
     * window.
     */
    private val binding: ProgressMessageBinding
        get() = _binding!!

    override fun unbindView() {
        _binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach meets the rule that launchers are registered before the fragment
        // is created, since observers and onResume launch them later.
        loginActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSetupResult(it)
        }
        alexaActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onAlexaResult(it)
        }
    }

    override fun onBackPressed(): Boolean {
        finishSetup()
        return true
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dartDialog = DartDialog(requireContext(), childFragmentManager)
    }

    override fun onResume() {
        TuscanyLog.i("DART", "DartProgressFragment: onResume isFragmentFinished: $isFragmentFinished")
        super.onResume()
        // Order matters: the finished flag wins, then an enabled DART fetches the URL, then a
        // pending post-login route clears its flag once, and only otherwise is the setup state
        // checked.
        if (isFragmentFinished) {
            navigateHomeWhenFinished()
        } else {
            TuscanyLog.i("DART", "DartProgressFragment: onResume: startSetup")
            if (viewModel.isAmazonDartEnabled()) {
                startSetup()
            } else if (routedAfterLogin) {
                routedAfterLogin = false
            } else {
                handleSetupState()
            }
        }
    }

    private fun handleSetupState() {
        // For example, when offline and logged out the result is Error(NETWORK_ERROR) and the
        // error dialog closes through its callback; when online and logged out, login is launched.
        when (val state = stateViewModel.setupState()) {
            is DartSetupState.Error -> dartDialog.showErrorDialog(state.dartError) {
                dismissDialog()
            }
            is DartSetupState.NeedsLogin -> launchLogin()
            is DartSetupState.Ready -> {
                TuscanyLog.i("DART", "onSetupDartClick startKmmDartSetUp")
                startKmmDartSetUp()
            }
        }
    }

    private fun launchLogin() {
        loginActivityLauncher.launch(Intent(context, UserRegistrationActivity::class.java))
    }

    private fun dismissDialog() {
        dartDialog.dismiss()
    }

    private fun startKmmDartSetUp() {
        TuscanyLog.i("DART", "startKmmDartSetUp initDart")
        // Makes the same call as the successful-login path in handleLoginResult.
        viewModel.routeAfterLogin()
    }

    private fun goHomeAfterSetup() {
        homeNavigation.goHome()
    }

    override fun onStop() {
        super.onStop()
        // Dismissed on stop so the dialog is not left showing while an external activity is in
        // front.
        dartDialog.dismiss()
    }

    /**
     * Unlike finishSetup, this does not call interruptSetUp, and the error reset runs only after
     * home navigation.
     */
    open fun onSetupCancelled() {
        homeNavigation.goHomeAndRun { resetDartError() }
    }

    private fun resetDartError() {
        viewModel.setupError.value = DartError.DART_NO_ERROR
    }

    open fun showDartResult(dartResultType: DartResultTypes) {
        homeNavigation.showFragment(DartResultBaseFragment.newInstance(dartResultType))
    }
}
