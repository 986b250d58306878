/*
 * Runs the brushing session as a state machine that is driven by events from the toothbrush handle
 * over BLE. Handle callbacks reach bleEventListener through a MainThreadBrushCallbacks wrapper
 * built on a main-looper Handler. Each callback first updates cached fields (routine length,
 * routine number, brushing time, handle state, pressure, intensity) and then forwards the event to
 * the current BaseState and the status listener. States are created lazily, one object per field,
 * and each getter hands the current state to its state through inheritFrom before changeState
 * makes it current and calls start(). The constructor calls resetStates(), which rebuilds the
 * handler, connector, listeners and init state.
 */
package app.brushing2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import firmware.upgrade.FlowController;

import app.pelverix.SessionReport;

import com.google.gson.Gson;
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.tuscany.CalibrationManager;
import com.philips.cdp.ohc.tuscany.ble.DirectConnector;
import com.philips.cdp.ohc.tuscany.ble.BaseConnector;
import com.philips.cdp.ohc.tuscany.data_extraction.manager.DataExtractionOperations;
import com.philips.cdp.ohc.tuscany.sessionmanager.keepconnection.KeepAliveConnectionManager;
import com.philips.cdp.ohc.tuscany.sessionmanager.keepconnection.KeepAliveConnectionManagerImpl;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.cdp.ohc.watson.WatsonAnalysis;
import com.philips.cdp.ohc.watson.WatsonAnalysisResponse;
import com.philips.cdp.ohc.watson.model.GyroCompensationData;
import com.philips.cdp.ohc.watson.model.WatsonCorrectionModel;
import com.philips.cdp.ohc.watson.model.WatsonSensorData;
import com.philips.cdp.ohc.watson.model.WatsonState;

import app.brushing.sync.BleBrushController;
import app.brushing.sync.HandleInfoProvider;
import app.brushing.sync.LifeTimeUsageReader;
import app.brushing.sync.PressureReading;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.BrushHeadUtils;
import app.elvivik.support.BrushSegmentUtils;
import app.elvivik.support.DeviceFeatureUtils;
import app.elvivik.support.ProfileUtils;
import app.elvivik.support.TuscanyUtils;

import analytics4.ConnectivityHelper;

import app.firmware.FirmwareUpdateController;

import app.device2.ZalvoriaScanManager;

import app.ble2.CbtConfig;

import app.pelverix.ReportData;

import sync.session.OnlineSessionDataUpdater;

/**
 * Manages the brushing session states and the connection to the handle.
 */
public class SessionManager2 {

    private Context context;
    /**
     * Set in the constructor to a reference to enterInitState, so a holder of getStateSupplier()
     * can send the machine back to the init state.
     */
    private StateSupplier stateSupplier;
    private ZalvoriaScanManager scanConfig;
    /**
     * Replaced rather than reused by initBleConnector, resetConnector and restartConnector, and
     * each new connector gets bleCallbackAdapter registered. A reference kept elsewhere can
     * therefore point at a connector that has been stopped.
     */
    private BaseConnector bleConnector = null;
    /**
     * Not null after resetStates: it starts as defaultListener, and
     * setConnectionStatusListener(null) falls back to it, so handle callbacks call it without
     * checks.
     */
    private FirmwareListener statusListener;
    private BrushingEventAdapter brushingHandler;
    private EmptyBrushListener sessionStore;
    private ReportData analysisConfig;
    private CbtConfig dataExtractionCallback;
    /**
     * Holds the routine length from onRoutineLengthChanged and is returned by getSessionId(); the
     * tongue-care state treats it as the target brushing time.
     */
    private int sessionState;
    /**
     * Set through setStoredGyroCalibration and written to preferences by storeCalibrationData.
     */
    private int gyroCompensationValue;
    /**
     * Starts as a SessionReport built with -1 and CLEAN mode, until setBrushModeSettings replaces
     * it.
     */
    private SessionReport brushModeSettings = createCleanBrushMode();
    private int brushingTime;
    /**
     * -1 means no routine number is known. It starts there and onHandleDisconnected puts it back,
     * which keeps the brush-mode analytics in onRoutineLengthChanged from firing until a new
     * number arrives.
     */
    private int lastDeviceState = -1;
    /**
     * -1 until the first intensity event; getHandleModeOrZero reports that as 0.
     */
    private int handleMode = -1;
    private HandleState handleState = HandleState.Off;
    private BrushHeadManager2 keepAliveController;
    private Handler mainHandler;
    private HandleEventListener bleCallbackAdapter;
    private EmptyFirmwareListener defaultListener;
    /**
     * Each state field from here on is created on first use by its getter and kept until
     * resetStates nulls it, so a state object is reused across visits.
     */
    private BaseState initState;
    private BaseState calibrationState;
    private BaseState standByState;
    private BaseState brushingState;
    private BaseState pausedState;
    private BaseState resumeState;
    private BaseState chargingState;
    private BaseState imuLockedState;
    private BaseState firmwareUpdateState;
    private BaseState touchupBrushingState;
    private BaseState touchupPausedState;
    private BaseState touchupResumeState;
    private BaseState touchupInitState;
    private BaseState touchupStandByState;
    private BaseState interruptState;
    private BaseState touchupInterruptState;
    private BaseState tongueCareBrushingState;
    private BaseState tongueCarePausedState;
    private BaseState tongueCareStandByState;
    /**
     * Created together with tongueCareBrushingState in getTongueCareBrushingState, so it stays
     * null until that getter first runs.
     */
    private TongueCareSessionStore tongueCareSession;
    private BaseState finishedState;
    private BaseState noBrushingState;
    private BaseState exitConnectNewHandleState;
    private DataExtractionOperations dataExtractionManager;
    private KeepAliveConnectionManager keepAliveManager;
    private boolean summaryPending;
    private boolean resetPending;
    /**
     * The only state that receives handle events; it is assigned in changeState and resetStates.
     */
    private BaseState currentState;
    private PairUnpairManager pairUnpairManager;


