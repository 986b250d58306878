/*
 * Runs a home screen whose bottom tabs drive a view pager, while a fragment navigator stacks
 * screens over it in an upper and a full-screen container. When the view model's item list
 * changes, the pager adapter, tab mediator and tab icons are rebuilt. When a selected item is
 * posted, the navigator stack is popped and the matching tab is selected. Tapping a tab records
 * the item and posts a tab-change event; fullscreen items stop there, and other items clear the
 * stacked screen on a later main-loop pass. viewBinding is assigned only in getViewBinding, so
 * every method that reads it relies on that call coming first.
 */
package com.philips.cdp.ohc.tuscany.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import app.databinding.HomeActivityBinding
import app.eventbus.postEvent
import browser2.BrowserDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.blehome.BleNavigationActivity
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragment
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.jetpack_base_fragments.BaseCoreJetPackFragment
import com.philips.ohc.sonicpro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

open class HomeBaseUIActivity : BleNavigationActivity(), IntentLauncherProvider {

    protected lateinit var viewBinding: HomeActivityBinding

    private val homeViewModel by viewModel<BottomNavViewModel>()

    private lateinit var startForResult: ActivityResultLauncher<Intent>

    private var selectedTab: TabLayout.Tab? = null

    private var tabLayoutMediator: TabLayoutMediator? = null

    private var bottomNavItems: ArrayList<BottomNavItems> = arrayListOf()

    private val fragmentTagPrefix = "f"

    /**
     * Enabled from creation, so it takes every back press. The current fragment gets the first
     * chance, then the activity back stack, and only then does the activity finish.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleFragmentBackPress().also {
                if (!it) {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    private fun init() {
        // The guard stops a repeated init from adding second observers, which would rebuild the
        // pager twice for each list change.
        if (!homeViewModel.itemsLiveData.hasObservers()) {
            homeViewModel.itemsLiveData.observe(this) {
                onBottomNavItemsChanged(this, it)
            }
            homeViewModel.selectedItemLiveData.observe(this) {
                onBottomNavItemSelected(this, it)
            }
        }
    }

    private fun onBottomNavItemsChanged(
        activity: HomeBaseUIActivity, items: ArrayList<BottomNavItems>
    ) {
        activity.bottomNavItems = items
        activity.setupViewPager()
        activity.prepareBottomNavigation()
    }

    private fun setupViewPager() {
        viewBinding.viewPager.apply {
            // A limit equal to the item count keeps every page alive; with 4 items, all 4 tab
            // fragments stay created when tabs switch.
            offscreenPageLimit = bottomNavItems.size
            adapter = BottomNavPagerAdapter(supportFragmentManager, bottomNavItems, lifecycle)
            // Swiping is off, so pages change only through tab selection.
            isUserInputEnabled = false
        }
    }

    private fun prepareBottomNavigation() {
        viewBinding.tabLayout.apply {
            setTabSelectListener(::onTabSelect)
            tabGravity = TabLayout.GRAVITY_FILL
            tabMode = TabLayout.MODE_FIXED
            // The old mediator is detached first so two mediators never sync the same tab layout
            // and pager after the list changes.
            tabLayoutMediator?.detach()
            tabLayoutMediator = TabLayoutMediator(
                this, viewBinding.viewPager, true, false, ::onTabConfigure
            ).also { it.attach() }
            // Icons are set after attach because attach creates the tabs. At i == tabCount,
            // getTabAt returns null and the safe call skips the whole call, so bottomNavItems is
            // not indexed there.
            for (i in 0..tabCount) {
                val tab = getTabAt(i)
                tab?.setIcon(bottomNavItems[i].drawable)
            }
        }
    }

    private fun onTabConfigure(tab: TabLayout.Tab, position: Int) {

    }

    /**
     * The tab must be non-null. This returns true for fullscreen items and false once normal
     * selection is handled.
     */
    private fun onTabSelect(tab: TabLayout.Tab?): Boolean {
        val item = bottomNavItems[tab!!.position]
        homeViewModel.selectedItem = item
        postEvent(EventBusKey.HOME_TAB_CHANGE, item)
        return if (shouldSkipNavigation(item)) true else selectTabInternal(tab)
    }

    /**
     * For fullscreen items this calls updateNavigation and reports true, so callers stop before
     * touching the pager or the stack.
     */
    private fun shouldSkipNavigation(item: BottomNavItems): Boolean {
        if (item.isFullscreen) {
            updateNavigation()
        }
        return item.isFullscreen
    }

    private fun selectTabInternal(tab: TabLayout.Tab?): Boolean {
        // Re-selecting the current tab does nothing. The pop is posted so it runs after the
        // current selection callback returns.
        if (selectedTab != tab) {
            selectedTab = tab
            val activity = this
            Handler(Looper.getMainLooper()).post {
                activity.popBackStackIfNeeded(activity)
            }
        }
        return false
    }

