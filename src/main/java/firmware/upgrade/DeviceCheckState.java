/*
 * Upgrade state that starts the update and shows the reconnecting screen as soon as it is entered,
 * moves to the reconnect state on connection, and cancels the upgrade through the factory on exit.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import app.firmware.FirmwareUpdateController;

public class DeviceCheckState extends UpgradeState {

    public DeviceCheckState(SessionManager2 uiState, UpgradeStateFactory stateFactory,
                            FirmwareUpdateController uploader) {
        super(uiState, stateFactory, uploader);
    }

    private void startDeviceCheck() {
        uploader.startUpdate();
        controller.showReconnecting();
    }

    @Override
    public void onEnter() {
        startDeviceCheck();
    }

    @Override
    public void onExit() {
        stateFactory.cancelUpgrade();
    }

    @Override
    public void onConnected() {
        stateFactory.setState(stateFactory.getReconnectState());
    }

    @Override
    public void onBackground() {
        // Going to the background sets the shown progress to 100 without changing state.
        controller.setProgress(100);
    }
}