    /**
     * While true, live IMU packets reach the Watson analysis only in BrushingState.
     */
    private boolean processingOfflineData = false;

    /**
     * -1 until the first pressure-level event.
     */
    private int pressureLevel = -1;

    /**
     * Stores its inputs before calling resetStates, because that call builds the connector from
     * context and scanConfig and makes the init state current.
     */
    public SessionManager2(final Context context, final ZalvoriaScanManager scanConfig,
                          final CbtConfig brushBleListener, final DataExtractionOperations dataExtractionManager) {

        stateSupplier = this::enterInitState;

        // initialize.
        this.context = context;
        this.scanConfig = scanConfig;
        this.dataExtractionCallback = brushBleListener;
        this.dataExtractionManager = dataExtractionManager;

        resetStates();
    }


    /**
     * Runs as a field initializer, so brushModeSettings is set even before the constructor body
     * runs.
     */
    private SessionReport createCleanBrushMode() {
        SessionReport result = new SessionReport(-1);
        result.setBrushMode(BrushMode.Mode.CLEAN);
        return result;
    }

    /**
     * Target of stateSupplier; getInitState passes the current state to the init state before
     * changeState starts it.
     */
    private void enterInitState() {
        changeState(getInitState());
    }

    /**
     * Runs on the main handler via postGyroCompensation. Data is dropped when no WatsonAnalysis
     * exists or CalibrationManager reports it is being torn down, so samples never go to an
     * analysis that is being destructed.
     */
    private void onGyroCompensation(GyroCompensationData gyroCompensationData) {
        TuscanyLog.d("SessionManager", "onGyroCompensationData called and isWatsonDestructing "+CalibrationManager.INSTANCE.isDestructing());
        WatsonAnalysis analysis = getWatsonAnalysis();
        if (analysis != null && !CalibrationManager.INSTANCE.isDestructing()) {
            analysis.addGyroSensorData(gyroCompensationData);
        }
    }


