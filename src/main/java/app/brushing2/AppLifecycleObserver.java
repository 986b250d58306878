/*
 * Runs the firmware-upgrade step of the SessionManager2 machine: it holds one current
 * UpgradeState, builds the upgrade states lazily as their factory, and forwards device,
 * handle-state and flow events to whichever state is current. UI callbacks reach the states
 * through a ForwardingUpgradeListener wrapped in a MainThreadUiListener, and setState retargets
 * that wrapper instead of registering anew. onDeviceReady, onComplete and onHandleState2 call the
 * FlowController without a null check, so setFlowController has to run before them. Each time
 * deviceController is fetched again, detachStates pushes it into every state built so far.
 */
package app.brushing2;

import android.os.Handler;
import android.os.Looper;

import firmware.upgrade.ForwardingUpgradeListener;
import firmware.upgrade.UpgradeState;
import firmware.upgrade.ReconnectWaitState;
import firmware.upgrade.SilentUploadState;
import firmware.upgrade.UpgradeView;
import firmware.upgrade.FlowController;
import firmware.upgrade.UpgradeStateFactory;
import firmware.upgrade.BackgroundUpgradeState;
import firmware.upgrade.VersionCheckState;
import firmware.upgrade.ConnectedState;
import firmware.upgrade.InitState;
import firmware.upgrade.UploadProgressState;
import firmware.upgrade.BackgroundUploadState;
import firmware.upgrade.DeviceCheckState;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.firmware.FirmwareUpdateController;
import app.firmware.MainThreadUiListener;

class AppLifecycleObserver extends BaseState implements UpgradeStateFactory {


    /**
     * Added to the FlowController by setFlowController. Each callback reads currentState when it
     * fires, so a setState in between changes which state receives it.
     */
    private final UpgradeView foregroundListener = new UpgradeView() {
        @Override
        public void onResume() {
            currentState.onForeground2();
        }

        @Override
        public void onSuccess() {
            currentState.handleInit();
        }

        @Override
        public boolean onBackPressed() {
            return currentState.onBackPressed();
        }

        // A dialog's Try again: the update starts again while the handle is connected.
        @Override
        public boolean canProceed() {
            if (!machine.getBleCallback().isConnected()) return false;
            startUpdate();
            return true;
        }

        @Override
        public void onCancel() {
            currentState.onBackPressed();
        }

        @Override
        public void onBackground() {
            currentState.onExit();
        }

        @Override
        public void onForeground() {
            TuscanyLog.d("FirmwareUpgrade", "******** onForeground() State");
            // The BLE callback is refreshed and stateController re-registered with
            // deviceController before the connection check below.
            machine.getBleCallback().refresh();

            deviceController.setUiListener(stateController);

            // With no link the flow stops; with one the current state observes the handle state
            // again. Either way the current state's onBackground runs last.
            if (!machine.getBleCallback().isConnected()) {
                flowController.stopFlow();
            } else {
                currentState.observeHandleState();
            }
            currentState.onBackground();
        }
    };
    /**
     * Null until the first setState; most handlers here call it without a check.
     */
    private UpgradeState currentState;
    /**
     * Each state field is filled on first use by a getter below. The field names do not follow the
     * getter names: for example offlineState backs getBackgroundFailureState and downloadState
     * backs getReconnectState.
     */
    private UpgradeState idleState;
    private UpgradeState downloadState;
    private UpgradeState connectState;
    private UpgradeState verifyState;
    private UpgradeState uploadState;
    private UpgradeState completeState;
    private UpgradeState checkState;
    private ForwardingUpgradeListener stateHolder;
    private MainThreadUiListener stateController;
    private FirmwareUpdateController deviceController;
    /**
     * Passed into VersionCheckState when getReconnectState first builds it; that instance keeps
     * the value it got, so later changes to this field do not reach it.
     */
    private String firmwareVersion;
    private UpgradeState readyState;
    private FlowController flowController;
    private UpgradeState offlineState;

    AppLifecycleObserver(SessionManager2 machine) {
        super(machine);
    }

    /**
     * The order matters here: initControllers must run before setState, which uses
     * stateHolder.
     */
    @Override
    void start() {
        machine.getBleCallback().setActive(true);
        initControllers();
        detachStates();

        // Connected: the factory's InitState. Not connected: ConnectedState from getIdleState, and
        // the flow is stopped.
        if (machine.getBleCallback().isConnected()) {
            setState(getInitState());
        } else {
            setState(getIdleState());
            flowController.stopFlow();
        }
        firmwareVersion = UtilityAppContext.getApplicationCache().getDevice().getVersion();
        deviceController.setUiListener(stateController);
    }

    /**
     * Calls manager.finish2() only while the factory's InitState is current.
     */
    private void releaseUpgradeScreen() {
        if (currentState instanceof InitState) {
            manager.finish2();
        }
    }

    @Override
    void setFeedback(boolean isHSDPPushNotificationRequired) {
        machine.getBleCallback().deactivate();
    }

    @Override
    void onDeviceReady() {
        super.onDeviceReady();
        TuscanyLog.d("FirmwareUpgrade", "******** onDeviceConnected() State");
        // A fresh deviceController is taken from the machine and handed to the UI listener and,
        // through detachStates, to every state already built.
        deviceController = machine.getBrushingStatus();
        deviceController.setUiListener(stateController);
        detachStates();

        machine.getBleCallback().setActive(true);
        flowController.startFlow();
        currentState.onConnected();
    }

