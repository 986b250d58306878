/*
 * Turns device callbacks into screen changes. The BrushListener overrides log, update
 * BleActivityViewModel and push, pop or show fragments and dialogs through the injected
 * HomeNavigation. Navigation started by callbacks is gated by isScreenReady, and is often deferred
 * through the main-thread Handler or runWhenReady so it runs outside the current callback.
 * initViews subscribes to view-model LiveData flags and resets several of them to false after
 * acting. The launcher registered in onCreate is returned by getLauncher, and its results reach
 * handleActivityResult with request code 1000. onStart re-registers the listener, and onStop
 * dismisses dialogs before passing sessionPaused to startAppUpgrade.
 */
package com.philips.cdp.ohc.tuscany.blehome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.brushing2.BrushListener
import app.calibration.CalibrationController
import app.calibration.CalibrationListener
import app.calibration.CalibrationPresenter
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSetUpBaseFragment
import com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser.DartSkillSetupFragment
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingFragment
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingIntroJetPackFragment
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingSummaryJetPackFragment
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.live.BrushingFragmentFactory
import com.philips.cdp.ohc.tuscany.brushing.live.LiveBrushingFragment
import com.philips.cdp.ohc.tuscany.brushing.live.advance.BaseDeviceSearchingFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.cdp.ohc.tuscany.main.IntentLauncherProvider
import com.philips.cdp.ohc.tuscany.menu.product_details.ProductDetailViewModel
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.FirmwareUpdateFragment
import com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update.MandatoryFirmwareUpdateFragment
import com.philips.cdp.ohc.tuscany.onboarding.devicesetup.troubleshoot.TroubleShootError22Fragment
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath
import com.philips.cdp.ohc.tuscany.onboarding.startOnBoarding
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.uid.view.widget.AlertDialogFragment
import ui.dialog.ImuDialogs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.dranolor.InvalidChargerWarningFragment

/**
 * Base activity that turns device callbacks from BrushListener into fragment navigation and
 * dialogs, and hands out the result launcher through IntentLauncherProvider.
 */
abstract class BleActivity : BaseCoreActivity(), BrushListener, IntentLauncherProvider {

    /**
     * Resolved by Koin on first access; every navigation step in this class goes through this
     * navigator.
     */
    protected val fragmentNavigator: HomeNavigation by inject()

    protected val bleViewModel: BleActivityViewModel by viewModel()
    private val productDetailViewModel: ProductDetailViewModel by viewModel()

    /**
     * Kept as its own Lazy so sendData can test isInitialized and skip dismissal, instead of
     * creating the dialog helper only to dismiss it; stop() is what first creates it.
     */
    private val loaderDialogLazy = lazy {
        ImuDialogs(applicationContext, supportFragmentManager)
    }
    private val loaderDialog: ImuDialogs by loaderDialogLazy
    /**
     * Posting to this main-looper handler moves navigation out of the current callback or observer
     * and into a later message.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first use; its initializer reads brushHeadListener, which triggers that lazy, so
     * the two lazies may be declared in either order. onStop calls dismissDialog on it, so the
     * first stop creates the presenter even if no calibration prompt was shown.
     */
    private val calibrationHelper: CalibrationController by lazy {
        CalibrationPresenter.create(
            applicationContext,
            supportFragmentManager,
            brushHeadListener
        )
    }

    /**
     * On retry the BLE scan is stopped; on finish any invalid-charger warning postponed by
     * showInvalidCharger is released through the view model.
     */
    private val brushHeadListener: CalibrationListener by lazy {
        object : CalibrationListener {
            override fun onRetry() {
                bleViewModel.stopBleScan()
            }

            override fun onFinished() {
                bleViewModel.dismissInvalidChargerIfPending()
            }
        }
    }

    /**
     * Cleared in every onStart, set only through setSessionPausedFlag, and read in onStop by
     * startAppUpgrade.
     */
    private var sessionPaused: Boolean = false

