/*
 * Continues an interrupted brushing session by keeping the copied progress and session id; start
 * only refreshes the target and tells the UI to resume.
 */
package app.brushing2;

class RestartBrushingState extends BrushingState {

  RestartBrushingState(SessionManager2 ctx) {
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
