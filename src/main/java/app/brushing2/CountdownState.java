/*
 * Runs a 31 second countdown while waiting for the handle to start running, ticking the remaining
 * seconds to the UI. The countdown ending, a session timeout, a missing active OblaNia half a
 * second after onPrepare, or the UI's paused-listener callback all lead to standby. Run moves to
 * tongue-care brushing, and Charge moves to charging.
 */
package app.brushing2;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

public class CountdownState extends StateGoingToBrushing {

  /**
   * This value is shared by all instances and is never reset here. The first start makes it 0, the
   * second makes it 1, and later starts remove the listener.
   */
  static int modeIndex = -1;

  private CompletionListener timeoutAction = () -> completeTimeout();
  protected TimeoutTimer countdown;
  private final Handler checkHandler = new Handler(Looper.getMainLooper());
  private final Runnable timeoutCheck = () -> checkTimeout();

  CountdownState(SessionManager2 ctx) {
    super(ctx);

    countdown = new TimeoutTimer();
  }

  private void completeTimeout() {
    ui.onSessionEnded();
    countdown.cancel();
    machine.changeState(machine.getStandByState());
  }

  private void abortTimer() {
    checkHandler.removeCallbacks(timeoutCheck);
    countdown.cancel();
    machine.changeState(machine.getChargingState());
    ui.onSessionEnded();
  }

  private void checkTimeout() {
    // This runs half a second after onPrepare and ends the countdown when getActiveOblaNia returns
    // null.
    if (machine.getActiveOblaNia() == null) {
      completeTimeout();
    }
  }

  static void finishCountdown(CountdownState state) {
    state.completeTimeout();
  }

  private void applyMode() {
    int idx = modeIndex;

    // A value of 0 adds the timeout listener, 1 sets it, and anything else removes it.
    if (idx == 0) {
      ui.addPausedUiEventListener(timeoutAction);
    } else if (idx == 1) {
      ui.setPausedUiEventListener(timeoutAction);
    } else {
      ui.removePausedUiEventListener(timeoutAction);
    }
  }

  @Override
  void onSessionTimeout() {
    completeTimeout();
  }

  @Override
  void start() {
    machine.getBleCallback().setCountdownActive(true);
    modeIndex++;
    applyMode();
    countdown.start();
  }

  @Override
  void onPrepare() {
    checkHandler.postDelayed(timeoutCheck, 500);
  }

  @Override
  protected void updateMode() {
    applyMode();
  }


  @Override
  void onHandleState2(HandleState state) {
    if (state == HandleState.Run) {
      // The pending check and the timer are both stopped before leaving, so neither can end the
      // countdown after the move.
      checkHandler.removeCallbacks(timeoutCheck);
      countdown.cancel();
      machine.changeState(machine.getTongueCareBrushingState());
    } else if (state == HandleState.Charge) {
      abortTimer();
    }

  }

  protected class TimeoutTimer extends CountDownTimer {

    public TimeoutTimer() {
      super(31000L, 1000L);
    }

    @Override
    public void onFinish() {
      finishCountdown(CountdownState.this);
    }

    @Override
    public void onTick(long l) {
      // The division truncates, so 30999 ms remaining shows as 30.
      ui.onSegmentTimeUpdated((int) (l / 1000));
    }
  }

}
