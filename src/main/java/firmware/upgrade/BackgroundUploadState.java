/*
 * Upgrade state for an upload that runs while the flow is in the background. onEnter clears the
 * ready flag on the session's BLE callback. A finished or failed upload sets the flag back to true
 * after moving to the background success or failure state. Handle state Run or Shutdown cancels
 * the update and goes to the failure state, a disconnect also ends in failure, and onBackground
 * moves to the foreground state.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.firmware.FirmwareUpdateController;

public class BackgroundUploadState extends UpgradeState {
    public BackgroundUploadState(SessionManager2 uiState, UpgradeStateFactory stateFactory,
                                 FirmwareUpdateController uploader) {
        super(uiState, stateFactory, uploader);
    }
    @Override
    public void onUploadFinished() {
        TuscanyLog.i("FirmwareUpgrade", "onUploadFinished");
        stateFactory.setState(stateFactory.getBackgroundSuccessState());
        setUploadActive(true);
    }

    @Override
    public void onUploadFailed(String message) {
        TuscanyLog.i("FirmwareUpgrade", "onUploadFailed in Background:"+message);
        stateFactory.setState(stateFactory.getBackgroundFailureState());
        setUploadActive(true);
    }


    @Override
    public void onHandleStateChanged(HandleState state) {
        if (state == HandleState.Run) {
            // Run also drops the BLE connection after the state switch; Shutdown only cancels the
            // update.
            uploader.cancelUpdate();
            stateFactory.setState(stateFactory.getBackgroundFailureState());
            session.getBleCallback().disconnect();
        } else if (state == HandleState.Shutdown) {
            uploader.cancelUpdate();
            stateFactory.setState(stateFactory.getBackgroundFailureState());
        }
    }

    @Override
    public void onEnter() {
        setUploadActive(false);
    }

    @Override
    public void onDisconnected() {
        stateFactory.setState(stateFactory.getBackgroundFailureState());
    }

    @Override
    public void onBackground() {
        stateFactory.setState(stateFactory.getForegroundState());
    }
}
