package app.brushing2;

import java.util.List;

/**
 * The handle stopped after the routine's target time was reached. The session is stored now; once
 * its report and analysis are set on the machine (the store clears the buffers then), the touch-up
 * window follows when the analysis holds segments to touch up (a motion-sensor handle's report
 * does): the touch-up init state shows the session report and either continues into touch-up
 * brushing (whose target reads the analysis) or completes the session (its end reported, the stored
 * sessions flushed). With none, the session completes at once, as the window's end does.
 */
class FinishedState extends SessionIdState {

  FinishedState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  void inheritFrom(BaseState previous) {
    super.inheritFrom(previous);
    // Entered from BrushingState only, so the previous state carries the session's progress and id.
    SessionIdState state = (SessionIdState) previous;
    this.segmentCount = state.segmentCount;
    this.sessionId = state.sessionId;
  }

  @Override
  void start() {
    ui.setPressureVisible(false);
    ui.setBrushMotionVisible(false);
    machine.getDataStore().setUpdateListener(() -> handler.post(this::offerTouchUp));
    machine.getDataStore().processCurrentSession2(machine.getBrushingTime());
  }

  private void offerTouchUp() {
    machine.getDataStore().setUpdateListener(null);
    List<Integer> segments = machine.getBrushModeListener().getSegmentSequence();
    if (segments != null && !segments.isEmpty()) {
      machine.changeState(machine.getTouchupInitState());
    } else {
      finishSession(true);
      machine.changeState(machine.getStandByState());
    }
  }
}
