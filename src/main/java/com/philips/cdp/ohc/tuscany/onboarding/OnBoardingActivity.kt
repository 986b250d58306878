/*
 * Hosts the onboarding steps as fragments in a single container, and leaves for Home or the caller
 * when the flow ends. initViews sends outside links from finished users to Home, applies a
 * requested OnBoardingPath and handles deep links. It then observes the onboarding state, which
 * drives navigateTo, and the toolbar data, which drives the toolbar and step indicator. A back
 * press goes first to the top fragment, then to the back stack, and finally closes the activity.
 */
package com.philips.cdp.ohc.tuscany.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.elvivik.support.setGone
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import app.databinding.OnboardingBinding
import browser2.BrowserDialogFragment
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.ohc.sonicpro.R
import deeplink.DeepLinkActionHandler
import insurance.onboarding.InsuranceOnboardingPathStep
import org.koin.androidx.viewmodel.ext.android.viewModel

open class OnBoardingActivity : BaseCoreActivity() {

    private lateinit var viewBinding: OnboardingBinding

    private val viewModel by viewModel<OnBoardingViewModel>()

    companion object {}

    /**
     * Returns null when there is no extra data, so the fragment then gets no arguments bundle;
     * otherwise the map travels under "extraData".
     */
    private fun createArguments(extraData: HashMap<String, Any>?): Bundle? {
        return extraData?.let {
            Bundle().apply {
                putSerializable("extraData", it)
            }
        }
    }

    private fun createFragment(it: OnBoardingStates): Fragment {
        // destinationClass must be a Fragment with a no-argument constructor, or this throws at
        // runtime.
        // On the insurance path the path selector keeps the user on that path
        val destination = if (it == OnBoardingStates.INSURANCE_PATH_SELECTOR && viewModel.isInsurancePath())
            InsuranceOnboardingPathStep::class.java else it.destinationClass
        return (destination.getDeclaredConstructor().newInstance() as Fragment)
            .apply {
                arguments = createArguments(it.extraData)
            }
    }

    private fun navigateTo(it: OnBoardingStates) {
        // Once the current state is completed, its destinationClass is started as an activity
        // instead of being shown as a fragment. Tracking runs before markOnboardingComplete
        // because trackOnboardingFlow checks isOnboardingComplete to log the new-user event only
        // the first time.
        if (viewModel.isCurrentStateCompleted()) {
            trackOnboardingFlow()
            viewModel.markOnboardingComplete()
            viewModel.recordFirstLandingTime()
            launchNextScreen(it)
        } else {
            showFragment(createFragment(it))
        }
    }