    /**
     * Not registered with a connector directly: resetStates wraps it in MainThreadBrushCallbacks
     * with mainHandler, and connectors and keepAliveController receive that wrapper. Callbacks
     * update the cached fields first and notify the current state afterwards, so the state reads
     * the new values through the getters.
     */
    private final HandleEventListener bleEventListener = new HandleEventListener() {

        @Override
        public void onImuUnlocked() {
            // Re-runs onEnter on whatever state is current instead of changing state.
            getCurrentState().onEnter();
        }

        @Override
        public void onPrepare() {
            // The state prepares first; only then is the connector told through its handle-event
            // dispatch.
            getCurrentState().onPrepare();
            getBleConnector().dispatchHandleEvent(27);
        }

        @Override
        public void onRoutineLengthChanged(final int routineLength) {

            TuscanyLog.d("SessionManager", "Current Session State: " + getCurrentState());

            // Brush-mode analytics fire only on a real routine switch: a device state is known, a
            // positive length is already held, and the new length differs. This must run before
            // setSessionState(), which overwrites the old length (the target the states read).
            if (lastDeviceState > -1
                    && getSessionId() > 0
                    && getSessionId() != routineLength) {
                BrushingAnalytics.sendBrushingMode(BrushingAnalytics.brushModeName(getBrushMode(), context));
            }
            setSessionState(routineLength);
            getConnectionStatusListener().onSkip();
            getBleConnector().dispatchHandleEvent(26);
        }

        @Override
        public void onRoutineNumberChanged(final int deviceState) {
            // A repeat of the same routine number is ignored. The field is set before updateMode
            // so that the state's mode lookup sees the new number, because getBrushMode maps
            // lastDeviceState for non-connected products.
            if (lastDeviceState != deviceState) {
                setLastDeviceState(deviceState);
                getCurrentState().updateMode();
                getConnectionStatusListener().onSkip();
                getBleConnector().dispatchHandleEvent(26);
            }
        }

        @Override
        public void onBrushingTimeChanged(int brushingTime) {
            TuscanyLog.i("BLE", "onBrushingTime:" + brushingTime);
            // Stored before onProgress, so getBrushingTime() already returns the new value inside
            // the state.
            setBrushingTime(brushingTime);
            getCurrentState().onProgress(brushingTime);
        }

        @Override
        public void onSessionIdChanged(int sessionId) {
            // A new session: its state checks the routine it runs (3 is tongue care).
            getCurrentState().onModeCheck(getLastDeviceState());
        }

        @Override
        public void onHandleStateChanged(final HandleState handleState) {
            // The value is stored first and passed to the data-extraction manager before the
            // state. A state that switches state inside onHandleState2 therefore does so after
            // extraction has seen the event.
            setHandleState(handleState);
            TuscanyLog.i("HANDLE_STATE", getCurrentState().getClass().getSimpleName() + ",  handle state: " + handleState.name());
            getDataExtractionManager().onHandleStateChanged(handleState);
            getCurrentState().onHandleState2(handleState);
            getBleConnector().dispatchHandleEvent(29);
        }

        @Override
        public void onPressureLevelChanged(int pressureLevel) {
            // Only cached; no state is notified, and states read it through getPressureLevel().
            setPressureLevel(pressureLevel);
        }

        @Override
        public void onIntensityChanged(int handleMode) {
            // Also reached from notifyHandleMode, so a delayed re-notification takes this same
            // path: cache the value, call onRetry, then dispatch on the connector.
            setHandleMode(handleMode);
            getConnectionStatusListener().onRetry();
            getBleConnector().dispatchHandleEvent(25);
        }

        @Override
        public void onOfflineStoreComplete() {
            getConnectionStatusListener().onFinish();
        }

        @Override
        public void onHandleDisconnected() {
            TuscanyLog.d("SessionManager", "onDeviceDisconnected ");
            // Handle state and brushing time are cleared before onComplete, so the state sees a
            // switched-off handle at zero seconds. lastDeviceState is reset last, so onComplete
            // still sees the routine number of the session that just ended.
            setHandleState(HandleState.Off);
            setBrushingTime(0);
            getCurrentState().onComplete();
            getConnectionStatusListener().onResult(false);
            getBleConnector().dispatchHandleEvent(29);
            setLastDeviceState(-1);
        }

        @Override
        public void onHandleConnected() {
            TuscanyLog.d("SessionManager", "onDeviceConnected ");
            // The state learns of the connection before the status listener is told and the
            // data-extraction callback is reset.
            getCurrentState().onDeviceReady();
            getConnectionStatusListener().onResult(true);
            getDataExtractionCallback().onStateReset();
        }

        @Override
        public void onPressureChanged(PressureReading pressure) {
            // Every sample is stored, but the state gets it only when isDeviceDisconnected() is
            // false.
            getDataStore().addPressureSample(pressure);
            if (!isDeviceDisconnected()) {
                getCurrentState().onPressure(pressure);
            }
        }

        @Override
        public void onRawSensorPackets(RawSensorPackets data) {
            // Without a cached device the packet is dropped entirely: it is neither analysed nor
            // forwarded.
            if (UtilityAppContext.getApplicationCache().getDevice() == null) {
                return;
            }
            WatsonAnalysis analysis = getWatsonAnalysis();
            // The packet's IMU temperature is copied into the sensor data before that data is
            // added to the analysis.
            if (analysis != null && skipSensorData()) {
                WatsonSensorData watsonSensorData = data.getSensorData();
                watsonSensorData.setTemperature(data.getImutemp());
                analysis.addSensorData(watsonSensorData, 1);
            }

            // States get raw packets with a smart brush head in any mode, and with other heads in
            // every mode except DEEP_CLEAN.
            if (getBleConnector().isSmartBrushHead() || BrushMode.Mode.DEEP_CLEAN != getBrushMode()) {
                getCurrentState().onRawPackets(data);
            }
        }

        // While offline IMU data is processed, live sensor data is only taken in the brushing state.
        private boolean skipSensorData() {
            return processingOfflineData ? (getCurrentState() instanceof BrushingState) : true;
        }

        @Override
        public void onStop() {
            getConnectionStatusListener().onCancel();
        }

        @Override
        public void onStart() {
            // The current state chooses the next state itself.
            getCurrentState().goToNextState();
        }

        @Override
        public void onReset() {
            // An upload is triggered if ready and the listener is dismissed before the current
            // state's manager is reset.
            flushDataStore();
            getConnectionStatusListener().onDismiss();
            getCurrentState().manager.reset();
        }
    };

    /**
     * Calls bleEventListener directly rather than through the main-thread wrapper;
     * notifyHandleModeDelayed reaches it from the main handler.
     */
    private void notifyHandleMode(final int handleMode) {
        bleEventListener.onIntensityChanged(handleMode);
    }

    /**
     * A DirectConnector is used only when a device is cached and onboarding is complete; otherwise
     * a BaseConnector is used. bleCallbackAdapter must already exist because it is registered on
     * the new connector, and resetStates builds it first.
     */
    private void initBleConnector() {
        if (hasDevice() && DeviceFeatureUtils.isOnboardingComplete(context)) {
            bleConnector = new DirectConnector(context, scanConfig);
            TuscanyLog.i("SessionManager", "Connector:Direct initBleConnector direct connection");
        } else {
            bleConnector = new BaseConnector(context, scanConfig);
            TuscanyLog.i("SessionManager", "Connector:Normal initBleConnector normal connection");
        }
        bleConnector.registerDeviceListener(bleCallbackAdapter);
    }