    private fun popBackStackIfNeeded(host: HomeBaseUIActivity) {
        val navigation = host.fragmentNavigator
        // The brushing screen stays on top across tab switches; any other stacked fragment is
        // popped.
        if (navigation.currentFragment() !is BrushingFragment) {
            navigation.popBackStack()
        }
    }

    private fun initHomeNavigation() {
        val activity = this
        // Lambdas are passed so the container child counts are read each time they are needed, not
        // captured once.
        fragmentNavigator.setup(supportFragmentManager, {
            getUpperContainerChildCount(
                activity
            )
        }, {
            getFullContainerChildCount(activity)
        }, ::onHomePageViewerLifeCycleChange, ::onBackStackChange)
    }

    private fun getFullContainerChildCount(host: HomeBaseUIActivity): Int {
        return host.viewBinding.fullContainer.childCount
    }

    private fun getUpperContainerChildCount(host: HomeBaseUIActivity): Int {
        return host.viewBinding.upperContainer.childCount
    }

    private fun onHomePageViewerLifeCycleChange(isResumed: Boolean) {
        if (!isResumed) {
            return
        }
        // The tag is the prefix plus the position, for example "f2" for the third tab. The lookup
        // only works if the pager adapter tags its page fragments this way.
        val selectedTabFragment = supportFragmentManager.findFragmentByTag(
            "$fragmentTagPrefix${viewBinding.tabLayout.selectedTabPosition}"
        )
        val selectedTabPosition = viewBinding.tabLayout.selectedTabPosition
        logInfo(
            "HomeNavigation",
            "selectedTabFragment : $selectedTabFragment, selected Tab position: $selectedTabPosition"
        )
        // onResume is called directly so the visible tab fragment reruns its resume logic when the
        // overlay reports it resumed.
        if (selectedTabFragment?.isAdded == true) {
            selectedTabFragment.onResume()
        }
    }

    private fun onBottomNavItemSelected(
        activity: HomeBaseUIActivity, it: BottomNavItems
    ) {
        activity.selectBottomNavItem(it)
    }

    private fun selectBottomNavItem(selectedItem: BottomNavItems) {
        if (shouldSkipNavigation(selectedItem)) {
            return
        }
        // The stack is popped first so the chosen tab shows uncovered. The selectTab call then
        // goes through onTabSelect as well.
        fragmentNavigator.popBackStack()
        viewBinding.tabLayout.selectTab(
            viewBinding.tabLayout.getTabAt(homeViewModel.getItemIndex(selectedItem))
        )
    }

    private fun handleFragmentBackPress(): Boolean {
        val fragment = fragmentNavigator.currentFragment()
        // The checks short-circuit, so the first matching fragment type decides; any other
        // fragment type gives false.
        return (fragment is BaseFragment && fragment.onBackPressed()) ||
            (fragment is BaseCoreJetPackFragment && fragment.onBackPressed()) ||
            (fragment is BrowserDialogFragment && fragment.onBackPressed())
    }

    private fun onBackStackChange() {
        // A container takes clicks only while it holds a view, so an empty container does not
        // swallow touches meant for the pager below.
        viewBinding.upperContainer.isClickable = viewBinding.upperContainer.childCount != 0
        viewBinding.fullContainer.isClickable = viewBinding.fullContainer.childCount != 0
    }

    override fun handleActivityResult(requestCode: Int, result: ActivityResult) {
        super.handleActivityResult(requestCode, result)
        // The launcher registered in onCreate always passes 1000, so this branch handles every
        // result from getLauncher. Any result restores visibility. RESULT_OK posts the first item,
        // and its observer then returns to the first tab.
        if (requestCode == 1000) {
            homeViewModel.visibilityLiveData.value = true
            if (result.resultCode == Activity.RESULT_OK) {
                homeViewModel.selectedItemLiveData.value =
                    homeViewModel.itemsLiveData.value?.firstOrNull()
            }
        }
    }

    override fun getLauncher(): ActivityResultLauncher<Intent> {
        return startForResult
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val activity = this
        // Registration happens in onCreate because result launchers must be registered before the
        // activity is started.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                activity.handleActivityResult(1000, result)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is cleared so the pager stops holding it and its page fragments after
        // destruction.
        viewBinding.viewPager.adapter = null
    }

    override fun getViewBinding(): ViewBinding {
        viewBinding = HomeActivityBinding.inflate(layoutInflater)
        return viewBinding
    }

    override fun getFragmentContainerId(): Int {
        // Navigator screens are placed in the upper container by default.
        return R.id.upperContainer
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        initHomeNavigation()
        init()
    }

}
