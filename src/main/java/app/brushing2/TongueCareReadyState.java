/*
 * Ready state for a persistent session. Run goes to the touch-up resume state, and every other
 * handle state goes to the parent after the timer is cancelled.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

class TongueCareReadyState extends StateCountdown {

  TongueCareReadyState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  protected boolean isPersistentSession() {
    return true;
  }

  @Override
  void onHandleState2(HandleState state) {
    timer.cancel();
    if (state == HandleState.Run) {
      machine.changeState(machine.getTouchupResumeState());
    } else {
      super.onHandleState2(state);
    }
  }
}
