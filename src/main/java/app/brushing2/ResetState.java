package app.brushing2;

/**
 * Touch-up brushing resumed after a pause: like RestartBrushingState for the normal routine, it
 * carries over the touch-up's progress and session id instead of starting them again.
 */
class ResetState extends TouchUpState {

  ResetState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  void inheritFrom(BaseState other) {
    super.inheritFrom(other);

    SessionIdState state = (SessionIdState) other;
    segmentCount = state.segmentCount;
    sessionId = state.sessionId;
  }

  @Override
  void start() {
    targetSegment = machine.getBrushModeCode();
    ui.onResume2();
  }
}