    /**
     * True when no device is cached, or when IMU is supported even though a device is cached.
     * onPressureChanged uses it to decide whether states receive pressure readings.
     */
    public boolean isDeviceDisconnected() {
        return (UtilityAppContext.getApplicationCache().getDevice() == null) || DeviceFeatureUtils.isImuSupported();
    }


    public BrushingEventAdapter getBrushingHandler() {
        return brushingHandler;
    }

    public EmptyBrushListener getSessionStore() {
        return this.sessionStore;
    }

    public ReportData getBrushModeListener() {
        return analysisConfig;
    }

    private CbtConfig getDataExtractionCallback() {
        return dataExtractionCallback;
    }

    private FirmwareListener getConnectionStatusListener() {
        return statusListener;
    }

    private BaseState getCurrentState() {
        return currentState;
    }

    private DataExtractionOperations getDataExtractionManager() {
        return dataExtractionManager;
    }

    public StateSupplier getStateSupplier() {
        return stateSupplier;
    }

    /**
     * Idle while the firmware update state is not the current one.
     */
    public boolean isFirmwareUpdateIdle() {
        return firmwareUpdateState == null || currentState != firmwareUpdateState;
    }

    /**
     * Created on first request and kept; resetStates does not clear it.
     */
    public PairUnpairManager getPairUnpairManager() {
        if (pairUnpairManager == null) {
            pairUnpairManager = new PairUnpairManager(context);
        }
        return pairUnpairManager;
    }

    public FirmwareUpdateController getBrushingStatus() {
        return bleConnector.getSessionTracker();
    }

    public BleBrushController getBleCallback() {
        return bleConnector;
    }

    public HandleInfoProvider getBleCallbackAsX() {
        return (HandleInfoProvider) bleConnector;
    }

    public HandleState getHandleState() {
        return handleState;
    }

    /**
     * Moves handling onto the main-looper handler. The analysis lookup and the destruct check
     * happen when the post runs, not when it is queued.
     */
    public void postGyroCompensation(final GyroCompensationData data) {
        mainHandler.post(() -> onGyroCompensation(data));
    }

    public boolean isCalibrationEnabled() {
        return currentState.isSummaryUi();
    }

    public boolean isWatsonEnabled() {
        return currentState.isAssessmentUi();
    }

    /**
     * Example: before any intensity event handleMode is -1 and this returns 0; after
     * onIntensityChanged(2) it returns 2.
     */
    public int getHandleModeOrZero() {
        return handleMode == -1 ? 0 : handleMode;
    }

    public int getHandleMode() {
        return handleMode;
    }

    public int getPressureLevel() {
        return this.pressureLevel;
    }

    public void setAnalysisConfig(final ReportData analysisConfig) {
        this.analysisConfig = analysisConfig;
    }

    public void setBrushModeSettings(final SessionReport brushModeSettings) {
        this.brushModeSettings = brushModeSettings;
    }

    public void setBrushingHandler(final BrushingEventAdapter brushingHandler) {
        this.brushingHandler = brushingHandler;
    }

    public void setConnectionMode(final Boolean isActive) {
        // The enabled flag is set on the current connector before the connection mode is applied
        // with the same value.
        bleConnector.setBleEnabledFlag(isActive);
        bleConnector.applyConnectionMode(isActive);
    }

    /**
     * Nothing is stored without an application cache. With a cache, the gyro compensation value
     * from setStoredGyroCalibration is always saved. The calibration data keyed by device id, the
     * JSON correction model and the calibration version are saved only when a device is cached.
     */
    void storeCalibrationData(final WatsonState watsonState) {
        ApplicationCache applicationCache = AppCacheHelper.getCacheFor(context);
        if (applicationCache != null) {
            SharedPreferencesHelper.getInstance(context).syncPreference.setLastStoredGyroCompensationData(gyroCompensationValue);
            if (applicationCache.getDevice() != null) {
                SharedPreferencesHelper.getInstance(context).syncPreference.setCalibrationData(watsonState.getData(), applicationCache.getDevice().getId());
                saveWatsonCorrectionModel();
                SharedPreferencesHelper.getInstance(context).syncPreference.setCalibrationVersion(watsonState.getVersion());
            }
        }
    }

    /**
     * Serialises the current correction model with Gson into the brushing preferences; a null
     * model writes nothing.
     */
    private void saveWatsonCorrectionModel() {
         WatsonCorrectionModel watsonCorrectionModel = CalibrationManager.INSTANCE.getCorrectionModel(context);
        if (watsonCorrectionModel != null) {
            final Gson gson = new Gson();
            String watsonCorrectionModelData = gson.toJson(watsonCorrectionModel);
            SharedPreferencesHelper.getInstance(context).brushingPreference.setWatsonCorrectionModel(watsonCorrectionModelData);
        }
    }

