/*
 * On entry, when the machine has no device, tells the BLE callback to report a stop that asks to
 * connect a new handle; switchToPrevious only logs.
 */
package app.brushing2;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

public class StateNoBrushing extends BaseState {

    StateNoBrushing(SessionManager2 machine) {
        super(machine);
    }

    @Override
    void start() {
        super.start();
        if (!machine.hasDevice()) {
            machine.getBleCallback().notifyStopped("Connect new handle", false);
        }
    }

    @Override
    protected void switchToPrevious() {
        TuscanyLog.d("StateNoBrushing", "moveToStateInitOnDeviceDisconnected");
    }
}
