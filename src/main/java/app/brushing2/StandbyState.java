package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

/**
 * The touch-up reached its target time; its session has been ended. The handle may still be
 * running, so this state waits for it to stop and then completes the session like the touch-up
 * init state does when its window runs out.
 */
class StandbyState extends BaseState {

  StandbyState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  void start() {
    ui.setPressureVisible(false);
    ui.setBrushMotionVisible(false);
  }

  @Override
  void onComplete() {
    super.onComplete();
    finishSession(true);
  }

  @Override
  void onHandleState2(HandleState state) {
    // Run means the handle is still going after the touch-up ended and is ignored.
    if (state == HandleState.Charge) {
      finishSession(true);
      machine.changeState(machine.getChargingState());
    } else if (state != HandleState.Run) {
      finishSession(true);
      machine.changeState(machine.getStandByState());
    }
  }
}
