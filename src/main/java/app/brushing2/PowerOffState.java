package app.brushing2;

/**
 * Leaves the connect-new-handle flow while a handle is connected and ready: the session
 * notifications are turned off and the handle is disconnected, so the machine starts over from
 * the init state once the disconnect is reported.
 */
class PowerOffState extends BaseState {

  PowerOffState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  void start() {
    machine.getBleCallback().stopSession();
    machine.getBleCallback().disconnect();
  }
}
