/*
 * Runs a 16-second countdown while brushing is paused, updating the UI once per second with the
 * seconds left. A Run handle state cancels it and moves to the resume state. A Charge state
 * records the incomplete session and moves to charging. A timeout, a prepare event, the UI
 * callback or the timer running out all finish the routine, which records the incomplete session,
 * cancels any device transport and returns to standby.
 */
package app.brushing2;

import android.os.CountDownTimer;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

/**
 * Entered when brushing is interrupted; a countdown finishes the session unless brushing resumes or the handle
 * is put back on the charger in time.
 */
class StateCountdown extends SessionIdState {

    /**
     * Registered as the UI event listener in start, so the UI can end the session through
     * onTimeout.
     */
    protected Callback timeoutAction = this::onTimeout;

    /**
     * Created on the first start and reused on later entries; the cancel calls elsewhere rely on
     * start having run first.
     */
    protected CountdownTimerTask timer;

    StateCountdown(SessionManager2 machine) {
        super(machine);
    }

    /**
     * Lets the timer's onFinish finish the routine through the outer state instance.
     */
    static void cancelAndFinish(StateCountdown thiz) {
        thiz.finishRoutine();
    }

    /**
     * Cancelling the timer first stops further ticks and a second onFinish before the state
     * changes to standby.
     */
    private void finishRoutine() {
        timer.cancel();
        handleIncompleteSession();
        if (machine.getDeviceTransport() != null) {
            machine.getDeviceTransport().cancel();
        }
        machine.changeState(machine.getStandByState());
    }

    /**
     * Start the countdown
     */
    private void startCountdown() {
        if (this.timer == null) {
            timer = new CountdownTimerTask();
        }
        timer.start();
    }

    @Override
    void onSessionTimeout() {
        onTimeout();
    }

    /**
     * previous must be a SessionIdState or the cast throws; carrying the session id over keeps the
     * quit analytics tied to the same session.
     */
    @Override
    void inheritFrom(BaseState previous) {
        super.inheritFrom(previous);
        final SessionIdState state = ((SessionIdState) previous);
        this.segmentCount = state.segmentCount;
        this.sessionId = state.sessionId;
    }

    /**
     * Reports the quit with the session id as a string after the state has already moved to
     * standby.
     */
    protected void onTimeout() {
        finishRoutine();
        BrushingAnalytics.sendBrushingQuit(String.valueOf(sessionId));
    }

    /**
     * Hides pressure and motion feedback before the countdown starts, so neither shows during the
     * pause.
     */
    @Override
    void start() {
        ui.setPressureVisible(false);
        ui.setBrushMotionVisible(false);
        startCountdown();
        ui.setUiEventListener(timeoutAction);
        BrushingAnalytics.sendPauseStart();
    }

    @Override
    void onPrepare() {
        onTimeout();
    }

    @Override
    void onComplete() {
        super.onComplete();
        handleIncompleteSession();
        timer.cancel();
    }

    /**
     * Any handle state other than Run or Charge is ignored, and the countdown keeps running.
     */
    @Override
    void onHandleState2(HandleState stateFlow) {
        if (stateFlow == HandleState.Run) {
            if (isSummaryUi()) {
                refreshUi();
            }
            timer.cancel();
            machine.changeState(machine.getResumeState());
        } else if (stateFlow == HandleState.Charge) {
            timer.cancel();
            handleIncompleteSession();
            machine.changeState(machine.getChargingState());
        }
    }

    protected class CountdownTimerTask extends CountDownTimer {

        public CountdownTimerTask() {
            // 16000 ms total, ticking every 1000 ms.
            super(16000L, 1000L);
        }

        @Override
        public void onFinish() {
            ui.onCountdownFinished();
            cancelAndFinish(StateCountdown.this);
            BrushingAnalytics.sendBrushingQuit(String.valueOf(sessionId));
        }

        @Override
        public void onTick(long remaining) {
            // Integer division truncates, so 15400 ms remaining shows as 15.
            ui.onQuadrantTimeUpdated((int) (remaining/1000));
        }
    }
}