    protected void setWatsonCalibrationMode(final boolean flag) {
        currentState.finishSession(flag);
    }

    public void setWatsonEnabled(final boolean state) {
        currentState.setFeedback(state);
    }

    boolean isGyroCalibrating() {
        return CalibrationManager.INSTANCE.isCalibrationRequired(context);
    }


    /**
     * Looked up from AppCacheHelper on each call rather than held here.
     */
    OnlineSessionDataUpdater getDataStore() {
        return AppCacheHelper.getDataStore(context);
    }

    /**
     * Order matters here. The handler must exist before MainThreadBrushCallbacks wraps
     * bleEventListener with it, and that adapter must exist before initBleConnector and
     * keepAliveController register it. Nulling every state field makes each getter build a fresh
     * state object afterwards.
     */
    public void resetStates() {
        initState = null;
        calibrationState = null;
        standByState = null;
        brushingState = null;
        pausedState = null;
        resumeState = null;
        chargingState = null;
        imuLockedState = null;
        firmwareUpdateState = null;
        touchupBrushingState = null;
        touchupPausedState = null;
        touchupResumeState = null;
        touchupInitState = null;
        touchupStandByState = null;
        interruptState = null;
        touchupInterruptState = null;
        tongueCareBrushingState = null;
        tongueCarePausedState = null;
        tongueCareStandByState = null;
        finishedState = null;
        noBrushingState = null;
        exitConnectNewHandleState = null;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.bleCallbackAdapter = new MainThreadBrushCallbacks(bleEventListener, mainHandler);
        this.initBleConnector();
        this.brushingHandler = new BrushingEventAdapter();
        this.sessionStore = new EmptyBrushListener();
        // defaultListener keeps this same empty listener so that setConnectionStatusListener(null)
        // can return to it.
        this.statusListener = this.defaultListener = new EmptyFirmwareListener();
        this.keepAliveController = new BrushHeadManager2(context, this);
        keepAliveController.setListener(bleCallbackAdapter);
        // Cleared before getInitState so the new init state does not inherit from the old
        // machine's state; with currentState null, it is registered as the Watson listener
        // instead.
        this.currentState = null;
        this.currentState = getInitState();
    }

    /**
     * Returns the routine length last reported by onRoutineLengthChanged, or 0 before any report.
     */
    public int getSessionId() {
        return sessionState;
    }

    /**
     * Unlike restartConnector, this always falls back to a plain BaseConnector, even when a device
     * is cached and onboarding is done. The old connector is stopped and disconnected first, then
     * keepAliveController registers its callbacks again.
     */
    public void resetConnector() {
        TuscanyLog.i("SessionManager", "Connector:Reset switch to normal connection");
        bleConnector.stopScanAndDisconnect(true);
        bleConnector = new BaseConnector(context, scanConfig);
        bleConnector.registerDeviceListener(bleCallbackAdapter);
        keepAliveController.registerCallbacks();
    }

    public int getLastDeviceState() {
        return lastDeviceState;
    }

    public BaseConnector getBleConnector() {
        return bleConnector;
    }

    public void notifyBrushingFinished() {
        getDataStore().clearBuffers();
    }

    /**
     * Returns BrushDurationHelper.getBrushTimeMinutes for the context; getKeepAliveState
     * multiplies this value.
     */
    public int getBrushHeadCount() {
        return BrushDurationHelper.getBrushTimeMinutes(context);
    }

    public void stopConnector() {
        bleConnector.onBluetoothRestart();
    }

    public SessionReport getBrushModeSettings() {
        return brushModeSettings;
    }

    /**
     * Only a ready connector leads to the stand-by state; otherwise the machine goes back to init.
     */
    public void switchToStandByOrBrushing() {
        if (bleConnector.isReady()) {
            changeState(getStandByState());
        } else {
            changeState(getInitState());
        }
    }

    /**
     * With a ready connector this goes to the exit-connect-new-handle state, a PowerOffState;
     * otherwise it goes to init, as switchToStandByOrBrushing does.
     */
    public void switchToBrushingOrStandBy() {
        if (bleConnector.isReady()) {
            changeState(getExitConnectNewHandleState());
        } else {
            changeState(getInitState());
        }
    }

    public void switchToNoBrushing() {
        changeState(getNoBrushingState());
    }

    public void switchToFirmwareUpdate(final FlowController flowController) {
        // This cast holds because getFirmwareUpdateState() only ever creates a
        // AppLifecycleObserver. The flow controller is set before start() runs.
        AppLifecycleObserver firmwareUpgradeState = (AppLifecycleObserver) getFirmwareUpdateState();
        firmwareUpgradeState.setFlowController(flowController);
        changeState(firmwareUpgradeState);
    }

    /**
     * currentState is set before start(), so anything start() does sees the new state as current,
     * including fetching a next state whose getter inherits from currentState. The argument was
     * built by a getter before this runs, so it has already inherited from the outgoing state.
     */
    void changeState(final BaseState state) {
        currentState = state;
        currentState.start();
    }

