/*
 * Runs the home screen as a recycler of cards. Each card type is looked up by key in
 * HomeCardRegistry and handed, together with the shared homeRecyclerAdapter, to its own binder or
 * presenter, which observes view models and fills the adapter. On view creation the fragment
 * builds the adapter, loads the registry from insights, sets up every card and subscribes to live
 * data, and later refresh emissions rebuild the cards. An injected app lifecycle observer reports
 * foreground and background changes; the fragment registers with it in initUiOnViewCreated and
 * unregisters in onDestroyView.
 */
package com.philips.cdp.ohc.tuscany.home

import android.view.View
import androidx.fragment.app.activityViewModels
import home.bucket.HomeCardAdapter
import com.philips.cdp.ohc.tuscany.AppLifecycleObserver
import com.philips.cdp.ohc.tuscany.BaseNavigationFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSkillSetupViewModel
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.dental_diary.view_models.DentalDiaryViewModel
import com.philips.cdp.ohc.tuscany.dental_diary.view_models.SelectRoutineViewModel
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.BrushingSessionBinder
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.HomeBleBinder
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.HomeBucketsBinder
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.HomeBucketsController
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.HomeCardActionHelper
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.HomeDeviceStatusPresenter
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.HomeWhatsNewUI
import com.philips.cdp.ohc.tuscany.home.home_buckets_ui.TutorialBinder
import com.philips.cdp.ohc.tuscany.main.BottomNavViewModel
import com.philips.cdp.ohc.tuscany.main.HomeBlockingTaskActivityViewModel
import app.blocking.BlockingTaskNavigator
import com.philips.cdp.ohc.tuscany.new_feature.viewmodels.NewFeatureViewModel
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.startOnBoarding
import com.philips.cdp.ohc.tuscany.payers.PayersConfig
import com.philips.cdp.ohc.tuscany.regular_use.RegularUseViewModel
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.LastActiveBHInfoViewModel
import com.philips.ohc.sonicpro.R
import app.databinding.HomeScreenBinding
import app.elvivik.support.setGone
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.productcard.DeviceStateManager
import app.productcard.ProductCardViewModel
import app.streak.StreakViewModel
import app.brushing.sync.OfflineSessionSyncData
import app.systembar.SystemBarStyle

/**
 * Open so subclasses can override refreshAllCards. It implements AppStatusListener to receive the
 * foreground and background callbacks below.
 */
open class HomeFragment : BaseNavigationFragment(), AppLifecycleObserver.AppStatusListener {

    companion object {}

    /**
     * Assigned only in setupRecyclerView. Any card setup, or showFirstBrushing in onResume, that
     * runs before that call fails with an uninitialized lateinit error.
     */
    protected lateinit var homeRecyclerAdapter: HomeCardAdapter

    /**
     * Only this view model is scoped to the fragment; the activity-scoped ones below are shared
     * with the host activity and its other fragments.
     */
    private val homeViewModel: HomeFragmentViewModel by viewModel()
    val bleHomeViewModel: BleActivityViewModel by activityViewModels()

    private val blockingTaskViewModel: HomeBlockingTaskActivityViewModel by activityViewModels()

    private val productViewModel: ProductCardViewModel by activityViewModel()

    private val lastActiveBhInfoViewModel: LastActiveBHInfoViewModel by activityViewModel()

    private val selectRoutineViewModel: SelectRoutineViewModel by activityViewModel()

    private val homeCardViewModel: StreakViewModel by activityViewModel()

    /**
     * Holds the binder or presenter of the latest setup. The three nullable fields stay null while
     * their card key is missing from the registry, so onResume reaches them only through safe
     * calls.
     */
    private var homeWhatsNewUI: HomeWhatsNewUI? = null

    private var tutorialsUi: TutorialBinder? = null

    private var productCardUi: HomeDeviceStatusPresenter? = null

    private val connectivityMonitor: AppLifecycleObserver by inject()

    private val regularUseViewModel: RegularUseViewModel by activityViewModel()

    private val mainViewModel: BottomNavViewModel by activityViewModels()

    private val dentalDiaryViewModel: DentalDiaryViewModel by activityViewModel()

    private val dartSkillSetupViewModel: DartSkillSetupViewModel by activityViewModel()

    private val newFeatureViewModel: NewFeatureViewModel by activityViewModel()

    /**
     * Set in onStart and read in onAdapterLoaded to measure how long the cards take to render.
     */
    private var loadStartTime: Long = 0
    private var _binding: HomeScreenBinding? = null
    /**
     * Valid only between bindView and unbindView. Reading it outside that window throws a
     * NullPointerException from the non-null assertion.
     */
    private val binding get() = _binding!!

