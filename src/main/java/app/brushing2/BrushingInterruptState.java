/*
 * Decides what follows a brushing interruption by waiting briefly for the handle to come back.
 * start tells the UI brushing resumed and posts a 1.2 second reset on the main looper. If
 * onDeviceReady arrives first, the reset is cancelled and session info is read again.
 * onSessionIdRead2 then picks the next state from whether the id matched and from the handle
 * state. Subclasses swap the resume and fallback targets.
 */
package app.brushing2;

import android.os.Handler;
import android.os.Looper;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

import app.elvivik.support.CrashLogUtils;

class BrushingInterruptState extends SessionIdState {

  /**
   * If this runs, the pending session is dropped: buffers are cleared and the machine returns to
   * the init state.
   */
  private Runnable resumeAction = () -> resetPending();

  private Handler resumeHandler;

  BrushingInterruptState(SessionManager2 ctx) {
    super(ctx);

    resumeHandler = new Handler(Looper.getMainLooper());
  }

  private void resetPending() {
    ui.onSessionEnded();
    machine.getDataStore().clearBuffers();
    machine.changeState(machine.getInitState());
    ui.onBrushingCompleted();
  }

  @Override
  void inheritFrom(BaseState other) {
    super.inheritFrom(other);

    // The cast requires the previous state to be a SessionIdState; any other type throws
    // ClassCastException.
    SessionIdState state = (SessionIdState) other;
    this.segmentCount = state.segmentCount;
    this.sessionId = state.sessionId;
  }

  @Override
  protected void onSessionIdRead2(int newSessionId) {
    // A different id means the handle started a new session, so the old one is closed out before
    // moving to charging or standby.
    if (newSessionId != sessionId) {
      handleIncompleteSession();
      if (machine.getHandleState() == HandleState.Charge) {
        machine.changeState(machine.getChargingState());
      } else {
        machine.changeState(machine.getStandByState());
      }
    } else {
      // With the same id, a running handle continues in the fallback state; otherwise the session
      // resumes in the paused state.
      if (machine.getHandleState() == HandleState.Run) {
        machine.changeState(getFallbackState());
      } else {
        machine.changeState(getResumeState());
      }
    }
  }

  protected BaseState getResumeState() {
    return machine.getPausedState();
  }

  protected BaseState getFallbackState() {
    return machine.getBrushingState();
  }

  @Override
  void start() {
    ui.onBrushingResumed();
    resumeHandler.postDelayed(resumeAction, 1200);
  }

  @Override
  void onDeviceReady() {
    resumeHandler.removeCallbacks(resumeAction);
    CrashLogUtils
        .logLabeled("sessiondbhelper_line_64", "StateBrushingInterrupt:onDeviceConnected()");
    initSessionInfo(machine.getPressureLevel());
  }
}