    @Override
    void onComplete() {
        TuscanyLog.d("FirmwareUpgrade", "******** onDeviceDisconnected() State");
        // The flow stops and the InitState check runs before currentState is told of the
        // disconnect.
        flowController.stopFlow();
        releaseUpgradeScreen();
        currentState.onDisconnected();
    }

    /**
     * UI callbacks go through stateHolder, so setState can redirect them by swapping the
     * delegate without registering again.
     */
    private void initControllers() {
        deviceController = machine.getBrushingStatus();
        // The main-looper Handler lets MainThreadUiListener post UI callbacks to the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        stateHolder = new ForwardingUpgradeListener();
        // currentState can still be null on the first start. setState replaces the delegate
        // straight after.
        stateHolder.setDelegate(currentState);
        stateController = new MainThreadUiListener(stateHolder, handler);
    }

    /**
     * Gives every state built so far the current deviceController as its uploader. The null checks
     * skip states no getter has created yet, since each is built lazily.
     */
    private void detachStates() {
        if (connectState != null) connectState.setUploader(deviceController);
        if (idleState != null) idleState.setUploader(deviceController);
        if (readyState != null) readyState.setUploader(deviceController);
        if (downloadState != null) downloadState.setUploader(deviceController);
        if (verifyState != null) verifyState.setUploader(deviceController);
        if (uploadState != null) uploadState.setUploader(deviceController);
        if (checkState != null) checkState.setUploader(deviceController);
        if (offlineState != null) offlineState.setUploader(deviceController);
        if (completeState != null) completeState.setUploader(deviceController);
    }

    @Override
    void onHandleState2(HandleState state) {
        // Only Run stops the flow and reaches the current state; every other handle state just
        // restarts the flow.
        if (state == HandleState.Run) {
            flowController.stopFlow();
            currentState.onHandleStateChanged(state);
        } else {
            flowController.startFlow();
        }
    }

    /**
     * True only while ConnectedState, the state getIdleState builds, is current.
     */
    public boolean isOfflineState() {
        return currentState instanceof ConnectedState;
    }

    /**
     * A null controller is accepted and nothing is registered. Each call adds foregroundListener
     * again and none removes it; built states get the new controller the next time their getter
     * runs.
     */
    public void setFlowController(FlowController flowController) {
        this.flowController = flowController;
        if (flowController != null) {
            flowController.addListener(foregroundListener);
        }
    }

    @Override
    public void finish() {
        // Goes to the calibration state, with the Watson model initialised first, only when a
        // device is cached, the machine reports it disconnected and the gyro is calibrating;
        // otherwise to standby.
        if (UtilityAppContext.getApplicationCache().getDevice() != null
                && machine.isDeviceDisconnected()
                && machine.isGyroCalibrating()) {
            machine.initWatsonModel();
            machine.changeState(machine.getCalibrationState());
        } else {
            machine.changeState(machine.getStandByState());
        }
    }

    @Override
    public void setState(UpgradeState currentState) {
        TuscanyLog.e("FirmwareUpload state:", currentState.toString());
        this.currentState = currentState;
        stateHolder.setDelegate(currentState);
        this.currentState.onEnter();
    }

    /**
     * Each getter creates its state once and then reuses it. The flow controller is reassigned on
     * every call so the state follows the latest setFlowController. The states name them by their
     * step: the image is uploaded after the device check, programmed once the upload is completed
     * (the handle restarts on it), and checked after the reconnect, where the new version is read.
     */
    @Override
    public UpgradeState getIdleState() {
        if (idleState == null) {
            idleState = new ConnectedState(machine, this);
        }
        idleState.setController(flowController);
        return idleState;
    }

    @Override
    public UpgradeState getBackgroundFailureState() {
        if (offlineState == null) {
            offlineState = new BackgroundUpgradeState(machine, this);
        }
        offlineState.setController(flowController);
        return offlineState;
    }

    @Override
    public UpgradeState getReconnectState() {
        if (downloadState == null) {
            downloadState = new VersionCheckState(machine, this, firmwareVersion);
        }
        downloadState.setController(flowController);
        return downloadState;
    }

    @Override
    public UpgradeState getBackgroundSuccessState() {
        if (connectState == null) {
            connectState = new ReconnectWaitState(machine, this, deviceController);
        }
        connectState.setController(flowController);
        return connectState;
    }

    @Override
    public UpgradeState getForegroundState() {
        if (verifyState == null) {
            verifyState = new SilentUploadState(machine, this, deviceController);
        }
        verifyState.setController(flowController);
        return verifyState;
    }

    @Override
    public UpgradeState getDeviceCheckState() {
        if (uploadState == null) {
            uploadState = new UploadProgressState(machine, this, deviceController);
        }
        uploadState.setController(flowController);
        return uploadState;
    }

    @Override
    public UpgradeState getInitState() {
        if (readyState == null) {
            readyState = new InitState(machine, this);
        }
        readyState.setController(flowController);
        return readyState;
    }

    @Override
    public void cancelUpgrade() {
        machine.changeState(machine.getInitState());
    }

    @Override
    public UpgradeState getTimeoutState() {
        if (completeState == null) {
            completeState = new BackgroundUploadState(machine, this, deviceController);
        }
        completeState.setController(flowController);
        return completeState;
    }

    @Override
    public UpgradeState getCompletedState() {
        if (checkState == null) {
            checkState = new DeviceCheckState(machine, this, deviceController);
        }
        checkState.setController(flowController);
        return checkState;
    }
}