    /**
     * Every state getter follows this pattern: create the state once, then call inheritFrom with
     * the current state on each fetch. A getter must therefore run before changeState replaces
     * currentState. The log line runs on every fetch, whether or not the state is entered.
     */
    BaseState getPausedState() {
        TuscanyLog.d("smState", "State Paused Entered");
        if (pausedState == null) {
            pausedState = new StateCountdown(this);
        }
        pausedState.inheritFrom(currentState);
        return pausedState;
    }

    BaseState getResumeState() {
        TuscanyLog.d("smState", "State Resume Entered");
        if (resumeState == null) {
            resumeState = new RestartBrushingState(this);
        }
        resumeState.inheritFrom(currentState);
        return resumeState;
    }

    BaseState getFinishedState() {
        TuscanyLog.d("smState", "State Finished Entered");
        if (finishedState == null) {
            finishedState = new FinishedState(this);
        }
        finishedState.inheritFrom(currentState);
        return finishedState;
    }

    /**
     * Also refreshes connectivity each time the interrupt state is fetched.
     */
    BaseState getInterruptState() {
        TuscanyLog.d("smState", "State Interrupt Entered");
        ConnectivityHelper.INSTANCE.refreshConnectivity(context);
        if (interruptState == null) {
            interruptState = new BrushingInterruptState(this);
        }
        interruptState.inheritFrom(currentState);
        return interruptState;
    }

    BaseState getNoBrushingState() {
        TuscanyLog.d("smState", "State NoBrushing Entered");
        if (noBrushingState == null) {
            noBrushingState = new StateNoBrushing(this);
        }
        noBrushingState.inheritFrom(currentState);
        return noBrushingState;
    }

    BaseState getExitConnectNewHandleState() {
        TuscanyLog.d("smState", "State StateExitConnectNewHandle Entered");
        if (exitConnectNewHandleState == null) {
            exitConnectNewHandleState = new PowerOffState(this);
        }
        exitConnectNewHandleState.inheritFrom(currentState);
        return exitConnectNewHandleState;
    }

    BaseState getFirmwareUpdateState() {
        TuscanyLog.d("smState", "State FirmWareUpdate Entered");
        if (firmwareUpdateState == null) {
            firmwareUpdateState = new AppLifecycleObserver(this);
        }
        firmwareUpdateState.inheritFrom(currentState);
        return firmwareUpdateState;
    }

    BaseState getImuLockedState() {
        TuscanyLog.d("smState", "State ImuLocked Entered");
        if (imuLockedState == null) {
            imuLockedState = new app.brushing2.CalibrationManager(this);
        }
        imuLockedState.inheritFrom(currentState);
        return imuLockedState;
    }

    BaseState getTouchupBrushingState() {
        TuscanyLog.d("smState", "State Touchup Brushing Entered");
        if (touchupBrushingState == null) {
            touchupBrushingState = new TouchUpState(this);
        }
        touchupBrushingState.inheritFrom(currentState);
        return touchupBrushingState;
    }

    BaseState getTouchupPausedState() {
        TuscanyLog.d("smState", "State Touchup Paused Entered");
        if (touchupPausedState == null) {
            touchupPausedState = new TongueCareReadyState(this);
        }
        touchupPausedState.inheritFrom(currentState);
        return touchupPausedState;
    }

    BaseState getTouchupResumeState() {
        TuscanyLog.d("smState", "State Touchup Resume Entered");
        if (touchupResumeState == null) {
            touchupResumeState = new ResetState(this);
        }
        touchupResumeState.inheritFrom(currentState);
        return touchupResumeState;
    }

    BaseState getTouchupInitState() {
        TuscanyLog.d("smState", "State Touchup Init Entered");
        if (touchupInitState == null) {
            touchupInitState = new PauseState(this);
        }
        touchupInitState.inheritFrom(currentState);
        return touchupInitState;
    }

    BaseState getTouchupStandByState() {
        TuscanyLog.d("smState", "State Touchup StandBy Entered");
        if (touchupStandByState == null) {
            touchupStandByState = new StandbyState(this);
        }
        touchupStandByState.inheritFrom(currentState);
        return touchupStandByState;
    }

    BaseState getTouchupInterruptState() {
        TuscanyLog.d("smState", "State Touchup Interrupt Entered");
        if (touchupInterruptState == null) {
            touchupInterruptState = new HomeNavigation(this);
        }
        touchupInterruptState.inheritFrom(currentState);
        return touchupInterruptState;
    }

    BaseState getChargingState() {
        TuscanyLog.d("smState", "State Charging Entered");
        if (chargingState == null) {
            chargingState = new ChargingState(this);
        }
        chargingState.inheritFrom(currentState);
        return chargingState;
    }

    /**
     * The session store is built once here, just before the state, because TongueCareBrushingState
     * reads it through getTongueCareSession().
     */
    BaseState getTongueCareBrushingState() {
        TuscanyLog.d("smState", "State TongueCare Brushing Entered");
        if (tongueCareBrushingState == null) {
            tongueCareSession = new TongueCareSessionStore(context, this);
            tongueCareBrushingState = new TongueCareBrushingState(this);
        }
        tongueCareBrushingState.inheritFrom(currentState);
        return tongueCareBrushingState;
    }