    override fun getTitleResId(): Int? = null

    override fun getLayoutId() = R.layout.fragment_home
    override fun getPageName() = "Dynamic Stream"
    override fun getSystemBarStyle() = SystemBarStyle(statusBarColor = R.color.white, isStatusBarColorLight = true)

    /**
     * Order matters: setupRecyclerView must run before refreshHomeData, because refreshAllCards
     * passes homeRecyclerAdapter to every card binder.
     */
    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        appTentiveEngage("App Launch")
        setupRecyclerView()
        refreshHomeData()
        observeGreetings()
        observeRefresh()
        observePageTitle()
        observeHomeCardState()
        observeProductState()
        setupPlaceholder()
        // Paired with removeListener in onDestroyView, so each created view adds exactly one
        // registration.
        connectivityMonitor.addListener(this)
        // When the device model is missing, onboarding starts on the device-switching path after
        // the home cards have already been set up.
        if (homeViewModel.isDeviceModelMissing()) {
            startOnBoarding(
                onBoardingPath = OnBoardingPath.DEVICE_SWITCHING
            )
        }

        // Forwards each offline session sync update to processBrushingEvent while the view
        // lifecycle is active.
        bleHomeViewModel.offlineSessionSyncData.observe(viewLifecycleOwner) { data -> processBrushingEvent(data!!) }
    }

    override fun bindView(rootView: View) {
        _binding = HomeScreenBinding.bind(rootView)
    }

    override fun unbindView() {
        _binding = null
    }

    // ============================================================
    // Lifecycle Observer callbacks
    // ============================================================
    override fun onAppBackground() {
        // Records the last-visit time each time the app goes to the background.
        homeViewModel.updateLastVisitedTimestamp()
    }

    /**
     * Lets both the home and streak view models react when the app returns to the foreground.
     */
    override fun onAppForeground() {
        homeViewModel.onAppForeground()
        homeCardViewModel.onAppForeground()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the addListener made in initUiOnViewCreated, so a destroyed view no longer gets
        // app status callbacks.
        connectivityMonitor.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // showFirstBrushing uses homeRecyclerAdapter, so this relies on the view having been
        // created before the fragment resumes.
        showFirstBrushing()
        tutorialsUi?.showTutorialCardIfNeeded()
        dartSkillSetupViewModel.startWithSource()
        homeWhatsNewUI?.refresh()
        productCardUi?.onPairingRemoved()
        bleHomeViewModel.checkPendingInvalidChargerNotification()
        dentalDiaryViewModel.calculateHoursSinceLastSync()
        homeViewModel.refreshAll()
    }

    override fun onStart() {
        super.onStart()
        // Captured on every start, so the logged load time is measured from the most recent
        // onStart.
        loadStartTime = System.currentTimeMillis()
    }

    // ============================================================
    // Recycler Rendering
    // ============================================================
    private fun setupRecyclerView() {
        // The adapter calls back once it has loaded, which logs the timing and hides the loader.
        homeRecyclerAdapter = HomeCardAdapter { onAdapterLoaded() }
        binding.homeRecyclerView.adapter = homeRecyclerAdapter
    }

    /** Logs the load time and hides the loader */
    private fun onAdapterLoaded() {
        // For example, onStart at 1000 ms and the adapter callback at 1450 ms log "Load Time: 450
        // ms".
        logD("HomeFragment", "Load Time: ${System.currentTimeMillis() - loadStartTime} ms")
        binding.loader.setGone()
    }

    private fun observeHomeCardState() {
        lastActiveBhInfoViewModel.brushHeadChanged.observe(viewLifecycleOwner) { onHomeCardStateChanged(it) }
    }

    private fun onHomeCardStateChanged(isBrushHeadChanged: Boolean) {
        // A false value is ignored; tutorials are refetched only after a brush head change.
        if (isBrushHeadChanged) homeViewModel.fetchTutorials()
    }

    private fun observePageTitle() {
        homeViewModel.debugToastLiveData.observe(viewLifecycleOwner) { }
    }

    private fun observeProductState() {
        mainViewModel.visibilityLiveData.observe(viewLifecycleOwner) { onProductStateChanged(it) }
    }

    private fun onProductStateChanged(isDeviceVisible: Boolean) {
        // Tutorials are refetched only when the device becomes visible; a hidden device triggers
        // nothing.
        if (isDeviceVisible) homeViewModel.fetchTutorials()
    }

    private fun setupPlaceholder() {
    }

    private fun processBrushingEvent(it: OfflineSessionSyncData) {
        // Only a syncStatus equal to 2 leads to the DART setup check and the streak reset; every
        // other status is ignored.
        if (it.syncStatus == 2) {
            showDartSkillSetup()
            homeCardViewModel.reset()
        }
    }

    private fun showFirstBrushing() {
        // Runs on every resume. It acts only when no payer configuration is enabled and exactly
        // one online session exists, so a count of 0 or 2 does nothing.
        if (!PayersConfig.hasEnabledConfiguration()
            && homeViewModel.getOnlineSessionsCount() == 1
        ) {
            val firstBrushingCard = HomeCardRegistry.findCard("firstBrushing")
            // Removes the first-brushing card type from the adapter, then adds the bucket 4 cards
            // and, if nothing was brushed today, the first brushing summary.
            firstBrushingCard?.let { homeRecyclerAdapter.removeType(it) }

            setupBucket4()
            if (homeViewModel.hasNoBrushingToday()) {
                setupFirstBrushingSummary()
            }
        }
    }

    private fun showDartSkillSetup() {
        // The comparison with true treats a null result the same as false, so no setup starts.
        if (lastActiveBhInfoViewModel.isBrushHeadAlmostEmpty() == true) {
            dartSkillSetupViewModel.startWithSource(
                source = 1,
                context = requireContext()
            )
        }
    }

    private fun observeRefresh() {
        homeViewModel.contentfulSyncLiveData.observe(viewLifecycleOwner) { onRefreshRequested(it) }
    }

    private fun refreshHomeData() {
        // The registry has to be loaded before refreshAllCards, because every setup method looks
        // up its card by key. Pending insights are cleared only after they are consumed.
        HomeCardRegistry.loadCards(homeViewModel.getInsightsList())
        refreshAllCards()
        homeViewModel.clearPendingInsights()
        homeViewModel.startContentIdTracking(10000L)
        homeViewModel.trackDaysSinceLastSync()
    }

    private fun onRefreshRequested(isRefreshed: Boolean) {
        // The flag is ignored, so every emission, true or false, rebuilds all cards, handles
        // notification tasks and refreshes the streak.
        refreshHomeData()
        blockingTaskViewModel.handleNotificationTasks()
        homeCardViewModel.refreshStreak()
    }

    private fun observeGreetings() {
        homeViewModel.getPreferredNameLiveData()
            .observe(viewLifecycleOwner) { isUpdated -> onGreetingsChanged(isUpdated) }
    }

    /**
     * The emitted flag is unused; the greeting is rebuilt from whether stored online sessions
     * exist.
     */
    private fun onGreetingsChanged(isUpdated: Boolean) =
        setupGreetings(bleHomeViewModel.hasOnlineStoredSessions())

    private fun setupBucket3() {
        // Without a bucket3 entry in the registry, no bucket 3 binder is created.
        val card = HomeCardRegistry.findCard("bucket3") ?: run {
            return
        }

        HomeBucketsBinder(
            homeCardType = card,
            viewModel = homeViewModel,
            viewLifecycleOwner = viewLifecycleOwner,
            homeRecyclerAdapter = homeRecyclerAdapter,
            activityViewModel = mainViewModel,
            regularUseViewModel = regularUseViewModel,
            bleActivityViewModel = bleHomeViewModel
        ).observeBuckets()
    }

    private fun setupBucket4() {
        val codes = listOf(
            HomeCardRegistry.findCard("bucket4Default"),
            HomeCardRegistry.findCard("bucket4NoDataSync"),
            HomeCardRegistry.findCard("bucket4ContentDonut"),
            HomeCardRegistry.findCard("bucket4MouthMap")
        )

        // All four bucket 4 keys are required; if even one lookup returns null, no bucket 4
        // controller is bound.
        if (codes.contains(null)) {
            return
        }

        // After the null check this list always holds the same four cards, now typed as non-null.
        val cards = codes.filterNotNull()

        HomeBucketsController(
            cardTypes = cards,
            viewModel = homeViewModel,
            lifecycleOwner = viewLifecycleOwner,
            recyclerAdapter = homeRecyclerAdapter,
            navigation = getHomeNavigation()
        ).bind()
    }

    private fun setupFirstBrushingSummary() {
        // With no registry entry, no summary placeholder is added.
        val firstBrushingSummaryCard =
            HomeCardRegistry.findCard("firstBrushingSummary") ?: return

        HomeCardActionHelper(
            homeCardType = firstBrushingSummaryCard,
            navigation = getHomeNavigation(),
            recyclerAdapter = homeRecyclerAdapter
        ).addPlaceholderCard()
    }

    private fun setupGreetings(isFirstOnlineBrushingSession: Boolean) {
        val greetingCard = HomeCardRegistry.findCard("greetings") ?: run {
            return
        }
        BrushingSessionBinder(
            homeCardType = greetingCard,
            viewModel = homeViewModel,
            lifecycleOwner = viewLifecycleOwner,
            recyclerAdapter = homeRecyclerAdapter
        ).observeBrushingSession(isFirstOnlineBrushingSession)
    }

    private fun setupProductCard() {
        // A local Koin delegate that resolves DeviceStateManager lazily, at its first use below.
        val productRepo: DeviceStateManager by inject()

        HomeCardRegistry.findCard("productCard")?.let { card ->
            HomeDeviceStatusPresenter(
                context = requireContext(),
                homeCardType = card,
                viewLifecycleOwner = viewLifecycleOwner,
                homeRecyclerAdapter = homeRecyclerAdapter,
                bleActivityViewModel = bleHomeViewModel,
                productCardViewModel = productViewModel,
                deviceStateManager = productRepo,
                homeNavigation = getHomeNavigation(),
                activityViewModel = mainViewModel,
                blockingTaskLauncher = activity as BlockingTaskNavigator,
                sharedPreferencesHelper = homeViewModel.getSharedPreferencesHelper()
            ).also { presenter ->
                presenter.start()
                // Kept so onResume can notify the presenter through productCardUi.
                productCardUi = presenter
            }
        }
    }

    private fun setupTutorials() {
        HomeCardRegistry.findCard("tutorials")?.let { tutorialsCard ->
            TutorialBinder(
                homeCardType = tutorialsCard,
                viewModel = homeViewModel,
                viewLifecycleOwner = viewLifecycleOwner,
                homeRecyclerAdapter = homeRecyclerAdapter,
                homeNavigation = getHomeNavigation()
            ).also { binder ->
                binder.observeTutorials()
                tutorialsUi = binder
            }
        } ?: run {
            // Cleared when the tutorials card is absent, so onResume does not call a binder left
            // over from an earlier setup.
            tutorialsUi = null
        }
    }

    private fun setupWhatsNew() {
        val whatsNewCard = HomeCardRegistry.findCard("whatsNew") ?: return
        // Stored so onResume can call refresh on it; observation starts as soon as it is created.
        homeWhatsNewUI = HomeWhatsNewUI(
            context = requireContext(),
            homeCardType = whatsNewCard,
            homeNavigation = getHomeNavigation(),
            viewModel = homeViewModel,
            viewLifecycleOwner = viewLifecycleOwner,
            homeRecyclerAdapter = homeRecyclerAdapter,
            dartSkillSetupViewModel = dartSkillSetupViewModel,
            homeBaseUIActivityViewModel = mainViewModel,
            dartPreference = homeViewModel.getSharedPreferencesHelper().dartPreference,
            newFeatureViewModel = newFeatureViewModel
        ).also { it.startObserving() }
    }

    /**
     * Public entry point that builds a new HomeBleBinder on each call and binds the given card
     * type with the current context.
     */
    fun showHomeCard(homeCardType: HomeCard) {
        HomeBleBinder(
            viewModel = homeViewModel,
            lifecycleOwner = viewLifecycleOwner,
            recyclerAdapter = homeRecyclerAdapter,
            navigation = getHomeNavigation(),
            bleViewModel = bleHomeViewModel
        ).bind(requireContext(), homeCardType)
    }

    /**
     * Every call creates new binders and presenters, each of which starts observing with
     * viewLifecycleOwner. Greetings come first, then notifications, tutorials, bucket 4, the
     * optional summary, bucket 3, the product card and What's New.
     */
    open fun refreshAllCards() {
        val hasSessions = bleHomeViewModel.hasOnlineStoredSessions()
        setupGreetings(hasSessions)
        HomeCardRegistry.findCard("notifications")?.let { notificationsCard ->
            showHomeCard(notificationsCard)
        }
        setupTutorials()
        setupBucket4()

        // The summary placeholder is added only when there has been no brushing today.
        if (homeViewModel.hasNoBrushingToday()) {
            setupFirstBrushingSummary()
        }

        setupBucket3()
        setupProductCard()
        setupWhatsNew()
    }
}
