package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

/**
 * Gyro calibration of an IMU handle. The calibration prompt stays up until the Watson analysis
 * reports the calibration done; a success goes on to standby, a failure is counted and shown, and
 * losing the handle during calibration shows the failure for the disconnection.
 */
class CalibrationWaitState extends BaseState {

  private int failedCount;

  CalibrationWaitState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  void start() {
    failedCount = 0;
    // A handle that needs no calibration goes straight on to standby.
    if (!machine.isGyroCalibrating()) {
      machine.changeState(machine.getStandByState());
      return;
    }
    // The handle's gyro compensation data comes with the offline download (its first step on an
    // IMU handle), which the connector holds back until it is set ready.
    machine.getBleCallback().setReady(true);
    manager.calibrate();
  }

  @Override
  public void onCalibrationDone(boolean isSuccess) {
    if (isSuccess) {
      manager.cancel();
      machine.changeState(machine.getStandByState());
    } else {
      failedCount++;
      manager.onCalibrationFailure(failedCount);
    }
  }

  @Override
  void onHandleState2(HandleState state) {
    if (state == HandleState.Charge) {
      machine.changeState(machine.getChargingState());
    }
  }

  @Override
  void onComplete() {
    manager.flush();
    super.onComplete();
  }
}