    BaseState getTongueCarePausedState() {
        TuscanyLog.d("smState", "State TongueCare Paused Entered");
        if (tongueCarePausedState == null) {
            tongueCarePausedState = new TongueCarePausedState(this);
        }
        tongueCarePausedState.inheritFrom(currentState);
        return tongueCarePausedState;
    }

    BaseState getTongueCareStandByState() {
        TuscanyLog.d("smState", "State TongueCare StandBy Entered");
        if (tongueCareStandByState == null) {
            tongueCareStandByState = new CountdownState(this);
        }
        tongueCareStandByState.inheritFrom(currentState);
        return tongueCareStandByState;
    }

    /**
     * The only getter that handles the case of no current state: after resetStates clears
     * currentState, the new init state is registered as the Watson listener instead of inheriting.
     */
    BaseState getInitState() {
        TuscanyLog.d("smState", "State init Entered");
        if (initState == null) {
            initState = new MandatoryFirmwareState(this);
        }

        if (currentState != null) {
            initState.inheritFrom(currentState);
        } else {
            setWatsonListener(initState);
        }
        return initState;
    }

    BaseState getStandByState() {
        TuscanyLog.d("smState", "State StandBy Entered");
        if (standByState == null) {
            standByState = new StateGoingToBrushing(this);
        }
        standByState.inheritFrom(currentState);
        return standByState;
    }

    BaseState getCalibrationState() {
        TuscanyLog.d("smState", "State Calibration Entered");
        if (calibrationState == null) {
            calibrationState = new CalibrationWaitState(this);
        }
        calibrationState.inheritFrom(currentState);
        return calibrationState;
    }

    BaseState getBrushingState() {
        TuscanyLog.d("smState", "State Brushing Entered");
        if (brushingState == null) {
            brushingState = new BrushingState(this);
        }
        brushingState.inheritFrom(currentState);
        return brushingState;
    }

    /**
     * Takes a state that need not be current yet; registerWatsonListener does the same for
     * currentState.
     */
    void setWatsonListener(BaseState currentState) {
        TuscanyLog.d("WatsonAnalysis", "--------- Session Manager -> setWatsonAnalysisListener ------: " + currentState.getClass().getName());
        WatsonAnalysisResponse.setWatsonAnalysisListener(currentState);
    }

    public void registerWatsonListener() {
        TuscanyLog.d("WatsonAnalysis", "--------- Session Manager -> setWatsonAnalysisListener ------: " + currentState);
        WatsonAnalysisResponse.setWatsonAnalysisListener(currentState);
    }


    void stopLogging() {
        ProfileUtils.syncActiveBrushHead(context);
    }

    void resetWatsonModel() {
        CalibrationManager.INSTANCE.destruct();
    }


    public void stopWatsonAnalysis() {
        currentState.onUpdate();
    }

    void initWatsonModel() {
        CalibrationManager.INSTANCE.getAnalysis(context);
    }

    /**
     * Picks the connector type again through initBleConnector, so a device that has finished
     * onboarding since the last build now gets a DirectConnector.
     */
    public void restartConnector() {
        bleConnector.stopScanAndDisconnect(true);
        initBleConnector();
        keepAliveController.registerCallbacks();
    }

    void disconnectWatsonIfNeeded() {
        // Schedules a lifetime update only for smart brush heads; with other heads nothing
        // happens.
        if (bleConnector.isSmartBrushHead()) {
            BrushHeadUtils.scheduleLifeTimeUpdate(context, this);
        }
    }

    public void notifyHandleModeDelayed(final int handleMode) {
        // Posts to the main handler with a 1000 ms delay. Nothing cancels earlier posts, so two
        // calls deliver two notifications in order.
        mainHandler.postDelayed(() -> notifyHandleMode(handleMode), 1000L);
    }

    void flushDataStore() {
        AppCacheHelper.getBackendClient(context).triggerUploadIfReady();
    }

    public KeepAliveConnectionManager getKeepAliveManager() {
        // Created lazily on the default coroutine dispatcher and kept; resetStates does not clear
        // it.
        if (keepAliveManager == null) {
            keepAliveManager = new KeepAliveConnectionManagerImpl(context, kotlinx.coroutines.Dispatchers.getDefault());
        }
        return keepAliveManager;
    }

    int getKeepAliveState() {
        // Needs setAnalysisConfig to have run first, because analysisConfig is null until then.
        return analysisConfig.multiplyBySegmentCount(getBrushHeadCount());
    }

    WatsonAnalysis getWatsonAnalysis() {
        return CalibrationManager.INSTANCE.getAnalysis(context);
    }

    public void setHandleListener(BrushListener listener) {
        // Only the current state and keepAliveController receive the listener.
        currentState.setManager(listener);
        this.keepAliveController.setHeadState(listener);
    }

    BrushHead getActiveOblaNia() {
        ApplicationCache applicationCache = AppCacheHelper.getCacheFor(context);
        // Reads the active brush head from the application cache, so the cache must be present.
        return applicationCache.getActiveBrushHead();
    }

