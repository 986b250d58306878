/*
 * Base of the firmware upgrade states: it receives every FirmwareUpdateUiListener callback plus
 * flow events such as enter, exit, connect, disconnect, timeout and background. Each of these gets
 * a default that either does nothing or only logs. Subclasses override just the events they react
 * to, and change state by calling setState on the factory. Each state holds the session, the
 * factory, a main-looper handler, the flow controller and an uploader, which is null when the
 * two-argument constructor is used.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import android.os.Handler;
import android.os.Looper;

import app.firmware.FirmwareUpdateController;
import app.firmware.FirmwareUpdateUiListener;

import callback.Callback;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

public abstract class UpgradeState implements FirmwareUpdateUiListener {

    SessionManager2 session;
    UpgradeStateFactory stateFactory;
    Handler handler;
    /**
     * Not set by the constructors; setController must be called before any method that uses it.
     */
    FlowController controller;
    protected FirmwareUpdateController uploader;

    UpgradeState(SessionManager2 session, UpgradeStateFactory stateFactory,
                 FirmwareUpdateController uploader) {
        this.session = session;
        this.stateFactory = stateFactory;
        // Handler on the main looper, used to move BLE callbacks onto the main thread before they
        // touch the controller.
        this.handler = new Handler(Looper.getMainLooper());
        this.uploader = uploader;
    }

    UpgradeState(SessionManager2 session, UpgradeStateFactory stateFactory) {
        // States built this way have no uploader until setUploader is called.
        this(session, stateFactory, null);
    }

    @Override
    public void onDeployFinished() {
        TuscanyLog.i("FirmwareUpgrade", "onDeployFinished");
    }

    @Override
    public void onUploadFinished() {

    }

    @Override
    public void onUploadFailed(String message) {

    }

    @Override
    public void onDeployFailed(String message) {
        TuscanyLog.i("FirmwareUpgrade", "onDeployFailed:"+message);
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onHandleStateChanged(HandleState state) {

    }

    @Override
    public void onUploadedVersion(String v, boolean readSuccess) {
        TuscanyLog.i("FirmwareUpgrade", "uploadedVersion:"+v+" readSuccess:"+readSuccess);
    }

    @Override
    public void onConnectionChanged(boolean connected) {

    }

    @Override
    public void onFirmwareVersion(String version) {

    }

    public void onEnter() {

    }

    public void onExit() {

    }

    public void onTimeout() {
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void setController(FlowController controller){
        this.controller = controller;
    }

    public void setUploader(FirmwareUpdateController uploader) {
        this.uploader = uploader;
    }

    public void onBackground() {
    }

    public void onForeground2() {
    }

    /**
     * Back or cancel during the flow: a running update is cancelled and the flow returns to init.
     * Returns true, as the event is handled.
     */
    public boolean onBackPressed() {
        // The null check lets states without an uploader still handle back.
        if (uploader != null) {
            uploader.cancelUpdate();
        }
        stateFactory.setState(stateFactory.getInitState());
        return true;
    }

    public boolean handleInit() {
        return false;
    }

    /**
     * Registers a handle state listener on the session. Each reported state is posted to the main
     * thread, where Run starts the update flow and any other state shows the disconnected screen;
     * errors are only logged.
     */
    public void observeHandleState() {
        // subscribe to handle state for UI feedbacks
        session.getBleCallbackAsX().setHandleStateListener(new Callback<HandleState>() {

            private void applyState(HandleState state) {
                if (state == HandleState.Run) {
                    controller.startUpdateFlow();
                } else {
                    controller.showDisconnectedScreen();
                }
            }

            @Override
            public void onSuccess(HandleState handleState) {
                handler.post(() -> applyState(handleState));
            }

            @Override
            public void onError(int i, String s) {
                TuscanyLog.i("BLE", "onError:" + s);
            }
        });
    }

    public void setUploadActive(boolean active) {
        // Sets the ready flag on the session's BLE callback; the upload states clear it while data
        // is sent and set it back when the upload finishes or fails.
        session.getBleCallback().setReady(active);
    }

    @Override
    public void onUploadedVersionState(String v, boolean readSuccess) {
        TuscanyLog.i("FirmwareUpgrade", "uploadedVersionState:"+v+" readSuccess:"+readSuccess);    }
}
