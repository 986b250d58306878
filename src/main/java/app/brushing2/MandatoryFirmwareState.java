/*
 * Machine state for a pending mandatory firmware update. start and updateMode show the update UI;
 * when the device is ready, a running handle gets manager.refresh() and a charging one waits for a
 * battery level, and only otherwise does the connection continue. A low level continues it, any
 * other level calls manager.pause(). Continuing leads to the charging state, or dismisses the
 * update UI and leads to calibration for a disconnected device, else standby.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.FirmwareUpgradeNotifier;

class MandatoryFirmwareState extends BaseState {
    MandatoryFirmwareState(SessionManager2 machine) {
        super(machine);
    }

    @Override
    void onDeviceReady() {
        super.onDeviceReady();
        if (!checkFirmwareUpdate()) {
            proceedDeviceConnection();
        }
    }

    @Override
    void start() {
        ui.showUpdate();
    }

    @Override
    protected void updateMode() {
        ui.showUpdate();
    }

    private boolean checkFirmwareUpdate() {
        TuscanyLog.i("MANDATORY_FIRMWARE_UPDATE", "checkForFirmwareUpdate");
        if (manager.isRunning()) {
            manager.refresh();
            return true;
        }
        if (manager.isCharging()) {
            // The connection then continues only from the battery callback, through
            // onBatteryLevel.
            machine.getBleCallbackAsX().setBatteryLevelListener(this::onBatteryLevel);
            return true;
        }
        return false;
    }

    private void onBatteryLevel(int batteryLevel) {
        if (FirmwareUpgradeNotifier.isBatteryLevelLow(batteryLevel)) {
                TuscanyLog.i("MANDATORY_FIRMWARE_UPDATE", "BatteryLevelLow: proceedDeviceConnection()");
                proceedDeviceConnection();
        } else {
            TuscanyLog.i("MANDATORY_FIRMWARE_UPDATE", "launchMandatoryFirmwareUpdateScreen");
            manager.pause();
        }
    }

    private void proceedDeviceConnection() {
        TuscanyLog.i("MANDATORY_FIRMWARE_UPDATE", "proceedDeviceConnection");
        if (ui == machine.getBrushingHandler()) {
            refreshUi();
        }

        // The Watson model is prepared for a disconnected device before the state change, whether
        // that leads to charging or calibration.
        if (machine.isDeviceDisconnected()) {
            machine.initWatsonModel();
        }

        if (machine.getHandleState() == HandleState.Charge) {
            machine.changeState(machine.getChargingState());
        } else {
            ui.dismissUpdate();
            if (machine.isDeviceDisconnected()) {
                machine.changeState(machine.getCalibrationState());
            } else {
                machine.changeState(machine.getStandByState());

            }
        }
    }
}
