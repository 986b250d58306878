/*
 * Runs a tongue-care brushing session for SessionManager2. start() refreshes the brush mode on the
 * UI and opens the session, and onProgress reports the time remaining against the routine length.
 * When the handle goes to stand-by or charge, that event decides whether the session is stored and
 * which state follows.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

import app.elvivik.support.CrashLogUtils;

class TongueCareBrushingState extends SessionIdState {

    private boolean reachedTargetTime = false;


    TongueCareBrushingState(final SessionManager2 sessionManager) {
        super(sessionManager);
    }


    @Override
    protected void updateSessionId() {
        machine.getTongueCareSession().updateSession(sessionId, false);
    }


    /**
     * Remaining time is the routine length from getSessionId() minus the elapsed time; for a
     * length of 120 with 45 seconds brushed, this is 75.
     */
    protected int computeRemainingTime(final int brushingTime) {
        return machine.getSessionId() - brushingTime;
    }

    @Override
    protected void saveSessionId(int sessionId) {
        machine.getTongueCareSession().saveSessionValue(sessionId);
    }

    @Override
    void start() {
        startTongueCareTimer();
        CrashLogUtils.logLabeled("sessiondbhelper_line_64", "StateTongueCareBrushing:enterState()");
        initSessionInfo(machine.getPressureLevel());
        machine.getBleCallback().notifyStopped("Live brushing started", false);
        BrushingAnalytics.sendBrushingStart();
    }

    protected void startTongueCareTimer() {
        machine.stopLogging();
        ui.onBrushModeChanged(machine.getBrushMode());
    }


    @Override
    void onComplete() {
        machine.changeState(machine.getInterruptState());
    }


    /**
     * Once brushingTime equals the routine length, later ticks are ignored until the next
     * handle-state event clears the flag.
     */
    @Override
    void onProgress(int brushingTime) {
        if (reachedTargetTime) {
            return;
        }
        if (brushingTime == machine.getSessionId()) {
            reachedTargetTime = true;
        }
        segmentCount = brushingTime;
        ui.onProgressUpdated(computeRemainingTime(brushingTime));
    }

    @Override
    protected void updateMode() {
        ui.onBrushModeChanged(machine.getBrushMode());
    }

    @Override
    void onHandleState2(HandleState handleState2) {
        switch (handleState2) {
            case Standby:
                // The session is stored and closed only if the target was hit or the last count
                // reached the length; otherwise brushing only pauses.
                if (reachedTargetTime || segmentCount >= machine.getSessionId()) {
                    machine.getTongueCareSession().storeSession2(getSegmentCount());
                    segmentCount = 0;
                    CrashLogUtils.logLabeled("sessiondbhelper_line_64", "StateTongueCareBrushing:onHandleState(Standby)");
                    closeSession();
                    machine.changeState(machine.getTongueCareStandByState());
                } else {
                    machine.changeState(machine.getTongueCarePausedState());
                }
                break;
            case Charge:
                // On charge, the session is stored only if the count reached at least 10; the
                // charging state follows either way.
                if (getSegmentCount() >= 10) {
                    CrashLogUtils.logLabeled("sessiondbhelper_line_64", "StateTongueCareBrushing:onHandleState(Charge)");
                    machine.getTongueCareSession().storeSession2(getSegmentCount());
                    closeSession();
                }
                machine.changeState(machine.getChargingState());
                ui.onSessionEnded();
                break;
            default:
                break;
        }
        // Cleared after every handle-state event, so the target check starts over.
        reachedTargetTime = false;
    }

}
