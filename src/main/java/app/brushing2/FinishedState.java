package app.brushing2;

/**
 * The handle stopped after the routine's target time was reached. The session is stored now, so
 * its report and analysis are set on the machine while the touch-up window that follows runs: the
 * touch-up init state shows the session report and either continues into touch-up brushing (whose
 * target reads the analysis) or completes the session, which stores it again as an update.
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
    machine.getDataStore().processCurrentSession2(machine.getBrushingTime());
    machine.changeState(machine.getTouchupInitState());
  }
}
