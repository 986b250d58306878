/*
 * Base for onboarding screens. All screens in one activity share the same OnBoardingViewModel, and
 * navigation requests go straight to it. When the view is created, the screen writes its
 * ToolbarData into the view model's toolbarData LiveData. Subclasses change the toolbar by
 * overriding buildToolbarData or updateToolbarData. onBackPressed then reads that stored value to
 * decide whether to handle back, so the toolbar data must be published before any back press
 * reaches the fragment. openFragment works only when the host activity is an OnBoardingActivity.
 */
package com.philips.cdp.ohc.tuscany.onboarding

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.systembar.SystemBarStyle
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.OpenUrlFragment
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

abstract class OnBoardingBaseFragment : OpenUrlFragment() {

    companion object {
        const val MAX_STEPS = 8
    }

    /**
     * activityViewModel gives every onboarding fragment in the same activity one shared instance,
     * so step state and toolbar data carry over between fragments; Koin makes it in any host.
     */
    val onBoardingViewModel: OnBoardingViewModel by activityViewModel()

    fun moveToNextState(extraData: HashMap<String, Any>? = null) {
        onBoardingViewModel.navigateWithExtras(extraData)
    }

    /**
     * The cast throws ClassCastException if the host activity is not an OnBoardingActivity. By
     * default the new fragment is added to the back stack.
     */
    open fun openFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        (requireActivity() as OnBoardingActivity).openFragmentFullscreen(fragment, addToBackStack)
    }

    protected fun isFirstState(): Boolean {
        return onBoardingViewModel.isFirstState()
    }

    @Suppress("DEPRECATION")
    fun getExtraData(): HashMap<*, *>? {
        // Returns null when the arguments are missing, when they have no "extraData" key, or when
        // the stored value is not a HashMap.
        val hasKey = arguments?.containsKey("extraData") == true
        var extraData: HashMap<*, *>? = null
        if (hasKey) {
            // API 33 and above use the typed getSerializable overload. Older versions fall back to
            // the deprecated untyped call with a safe cast.
            extraData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("extraData", HashMap::class.java)
            } else {
                arguments?.getSerializable("extraData") as? HashMap<*, *>
            }
        }
        return extraData
    }

    fun navigateTo(onBoardingPath: OnBoardingPath) {
        onBoardingViewModel.navigateTo(onBoardingPath)
    }

    private fun observeToolbarData() {
        updateToolbarData()
    }

    open fun updateToolbarData() {
        onBoardingViewModel.toolbarData.value = buildToolbarData()
    }

    open fun buildToolbarData(): ToolbarData {
        return ToolbarData().apply {
            // Before the first ON_BOARDING_STATE event, isFirstState returns false, so the back
            // button is shown by default.
            showBackButton = !onBoardingViewModel.isFirstState()
        }
    }

    override fun getSystemBarStyle(): SystemBarStyle
        = SystemBarStyle(statusBarColor = R.color.white, isStatusBarColorLight = true)

    override fun onBackPressed(): Boolean {
        // This relies on toolbarData having been set, which onViewCreated does; a null value
        // throws here. Returning false leaves the back press to the caller.
        if (!onBoardingViewModel.toolbarData.value?.showBackButton!!) return false

        onBoardingViewModel.handleBack()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Toolbar data is published before super.onViewCreated, so it is already set by the time
        // later view setup or back handling reads it.
        observeToolbarData()
        super.onViewCreated(view, savedInstanceState)
    }
}
