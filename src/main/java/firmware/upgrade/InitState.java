/*
 * Entry state of the upgrade flow: handleInit registers a battery level listener on the session,
 * and each reading decides the next step. A low battery shows the update-required screen.
 * Otherwise a handle in Run hides the progress, and any other handle state moves to the device
 * check state. A disconnect returns to idle, and leaving the state calls the factory's finish.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.FirmwareUpgradeNotifier;

public class InitState extends UpgradeState {

    public InitState(SessionManager2 session, UpgradeStateFactory stateFactory) {
        super(session, stateFactory);
    }

    @Override
    public void onUploadFailed(String s) {
        // Keeps the base handling, then sets the upload ready flag back to true.
        super.onUploadFailed(s);
        TuscanyLog.i("BLE", "FirmwareUpdateStateInit onUploadFailed: " + s);
        setUploadActive(true);
    }

    private void onInitHandleState(int batteryLevel) {
        if (FirmwareUpgradeNotifier.isBatteryLevelLow(batteryLevel)) {
            controller.showUpdateRequired(null);
            return;
        }

        if (session.getHandleState() == HandleState.Run) {
            controller.hideProgress();
        } else {
            stateFactory.setState(stateFactory.getDeviceCheckState());
        }
    }

    private void observeInitHandleState() {
        session.getBleCallbackAsX().setBatteryLevelListener(this::onInitHandleState);
    }

    @Override
    public void onExit() {
        stateFactory.finish();
    }

    @Override
    public void onDisconnected() {
        stateFactory.setState(stateFactory.getIdleState());
    }

    @Override
    public boolean handleInit() {
        observeInitHandleState();
        return true;
    }
}