    public void setConnectionStatusListener(final FirmwareListener connectionStatusListener) {
        if (connectionStatusListener == null) {
            this.statusListener = defaultListener;
        } else {
            this.statusListener = connectionStatusListener;
        }
    }

    /**
     * Set by the live screens when a session ended while they were in the background: the summary
     * (or the reset of the tongue-care screen) is still to be shown when they come back.
     */
    public void setSummaryPending(boolean summaryPending) {
        this.summaryPending = summaryPending;
    }

    public void setResetPending(boolean resetPending) {
        this.resetPending = resetPending;
    }

    public void setSettingsListener(BrushingEventListener settingsListener) {
        currentState.setUi(settingsListener);
    }

    /**
     * A positive isCalibrated() value counts as calibrated; a missing analysis counts as not
     * calibrated.
     */
    public boolean isWatsonCalibrated() {
        WatsonAnalysis analysis = getWatsonAnalysis();
        return analysis != null && analysis.isCalibrated() > 0;
    }

    public boolean hasDevice() {
        return UtilityAppContext.getApplicationCache().getDevice() != null;
    }

    /**
     * Connected products take the mode from the routine id saved in device preferences, with -1
     * when none is stored. Other products map lastDeviceState, so the result depends on
     * onRoutineNumberChanged having reported a number.
     */
    public BrushMode.Mode getBrushMode() {
        SharedPreferencesHelper preferencesHelper = SharedPreferencesHelper.getInstance(context);
        final boolean isConnectedProduct = ConnectedProductHelper.isConnectedProduct();
        if (isConnectedProduct) {
            final int sessionId = preferencesHelper.devicePreference.getXianHandleRoutineId(-1);
            return TuscanyUtils.getBrushModeForRoutine(sessionId);
        }
        return TuscanyUtils.getRoutineBrushMode(lastDeviceState);
    }


    public int getBrushModeCode() {
        return BrushSegmentUtils.resolveBrushModeCode(context, getBrushMode());
    }


    /**
     * Updates the handle link state after the session has gone back to the init state.
     */
    void refresh() {
        getBleCallback().refresh();
    }

    public FirmwareConfig getFirmwareConfig() {
        return new FirmwareConfig(context);
    }

    public TongueCareSessionStore getTongueCareSession() {
        return tongueCareSession;
    }


    /**
     * Checks classes, not fields. StateCountdown is the paused state, CountdownState the
     * tongue-care stand-by state and PauseState the touch-up init state, so each of these counts
     * as brushing here.
     */
    public boolean isInBrushingState() {
        return currentState instanceof BrushingState
                || currentState instanceof StateCountdown
                || currentState instanceof TongueCareBrushingState
                || currentState instanceof CountdownState
                || currentState instanceof PauseState;
    }

    public LifeTimeUsageReader getDeviceTransport() {
        return bleConnector.getLifeTimeUsageReader();
    }

    public Session getSession() {
        return getDataStore().session;
    }

    public int getBrushingTime() {
        return this.brushingTime;
    }

    private void setPressureLevel(final int pressureLevel) {
        this.pressureLevel = pressureLevel;
    }

    private void setLastDeviceState(final int lastDeviceState) {
        this.lastDeviceState = lastDeviceState;
    }

    private void setSessionState(final int sessionState) {
        this.sessionState = sessionState;
    }


    private void setHandleState(HandleState handleState) {
        this.handleState = handleState;
    }

    private void setHandleMode(int handleMode) {
        this.handleMode = handleMode;
    }

    private void setBrushingTime(final int brushingTime) {
        this.brushingTime = brushingTime;
    }

    public boolean isConnectorActive() {
        // True when auto scan is off on the current connector.
        return !bleConnector.isAutoScanEnabled();
    }

    public boolean isProgReportUpgradeShown() {
        return SharedPreferencesHelper.getInstance(context).generalPreference.isShowProgReportAppUpgradeScreen();
    }

    public void setStoredGyroCalibration(final int gyroCompensationValue) {
        this.gyroCompensationValue = gyroCompensationValue;
    }

    public void setProcessingOfflineData(boolean processingOfflineData) {
        TuscanyLog.i("IMU_READ", "setProcessingOfflineSessionImuData : " + processingOfflineData);
        this.processingOfflineData = processingOfflineData;
    }

    /**
     * True unless the firmware-update state is current; in that case that state's offline flag
     * decides. The cast holds because getFirmwareUpdateState only creates AppLifecycleObserver.
     */
    public boolean isHandleStateInitial(){
        if(currentState == firmwareUpdateState){
            return ((AppLifecycleObserver)firmwareUpdateState).isOfflineState();
        }
        return true;
    }

    public String getWatsonVersion() {
        // Returns null when no analysis is available.
        final WatsonAnalysis watsonAnalysis = getWatsonAnalysis();
        if (watsonAnalysis != null) {
            TuscanyLog.d("SessionManager", "Watson Version: " + watsonAnalysis.getVersion());
            return watsonAnalysis.getVersion();
        }
        else
            return  null;
    }

}
