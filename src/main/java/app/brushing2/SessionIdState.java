/*
 * Base for states that own a brushing session id and a progress count. initSessionInfo first
 * applies its argument as the session id in the data store, then asks the handle over BLE for its
 * id. A successful read replaces sessionId and saves it. handleIncompleteSession handles a session
 * that was cut short. From a brushing time of 10 onward, the session is processed and closed, and
 * calibration mode is turned off on the main looper once the data store reports its buffers
 * cleared. Shorter sessions are discarded.
 */
package app.brushing2;

import android.os.Handler;
import android.os.Looper;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.CrashLogUtils;

import callback.Callback;

import sync.session.OnlineSessionDataUpdater;

abstract class SessionIdState extends BaseState {

  /**
   * Progress in seconds, set by subclasses from progress updates and copied between states on
   * transitions.
   */
  protected int segmentCount;
  int sessionId;

  private OnlineSessionDataUpdater.OnBufferClearedListener endAction = () -> scheduleReset();
  protected Handler handler;

  SessionIdState(SessionManager2 ctx) {
    super(ctx);

    handler = new Handler(Looper.getMainLooper());
  }

  static void applySessionId(SessionIdState state, int sessionId) {
    state.storeSessionId(sessionId);
  }

  protected boolean isPersistentSession() {
    return false;
  }

  private void fetchSessionId() {
    CrashLogUtils
        .logLabeled("sessiondbhelper_line_64", "SessionStoreHelper:getCurrentSessionIdFromHandle()");
    TuscanyLog.i("SessionManager", "Get current session id from BLE is initiated .. ");
    Callback<Integer> bleGetSessionIdHandler = new Callback<Integer>() {
      @Override
      public void onSuccess(Integer sessionId) {
        CrashLogUtils
            .logLabeled("sessiondbhelper_line_64", "SessionStoreHelper:handler.post->onSessionIdRead()");
        SessionIdState.applySessionId(SessionIdState.this, sessionId);
      }

      @Override
      public void onError(int i, String errorMessage) {
        TuscanyLog.i("BLE", "onError:" + errorMessage);
      }

    };

    machine.getBleCallbackAsX().setSessionIdListener(bleGetSessionIdHandler);
  }

  private boolean isSessionLimitReached() {
    // A session is kept once the machine's brushing time is 10 or more.
    return machine.getBrushingTime() >= 10;
  }

  private void resetPending() {
    machine.setWatsonCalibrationMode(false);
  }

  private void scheduleReset() {
    // Posting runs the calibration change on the main looper whatever thread the buffer callback
    // arrives on.
    handler.post(() -> resetPending());
  }

  protected int getSegmentCount() {
    return segmentCount;
  }

  protected void handleIncompleteSession() {
    if (isSessionLimitReached()) {
      machine.getDataStore().setUpdateListener(endAction);
      CrashLogUtils.logLabeled("sessiondbhelper_line_64","SessionStoreHelper:handleIncompleteSessionEnd()");
      machine.getDataStore().processCurrentSession2(machine.getBrushingTime());
      closeSession();
    } else {
      // Persistent sessions still re-enable calibration mode and close the Watson connection
      // before their buffers are cleared.
      if (isPersistentSession()) {
        machine.setWatsonCalibrationMode(true);
        closeSession();
      }
      ui.onSessionEnded();
      machine.getDataStore().clearBuffers();

      ui.onBrushingRestarted();
    }
  }

  void initSessionInfo(int sessionDuration) {
    // The argument is used directly as the provisional session id; overrides of onSessionIdRead2
    // may instead compare it with the current one.
    TuscanyLog.i("SessionStoreHelper", "initSessionInfo with session ID : " + sessionDuration);
    onSessionIdRead2(sessionDuration);
    fetchSessionId();
  }

  protected void onSessionIdRead2(int newSessionId) {
    CrashLogUtils.logLabeled("sessiondbhelper_line_64", "SessionStoreHelper:onSessionIdRead()");
    sessionId = newSessionId;
    updateSessionId();
  }

  private void storeSessionId(int sessionId) {
    TuscanyLog.i("SessionStoreHelper", "onSessionIdReadComplete update session ID : " + sessionId);
    this.sessionId = sessionId;
    saveSessionId(sessionId);
  }

  void closeSession() {
    machine.disconnectWatsonIfNeeded();
  }

  protected void updateSessionId() {
    CrashLogUtils
        .logLabeled("sessiondbhelper_line_64", "SessionStoreHelper:updateCurrentSessionId():" + machine.getDataStore());
    // The id is passed to the data store together with isPersistentSession.
    machine.getDataStore().setCurrentSession2(sessionId, isPersistentSession());
  }

  protected void saveSessionId(int sessionId) {
    machine.getDataStore().setSessionId(sessionId);
  }

  @Override
  public void goToNextState() {
    // After the base transition, the UI is told the session ended and the buffers are cleared.
    super.goToNextState();
    ui.onSessionEnded();
    machine.getDataStore().clearBuffers();
  }
}