    /**
     * Assigned in onCreate; calling getLauncher before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * True when either summary fragment is held by the navigator; a summary fragment instance is
     * created here only to obtain its class.
     */
    private fun isBrushingScreenShown(): Boolean = fragmentNavigator
        .hasFragment(BrushingFragmentFactory.createSummaryFragment().javaClass)
        || fragmentNavigator.hasFragment(FirstBrushingSummaryJetPackFragment::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen before the activity is started, which onCreate satisfies. The
        // contract carries no request code, so 1000 is passed as a fixed value.
        startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleActivityResult(1000, result)
        }
    }

    override fun onResume() {
        super.onResume()
        logInfo("BleActivity", "BleActivity onResume")
    }

    override fun onStart() {
        super.onStart()
        logInfo("BleActivity", "BleActivity onStart")
        // Each new start clears the paused flag. It also re-registers this activity as the device
        // UI listener, so callbacks reach the visible instance again after a stop.
        sessionPaused = false
        bleViewModel.let {
            it.setDeviceUiListener(this)
            it.resetLocationObserver()
        }
    }

    override fun onStop() {
        logInfo("BleActivity", "BleActivity onStop")
        // Dismisses the IMU popup and the loader dialog, then the calibration dialog, before the
        // upgrade step runs and before super.onStop.
        sendData()
        calibrationHelper.dismissDialog()
        bleViewModel.startAppUpgrade(sessionPaused)
        super.onStop()
    }

    override fun sendData() {
        logInfo("BleActivity", "BLE: onImuUnlocked ............")
        bleViewModel.dismissImuLockupPopup()
        // Skips the dismissal when stop() has never created the loader dialog.
        if (loaderDialogLazy.isInitialized()) loaderDialog.dismiss()
    }

    override fun resume() {
        logInfo("BleActivity", "BLE: onDeviceConnected ............")
    }

    override fun setDuration(lifeTimeUsage: Int) {
        TuscanyLog.d("BleActivity", "onNewElviVikAttached")
    }

    override fun pause() {
        logInfo("MANDATORY_FIRMWARE_UPDATE", "open MandatoryFirmwareUpdateFragment")
        // runWhenReady holds the push until the navigator accepts transactions.
        fragmentNavigator.runWhenReady {
            fragmentNavigator.push(MandatoryFirmwareUpdateFragment())
        }
    }

    override fun finish2() {
        logInfo("BleActivity", "BLE: onDeviceDisConnected ............")
        bleViewModel.dismissImuLockupPopup()
        // Pops only if a BrushingFragment is in the navigator; otherwise only the popup is
        // dismissed.
        popBrushingFragment()
    }

    override fun start2() {
        logInfo("BleActivity", "BLE: launchBrushModalView ..........")
        // Once state is saved, fragment transactions would throw, so one retry is posted 200 ms
        // later. launchBrushModalView checks isScreenReady again, so if state is still saved the
        // retry does nothing.
        if (supportFragmentManager.isStateSaved) {
            mainHandler.postDelayed({ launchBrushModalView() }, 200L)
            return
        }
        launchBrushModalView()
    }

    /**
     * The safe cast means any other top fragment leaves the screen unchanged; only the brush-head
     * ids are refreshed.
     */
    override fun setMode(mode: BrushMode.Mode) {
        logInfo("BleActivity", "BLE: onElviVikRemoved ............mode : " + mode)
        bleViewModel.updateBrushHeadIds()
        (fragmentNavigator.currentFragment() as? BrushingFragment)?.switchViewByBH(mode)
    }

    override fun calibrate() {
        logInfo("BleActivity", "BLE: showCalibrationDialog ............")
        calibrationHelper.showCalibrationPrompt()
    }

    override fun cancel() {
        logInfo("BleActivity", "BLE: onCalibrationSuccess ............")
        calibrationHelper.showCalibrationSuccessDialog()
    }

    override fun setLevel(ringId: Int) {
        TuscanyLog.d("BleActivity", "onElviVikRingIdRead")
    }

    override fun flush() {
        logInfo("BleActivity", "BLE: showCalibrationFailedDialogOnHandleDisconnection ............")
        calibrationHelper.onReset()
    }

    override fun onCalibrationFailure(failedCount: Int) {
        logInfo("BleActivity", "BLE: onCalibrationFailure ............")
        calibrationHelper.onFailedCount(failedCount)
    }

    override fun refresh() {
        TuscanyLog.d("ERROR22_FIRMWARE_UPDATE", "open FirmwareUpdateFragment")
        fragmentNavigator.runWhenReady {
            fragmentNavigator.push(FirmwareUpdateFragment.newInstance(true))
        }
        bleViewModel.resetError22()
    }

    override fun setModeWithDuration(mode: BrushMode.Mode, modelId: Int) {
        logInfo("BleActivity", "BLE: onElviVikChanged ............mode :  $mode")
        bleViewModel.updateBrushHeadIds()
        if (isScreenReady()) {
            // Compares the raw model id with the ordinal of TONGUE_CLEAN, so the id must follow
            // the order of that enum.
            val isTongueCleanerConnected = modelId == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal
            // Only these three fragment types react; for any other top fragment the mode change is
            // dropped.
            when (val fragment = fragmentNavigator.currentFragment()) {
                is BrushingFragment -> {
                    fragment.switchViewByBH(mode, isTongueCleanerConnected)
                }

                is FirstBrushingIntroJetPackFragment -> {
                    fragment.navigateIfTongueCleanConnected(isTongueCleanerConnected)
                }

                is FirstBrushingFragment -> fragment.openHomeNavigation(
                    isTongueCleanerConnected
                )
            }
        }
    }

    override fun attachBrushHead(brushHead: BrushHead?) {
        logInfo("BleActivity", "BLE: onExistingElviVikLifeTimeUsage ............")
        bleViewModel.updateBrushHeadIds()
    }

    override fun updateBrushHead(brushHead: BrushHead?) {
        TuscanyLog.d("BleActivity", "onElviVikAssociated")
    }

    override fun stop() {
        logInfo("BleActivity", "BLE: onImuLocked ............")
        bleViewModel.showImuLockupPopup()
        // Creates the loader dialog if needed and passes a callback that opens the reset-handle
        // dialog; sendData later dismisses it.
        loaderDialog.showImuDialog {
            loaderDialog.showResetHandleDialog()
        }
    }

    override fun reset() {
        logInfo("BleActivity", "BLE: onOfflineSessionDownloadComplete ............")
    }

    override fun isRunning(): Boolean = bleViewModel.canStartBrushing()

    override fun isCharging(): Boolean = bleViewModel.canRetryMandatoryFirmware()

    override fun release() {
        logInfo("BleActivity", "BLE: launchTongueCareModalView ............")
        // Pushes only while the screen is ready and no LiveBrushingFragment is present, which
        // prevents a second copy; the push itself is posted and then waits for runWhenReady.
        if (isScreenReady() && !fragmentNavigator.hasFragment(LiveBrushingFragment::class.java)) {
            mainHandler.post {
                fragmentNavigator.runWhenReady {
                    fragmentNavigator.push(LiveBrushingFragment())
                }
            }
        }
    }

    open fun handleActivityResult(requestCode: Int, result: ActivityResult) {
        // Codes other than 1000 are ignored here.
        if (requestCode == 1000) {
            // On RESULT_OK, the sync flag is cleared, the listener is re-registered and the next
            // screen is posted. Any other result, cancel included, disconnects the handle.
            if (result.resultCode == Activity.RESULT_OK) {
                bleViewModel.setSyncExecuting(false)
                bleViewModel.setDeviceUiListener(this)
                mainHandler.post {
                    showNextScreenOnDeviceReady()
                }
            } else {
                bleViewModel.disconnectHandle()
            }
        }
    }

    /**
     * When the screen is not ready, nothing happens. With a summary shown and the handle running,
     * back is pressed to leave the summary, then the default fragment is posted. With a summary
     * shown and the handle idle, nothing happens. With no summary shown, the default fragment is
     * posted.
     */
    private fun launchBrushModalView() {
        if (isScreenReady()) {
            if (isBrushingScreenShown()) {
                if (bleViewModel.isHandleRunning()) {
                    onBackPressedDispatcher.onBackPressed()
                    mainHandler.post { openDefaultFragment() }
                }
            } else {
                mainHandler.post { openDefaultFragment() }
            }
        }
    }

    private fun openDefaultFragment() {
        // The factory is asked with false as its first argument and the first-brushing flag as its
        // second.
        val clazz = BrushingFragmentFactory.getBrushingFragmentClass(
            false,
            bleViewModel.isFirstBrushing()
        )
        // Skipped when that class is already in the navigator, so repeated callbacks do not stack
        // copies.
        if (fragmentNavigator.hasFragment(clazz).not()) {
            mainHandler.post {
                fragmentNavigator.runWhenReady {
                    // Built by reflection, so the class needs a public no-argument constructor;
                    // otherwise getDeclaredConstructor throws NoSuchMethodException.
                    val fragment = (clazz.getDeclaredConstructor().newInstance() as Fragment).apply {
                        // Whether the handle is running is read when the push runs, not when it
                        // was posted. An idle handle gives the fragment showNurturingContent =
                        // true; a running handle leaves arguments unset.
                        if (!bleViewModel.isHandleRunning()) {
                            arguments = Bundle().apply {
                                putBoolean("showNurturingContent", true)
                            }
                        }
                    }
                    fragmentNavigator.push(fragment)
                }
            }
        }
    }

    protected fun requestProductDetailsCheck() {
        // postValue delivers asynchronously on the main thread, so observers may see false only
        // after this method returns.
        bleViewModel.handleConnected.postValue(false)
        // The first callback resets the BLE listeners. The second deregisters the Dart device,
        // marks sync as executing and starts device-switching onboarding from the top fragment.
        // The !! throws if the navigator has no current fragment.
        productDetailViewModel.deleteDeviceAndConnect({
            bleViewModel.resetBleListeners()
        }, {
            productDetailViewModel.deregisterDartDevice()
            bleViewModel.setSyncExecuting(true)
            fragmentNavigator.currentFragment()!!.startOnBoarding(OnBoardingPath.DEVICE_SWITCHING)
        })
    }

    open fun canLaunchDartTeaserScreen(): Boolean {
        logInfo(
            "BleActivity",
            "canLaunchDartTeaserScreen : " + bleViewModel.shouldShowAmazonDartPrompt()
        )
        return bleViewModel.shouldShowAmazonDartPrompt()
    }

    /**
     * Either the teaser is pushed and flagged, or Dart setup is launched if the skill is enabled,
     * or neither happens. In every case the handle is disconnected afterwards.
     */
    private fun showNextScreenOnDeviceReady() {
        if (canLaunchDartTeaserScreen()) {
            fragmentNavigator.push(DartSkillSetupFragment())
            bleViewModel.enableDartTeaserOnManualConnection()
            bleViewModel.setPendingLaunch()
        } else if (bleViewModel.isDartSkillEnabled()) {
            bleViewModel.launchDartSetup()
        }
        bleViewModel.disconnectHandle()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        productDetailViewModel.setAppContext(applicationContext)
        // Reacts only when stateData.first() is true, passing stateData.second as
        // calibrationRequired.
        bleViewModel.invalidChargerState.observe(this) { stateData ->
            if (stateData.first()) {
                showInvalidCharger(stateData.second)
            }
        }
        bleViewModel.error22Fired.observe(this) {
            // The !! throws if the LiveData ever holds null.
            showBleError22Fragment(isBleError22Triggered = it!!)
        }
        bleViewModel.pendingState.observe(this) {
            if (it == true) {
                requestProductDetailsCheck()
                // Resetting to false stops a redelivered true, for example to a new observer after
                // recreation, from repeating the request.
                bleViewModel.pendingState.value = false
            }
        }
        bleViewModel.privilegedPermissionError.observe(this) { hasError ->
            if (hasError) {
                popBrushingFragmentIfShown()
                showPrivilegedPermissionError()
                // Reset after handling so that only a new true shows the error again.
                bleViewModel.privilegedPermissionError.value = false
            }
        }
        bleViewModel.bleDeadObjectErrorLiveData.observe(this) { hasError ->
            if (hasError) {
                popBrushingFragmentIfShown()
                showCalibrationErrorDialog()
                bleViewModel.bleDeadObjectErrorLiveData.value = false
            }
        }
    }

    /**
     * Checks the whole navigator and pops at once; popBrushingFragmentIfShown instead checks only
     * the top fragment and posts the pop.
     */
    private fun popBrushingFragment() {
        if (fragmentNavigator.hasFragment(BrushingFragment::class.java)) {
            fragmentNavigator.popBackStack()
        }
    }

    private fun popBrushingFragmentIfShown() {
        val fragment = fragmentNavigator.currentFragment()
        // Device-searching screens are popped too, so the error dialog is not shown over a search
        // in progress.
        if (fragment is BrushingFragment || fragment is BaseDeviceSearchingFragment) {
            mainHandler.post {
                fragmentNavigator.popBackStack()
            }
        }
    }

    private fun isScreenReady(): Boolean {
        // Has a side effect: a running handle clears the teaser block, so brushing can take over
        // the screen.
        if (bleViewModel.shouldTeaserBlockBrushing() && bleViewModel.isHandleRunning()) {
            bleViewModel.setTeaserBlockBrushing(false)
        }
        return !supportFragmentManager.isStateSaved &&
            !bleViewModel.shouldTeaserBlockBrushing()
    }

    companion object {}

    override fun getLauncher(): ActivityResultLauncher<Intent> {
        return startForResult
    }

    private fun showCalibrationErrorDialog() {
        // showNow commits synchronously, so the dialog is attached before the observer resets the
        // flag.
        DeadObjectErrorFragment().showNow(supportFragmentManager,
            DeadObjectErrorFragment::class.java.simpleName)
    }

    private fun showInvalidCharger(
        calibrationRequired: Boolean,
        mainCoroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
    ) {
        // The one-second delay lets state settle, so the top fragment and the conditions below are
        // read after it.
        GlobalScope.launch(mainCoroutineDispatcher) {
            delay(1000)
            val topFragment = fragmentNavigator.currentFragment()

            logInfo(
                "INVALID_CHARGER",
                "BLEActivity->showInvalidCharger(): topFragment:$topFragment"
            )

            logInfo(
                "INVALID_CHARGER",
                "BLEActivity->showInvalidCharger(): calibrated:${bleViewModel.isNearByDevice()}"
            )

            // Postponed when calibration is required but isNearByDevice is false, when a
            // BrushingFragment is present while the handle runs, or during Dart setup. For
            // example, calibrationRequired true with isNearByDevice false postpones even if no
            // brushing screen is open.
            val shouldPostpone =
                (calibrationRequired && !bleViewModel.isNearByDevice()) ||
                    (fragmentNavigator.hasFragment(BrushingFragment::class.java) &&
                        bleViewModel.isHandleRunning()) ||
                    fragmentNavigator.hasFragment(DartSetUpBaseFragment::class.java)

            if (shouldPostpone) {
                bleViewModel.setInvalidChargerPending(true)
            } else {
                /*
                 * Check if other dialog is showing, if so, postpone showing this one
                 */
                fragmentNavigator.runWhenReady {
                    // A dialog already in the navigator wins; the warning stays pending, to be
                    // released later through dismissInvalidChargerIfPending.
                    if (fragmentNavigator.hasFragment(AlertDialogFragment::class.java)) {
                        bleViewModel.setInvalidChargerPending(true)
                    } else {
                        logInfo(
                            "INVALID_CHARGER",
                            "BLEActivity->openFragmentInFullScreen(InvalidChargerInfoFragment)"
                        )

                        // The pending flag is cleared only after the warning is actually pushed.
                        fragmentNavigator.push(InvalidChargerWarningFragment(false))
                        bleViewModel.setInvalidChargerPending(false)
                    }
                }
            }
        }
    }

    private fun showPrivilegedPermissionError() {
        PrivilegedPermissionErrorFragment().showNow(supportFragmentManager, PrivilegedPermissionErrorFragment::class.java.simpleName)
    }

    private fun showBleError22Fragment(isBleError22Triggered: Boolean) {
        // A false value is ignored, so clearing the flag in the view model shows nothing.
        if (isBleError22Triggered) {
            fragmentNavigator.push(TroubleShootError22Fragment())
        }
    }

    /**
     * Set the flag using boolean value passed.
     */
    protected fun setSessionPausedFlag(value: Boolean) {
        // Read in onStop by startAppUpgrade, and cleared again in the next onStart.
        sessionPaused = value
    }
}
