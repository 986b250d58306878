/*
 * Interrupt handling for touch-up: the same reconnect logic, resuming into the touch-up paused or
 * touch-up brushing states.
 */
package app.brushing2;

class HomeNavigation extends BrushingInterruptState {

  HomeNavigation(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  protected BaseState getResumeState() {
    return machine.getTouchupPausedState();
  }

  @Override
  protected BaseState getFallbackState() {
    return machine.getTouchupBrushingState();
  }

}