    private fun isBroughtToFront(): Boolean {
        // This flag is set when the task is reopened from history, where the launch intent still
        // carries its old OnBoardingPath extra; handleIntentPath then skips it.
        return intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            @Suppress("DEPRECATION")
            val fragment = supportFragmentManager.fragments.last()
            // The top fragment gets the first chance. The back stack pops only if the fragment
            // reports the press unhandled, and with an empty stack the activity finishes.
            if (onFragmentBackPressed(fragment)) return
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else finish()
        }
    }

    private fun onFragmentBackPressed(fragment: Fragment): Boolean {
        // && binds tighter than ||, so each onBackPressed runs only on a fragment of its own type,
        // and the first true result ends the check.
        return fragment is BaseFragment && fragment.onBackPressed() ||
                fragment is BaseCoreJetPackFragment && fragment.onBackPressed() ||
                fragment is BrowserDialogFragment && fragment.onBackPressed()
    }

    private fun launchNextScreen(it: OnBoardingStates) {
        // When this activity was started for a result, the caller gets RESULT_OK and this activity
        // closes without opening the destination.
        callingActivity?.run {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        val intent = Intent()
        intent.setClass(this, it.destinationClass)
        // The solution tab is flagged only for users without a device.
        intent.putExtra("ShowSolutionTab", !viewModel.hasDevice())
        startActivity(intent)
        finish()
    }

    private fun handleIntentPath() {
        if (!isBroughtToFront()) {
            // From API 33 the typed lookup is used. Older versions fall back to the untyped call,
            // where the safe cast yields null for a missing or differently typed extra, so no
            // navigation happens.
            val path =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra("OnBoardingPath", OnBoardingPath::class.java)
                else intent.getSerializableExtra("OnBoardingPath") as? OnBoardingPath
            path?.let {
                viewModel.navigateBackTo(it)
            }
        }
    }

    private fun updateStepView(isStepVisible: Boolean) {
        if (isStepVisible)
            viewBinding.onboardingToolbar.stepView.setVisible()
        else
            viewBinding.onboardingToolbar.stepView.setGone()
    }

    private fun updateSteps(totalSteps: Int, currentStep: Int,) {
        viewBinding.onboardingToolbar.stepView
            .setCompletedPosition(currentStep)
            .setStepSize(totalSteps)
            .setRtlLayout(viewModel.isRtlLocale())
    }


    private fun trackOnboardingFlow() {
        viewModel.getDeviceModelName()?.let { model ->
            if (!viewModel.isOnboardingComplete()) logApptentiveEvent("New App User Onboard")
            logApptentiveEvent("Product /Handle Type")
            setApptentiveProperty("Product /Handle Type", model)
        }
    }

    /**
     * viewBinding is assigned only here, so this must run before any view access in onCreate or
     * initViews.
     */
    override fun getViewBinding() = OnboardingBinding.inflate(layoutInflater).also { viewBinding = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this activity as its lifecycle owner. The toolbar back
        // button goes through the same dispatcher, so it shares this logic.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        viewBinding.onboardingToolbar.backBtn.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DeepLinkActionHandler.readLink(intent)
        // The DART setup returns to the country's one redirect link; here it is onboarding's own setup page.
        if (intent.action == "aurora://dart") intent.action = "aurora://dartob"
        intent.action?.let { action ->
            DeepLinkActionHandler.openDeepLink(this, action, intent.extras) { onBoardingDeepLink ->
                onBoardingDeepLink.arguments = intent.extras
                showFragment(onBoardingDeepLink, true)
            }
        }
    }

    /**
     * Replaces the current step with fragment.
     */
    fun loadFragment(fragment: Fragment, addToBackStack: Boolean = false) {
        showFragment(fragment, addToBackStack)
    }

    fun replaceFragment(fragment: Fragment) {
        showFragment(fragment)
    }

    /**
     * Shows fragment in place of the current step; whether the toolbar shows is up to the
     * fragment's toolbar data.
     */
    fun openFragmentFullscreen(fragment: Fragment, addToBackStack: Boolean) {
        showFragment(fragment, addToBackStack)
    }

    /**
     * Puts fragment over the current step, which stays underneath, e.g. a web page opened from a
     * consent screen.
     */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        // add keeps the current step in place underneath, and the class name serves as both the
        // tag and the back stack name.
        val transaction = supportFragmentManager.beginTransaction()
            .add(getFragmentContainerId(), fragment, fragment.javaClass.name)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)
        transaction.commit()
    }

    /**
     * Get container id as it needed to interact
     * @return container id resource
     */
    override fun getFragmentContainerId(): Int {
        return R.id.container
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // A link opened from outside reaches this activity (the manifest's filter); a user who has
        // finished onboarding gets it on Home, which the phone brings back with it.
        if (intent.data != null && viewModel.isOnboardingComplete()) {
            // The copied intent keeps its data and extras. CLEAR_TOP with SINGLE_TOP reuses an
            // existing Home instance, which receives the intent through onNewIntent. Returning
            // after finish skips every observer below.
            startActivity(Intent(intent).setClass(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
            return
        }
        handleIntentPath()
        // The launch intent goes through the same deep link handling as later intents.
        onNewIntent(intent)
        viewModel.getOnboardingState().observe(this) {
            navigateTo(it)
        }
        viewModel.toolbarData.observe(this) { toolbar ->
            updateStepView(toolbar.totalSteps > 1)
            viewBinding.onboardingToolbar.apply {
                if (toolbar.showToolbar) root.setVisible() else root.setGone()
                if (toolbar.showBackButton) backBtn.setVisible() else backBtn.setInvisible()
                if (toolbar.totalSteps > 1) updateSteps(toolbar.totalSteps, toolbar.currentStepsIndex)
                else stepView.setGone()
            }
        }
        viewBinding.onboardingToolbar.backBtn.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
