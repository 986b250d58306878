/*
 * Upgrade state that moves to the init state once the device connects, starts the controller's
 * init flow on handleInit, and cancels the upgrade through the factory whenever it is left.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

public class ConnectedState extends UpgradeState {

    public ConnectedState(SessionManager2 session, UpgradeStateFactory stateFactory) {
        super(session, stateFactory);
    }

    @Override
    public void onExit() {
        stateFactory.cancelUpgrade();
    }

    @Override
    public void onConnected() {
        TuscanyLog.i("FirmwareUpgrade", "onDeviceConnected move to init state");
        stateFactory.setState(stateFactory.getInitState());
    }

    @Override
    public boolean handleInit() {
        controller.startInitFlow();
        return false;
    }
}
