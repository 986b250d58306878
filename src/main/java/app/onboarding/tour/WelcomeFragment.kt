/*
 * Shows the onboarding tour: a pager of onboarding items with dot tabs, a get-started button that
 * advances onboarding, and a notification permission request. The view binding is set in bindView
 * and cleared in unbindView. Items come from the view model's LiveData, and each emission rebuilds
 * the pager. A notification channel is created once permission is granted, either at once or
 * through the launcher.
 */
package app.onboarding.tour

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import analytics3.AnalyticsHelper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.elvivik.support.setGone
import app.databinding.OnboardingPagerBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingBaseFragment
import com.philips.cdp.ohc.tuscany.onboarding.ToolbarData
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import onboarding.OnboardingItem

class WelcomeFragment : OnBoardingBaseFragment() {

    private var viewBinding: OnboardingPagerBinding? = null
    /**
     * Throws if read before bindView or after unbindView, so use it only while the view exists.
     */
    private val binding: OnboardingPagerBinding get() = viewBinding!!

    private val viewModel: OnboardingViewModel by viewModel()
    override fun buildToolbarData(): ToolbarData = ToolbarData(false)

    companion object {}

    override fun getPageName(): String = "Tour"
    override fun getLayoutId() = R.layout.fragment_welcome
    override fun bindView(rootView: View) {
        viewBinding = OnboardingPagerBinding.bind(rootView)
    }

    override fun unbindView() {
        viewBinding = null
    }

    /**
     * The view model starts loading items in initListeners before initObservers registers its
     * observer.
     */
    override fun initUiOnViewCreated() {
        initButton()
        initListeners()
        initObservers()
        requestPermissions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses a safe call because unbindView may already have cleared the binding.
        viewBinding?.viewPager?.adapter = null
    }

    private fun initButton() {
        binding.getStartedButton.setOnClickListener { onNextClicked(it) }
    }

    private fun initListeners() {
        viewModel.loadItems()
        // Tied to viewLifecycleOwner, so the observer goes away with the view and not with the
        // fragment.
        viewModel.getItemsLiveData().observe(viewLifecycleOwner) { items ->
            setupTabs(items)
        }
    }

    private fun initObservers() {
        AnalyticsHelper.trackAction("sendData", "LoginStatus", "Logged out")
        viewModel.getItemsLiveData().observe(viewLifecycleOwner) { items ->
            setupTabs(items)
        }
    }

    private fun onNextClicked(view: View) {
        moveToNextState()
    }

    private fun setupTabs(items: ArrayList<OnboardingItem>) {
        // Each emission replaces the adapter, which is tied to the child fragment manager and
        // the view's lifecycle.
        binding.viewPager.adapter = OnboardingPagerAdapter(childFragmentManager, items, viewLifecycleOwner.lifecycle)
        // Sync TabLayout with ViewPager2
        TabLayoutMediator(binding.pagerDots, binding.viewPager) { _, _ ->
        }.attach()
        // A single page needs no indicator, so the dots are hidden; any other count leaves their
        // visibility as it was.
        if (items.size == 1) {
            binding.pagerDots.setGone()
        }
    }


    private fun requestPermissions() {
        // Requests only when the system reports that no rationale is needed; otherwise nothing is
        // asked here.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            requestNotificationPermission(requireContext())
        }
    }

    private fun requestNotificationPermission(context: Context) {
        // When permission is already granted, the channel is created without launching the
        // request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            viewModel.createNotificationChannel(context)
        } else {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * As a property initializer this registers while the fragment is constructed, before it
     * starts, which registerForActivityResult requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // A denial does nothing, so the channel exists only after a grant.
                viewModel.createNotificationChannel(requireContext())
            }
        }
}
