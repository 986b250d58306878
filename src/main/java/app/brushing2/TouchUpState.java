/*
 * Touch-up brushing, a persistent variant of brushing in TOUCHUP mode. It counts against the
 * machine's keep-alive value instead of the session id, and maps segments through the brush mode
 * listener's segment sequence.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode.Mode;

class TouchUpState extends BrushingState {

  TouchUpState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  protected boolean isPersistentSession() {
    return true;
  }

  @Override
  protected int getRemaining(int count) {
    return machine.getKeepAliveState() - count;
  }

  @Override
  protected Mode getBrushMode() {
    return Mode.TOUCHUP;
  }

  @Override
  protected int getCurrentSegment() {
    int size = machine.getBrushModeListener().getSegmentSequence().size();
    int segment = super.getCurrentSegment();
    // An index past the sequence falls back to 0; for example, index 3 in a 3-entry sequence gives
    // 0.
    if (segment < size) {
      return machine.getBrushModeListener().getSegmentSequence().get(segment);
    } else {
      return 0;
    }
  }

  @Override
  protected void prepareBrushing() {
    ui.onPause2();
  }

  @Override
  void start() {
    super.start();
    BrushingAnalytics.sendTouchUpStart();
  }


  @Override
  void onProgress(int seconds) {
    super.onProgress(seconds);
    // When progress reaches the keep-alive value, the touch-up ends: the session is closed out,
    // the machine moves to touch-up standby, and end analytics are sent with the session id.
    if (segmentCount == machine.getKeepAliveState()) {
      handleIncompleteSession();
      machine.changeState(machine.getTouchupStandByState());
      ui.onMotionStarted();

      BrushingAnalytics.sendTouchUpEnd(sessionId);
    }
  }

  @Override
  protected void updateMode() {
    prepareBrushing();
  }

  @Override
  void onComplete() {
    machine.changeState(machine.getTouchupInterruptState());
  }

  @Override
  void onHandleState2(HandleState state) {
    // Standby always pauses touch-up rather than possibly finishing; other handle states use the
    // base handling.
    if (state == HandleState.Standby) {
      machine.changeState(machine.getTouchupPausedState());
    } else {
      super.onHandleState2(state);
    }
  }
}
