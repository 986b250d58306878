package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

/**
 * The handle sits on its charger. Whoever sends the machine here has already closed the session,
 * so this state only shows that nothing is being brushed and waits for the handle to come off the
 * charger.
 */
class ChargingState extends BaseState {

  ChargingState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  void start() {
    ui.setPressureVisible(false);
    ui.setBrushMotionVisible(false);
    ui.onBrushingStopped();
  }

  @Override
  protected void updateMode() {
    ui.onBrushingStopped();
  }

  @Override
  void onHandleState2(HandleState state) {
    // Any state other than Charge means the handle left the charger. Standby replays the current
    // handle state on entry, so a handle that is already running goes on to brushing.
    if (state != HandleState.Charge) {
      machine.changeState(machine.getStandByState());
    }
  }
}
