/*
 * Paused state that reports the brush mode settings to the UI and gives 10 seconds, ticking each
 * second, for brushing to resume. Run resumes in touch-up brushing. A timeout, the timer ending or
 * Charge finish the session and move to standby or charging.
 */
package app.brushing2;

import android.os.CountDownTimer;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

class PauseState extends BaseState {

  private PauseTimer pauseTimer;

  PauseState(SessionManager2 ctx) {
    super(ctx);
  }


  private void startPauseTimer() {
    // The timer is created once and restarted on later starts.
    if (pauseTimer == null) {
      pauseTimer = new PauseTimer();
    }
    pauseTimer.start();
  }

  @Override
  void start() {
    ui.onSessionReport(machine.getBrushModeSettings());
    startPauseTimer();
  }


  @Override
  protected void updateMode() {
    ui.onSessionReport(machine.getBrushModeSettings());
  }

  @Override
  void onComplete() {
    // The base onComplete has already switched to the init state before the timer is cancelled and
    // the session is finished.
    super.onComplete();
    pauseTimer.cancel();
    finishSession(true);
  }

  @Override
  void onSessionTimeout() {
    pauseTimer.cancel();
    finishSession(true);
    machine.changeState(machine.getStandByState());
  }

  @Override
  void onHandleState2(HandleState state) {
    // Every handle state cancels the timer. States other than Charge and Run leave the machine
    // here with no timer running.
    pauseTimer.cancel();
    if (state == HandleState.Charge) {
      finishSession(true);
      machine.changeState(machine.getChargingState());
    } else if (state == HandleState.Run) {
      machine.changeState(machine.getTouchupBrushingState());
    }
  }

  private class PauseTimer extends CountDownTimer {


    public PauseTimer() {
      super(10000L, 1000L);
    }

    @Override
    public void onFinish() {
      cancel();
      finishSession(true);
      machine.changeState(machine.getStandByState());
    }

    @Override
    public void onTick(long millisUntilFinished) {
      ui.onTimeElapsed((int) (millisUntilFinished / 1000));
    }
  }

}
