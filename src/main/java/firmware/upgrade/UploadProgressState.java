/*
 * Upgrade state that runs the firmware upload in the foreground. On enter it logs analytics, shows
 * the start screen, clears the ready flag and sends the firmware bytes through the uploader, and
 * progress callbacks then update the percentage shown. Success moves to the completed state, while
 * failure shows the error and returns to init; both set the ready flag back. Handle state changes,
 * disconnects, timeouts and onForeground2 end the upload by switching to init, idle or the timeout
 * state.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.firmware.FirmwareUpdateController;

public class UploadProgressState extends UpgradeState {

    public UploadProgressState(SessionManager2 session, UpgradeStateFactory stateFactory,
                               FirmwareUpdateController uploader) {
        super(session, stateFactory, uploader);
    }

    private void startUpload() {
        TuscanyLog.i("FirmwareUpgrade", "Start Uploading Firmware");

        byte[] firmwareData = controller.loadFirmwareData();
        // Without firmware data nothing is sent; the error is shown and the flow returns to init.
        if (firmwareData == null) {
            controller.showError("failToReadDataFromFirmwareFile");
            stateFactory.setState(stateFactory.getInitState());
            return;
        }

        uploader.sendData(firmwareData);
    }

    @Override
    public void onUploadFinished() {
        TuscanyLog.i("FirmwareUpgrade", "onUploadFinished");
        stateFactory.setState(stateFactory.getCompletedState());
        setUploadActive(true);
    }

    @Override
    public void onUploadFailed(String s) {
        TuscanyLog.i("FirmwareUpgrade", "onUploadFailed Progress:" + s);
        controller.showError(s);
        stateFactory.setState(stateFactory.getInitState());
        setUploadActive(true);
    }

    @Override
    public void onProgress(float progress) {
        // Progress arrives as a fraction; for example, 0.427 becomes round(42.7) = 43 percent.
        int percentValue = Math.round(100f * progress);
        controller.setProgress(percentValue);
    }

    @Override
    public void onHandleStateChanged(HandleState state) {
        // Run counts as a technical error and sends the flow back to init; Shutdown goes to idle
        // without analytics.
        if (state == HandleState.Run) {
            UpgradeAnalytics.trackTechnicalError("HandleStateChangedToRun");
            uploader.cancelUpdate();
            controller.hideProgress();
            stateFactory.setState(stateFactory.getInitState());
        } else if (state == HandleState.Shutdown) {
            uploader.cancelUpdate();
            controller.hideProgress();
            stateFactory.setState(stateFactory.getIdleState());
        }
    }

    @Override
    public void onEnter() {
        UpgradeAnalytics.trackSpecialEvent("firmwareUpgradeStarted");
        controller.showUpgradeStart();
        setUploadActive(false);
        // The ready flag is already cleared by the line above when sendData is called.
        startUpload();
        AnalyticsTracker.trackPage("FirmwareUpdateProgress");
    }

    @Override
    public void onTimeout() {
        stateFactory.setState(stateFactory.getTimeoutState());
    }

    @Override
    public void onDisconnected() {
        TuscanyLog.i("FirmwareUpgrade", "onDeviceDisconnected during progress");
        controller.hideProgress();
        UpgradeAnalytics.trackTechnicalError("ConnectionLost");
        stateFactory.setState(stateFactory.getIdleState());
    }

    @Override
    public void onForeground2() {
        uploader.cancelUpdate();
        stateFactory.setState(stateFactory.getInitState());
        setUploadActive(true);
    }
}
