/*
 * Decides, once the handle reports Run, whether to go to tongue-care brushing, show a pre-routine
 * screen, or go straight to the brushing state. start activates the BLE callback, clears the last
 * seen handle state and replays the machine's current one, so entry behaves like a fresh
 * notification. onHandleState2 drops repeats, sends Run to goToBrushingIfReady, and moves Charge
 * to the charging state. When the UI is the brushing handler, pendingCheck defers a rerun of the
 * pre-routine checks to the next updateMode call.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode;
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingSummaryJetPackFragment;
import com.philips.cdp.ohc.tuscany.brushing.live.LiveBrushingFragment;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.CrashLogUtils;

/**
 * Cover the scenarios where the 'start' events are triggered while the pre-routine ui is shown, i.e. showing the intro pages, tongue care instructions, etc.
 */
class StateGoingToBrushing extends BaseState {

    /**
     * Set when the brushing handler UI is refreshed, and consumed once by updateMode, which then
     * reruns the pre-routine checks.
     */
    boolean pendingCheck = false;
    /**
     * Last handle state acted on, used to drop repeated notifications. It is cleared at entry, so
     * the replayed handle state is always acted on, and after moving to brushing.
     */
    private HandleState handleState;

    StateGoingToBrushing(SessionManager2 machine) {
        super(machine);
    }

    /**
     * Blocks the move to brushing only when the extended routine is supported and the session id
     * is 180, after telling the UI the session started.
     */
    private boolean checkTongueCare() {
        if (ConnectedProductHelper.isExtendedRoutineSupported()) {
            if (machine.getSessionId() == 180) {
                ui.onSessionStarted();
                return true;
            }
        }
        return false;
    }

    /**
     * The checks short-circuit in order, so once one shows a screen, the later ones are not run.
     */
    private boolean checkPreRoutine() {
        // Process all the one-time screens, i.e. pre-routine ui, summary ui, etc.
        return checkToothbrushModel() || checkTongueCare() || checkPreRoutineMsg();
    }

    /**
     * Session id 20 with a brushing time of 3 releases the manager and goes to tongue-care
     * brushing; the same session with a time of 5 goes on to the pre-routine checks.
     */
    private void goToBrushingIfReady() {
        pendingCheck = false;
        if (this.machine.getSessionId() == 20 && this.machine.getBrushingTime() < 5) {
            CrashLogUtils.logLabeled("livebrusingutils_27773", "launchTongueCareModalView() from checkGoingToBrushingState():StateStandby");
            manager.release();
            machine.changeState(machine.getTongueCareBrushingState());
            return;
        }
        // Identity comparison: only the exact handler object held by the machine sets
        // pendingCheck.
        if (this.ui == machine.getBrushingHandler()) {
            pendingCheck = true;
            refreshUi();
        }
        // The first-brushing summary always moves to brushing. Otherwise the state moves to brushing
        // only when no pre-routine screen was shown.
        if (ui instanceof FirstBrushingSummaryJetPackFragment) {
            machine.changeState(machine.getBrushingState());
        } else if (!checkPreRoutine()) {
            // Session 20 skips this extra refresh of the live brushing fragment.
            if (ui instanceof LiveBrushingFragment && this.machine.getSessionId() != 20) {
                refreshUi();
            }
            machine.changeState(machine.getBrushingState());
            handleState = null;
        }
    }
    /**
     * A brushing time of at least 5 while the handle is in Run shows the paused message and keeps
     * the state from moving to brushing.
     */
    private boolean checkPreRoutineMsg() {
        TuscanyLog.i("BLE","checkPreRoutineMsg, brushing time=" + machine.getBrushingTime() + ", state=" + machine.getHandleState());
        if(machine.getBrushingTime() >= 5 && machine.getHandleState() == HandleState.Run) {
            ui.onBrushingPaused();
            return true;
        }
        return false;
    }

    /**
     * Applies only when getActiveOblaNia is non-null, its model id is 3, and the adaptive feature
     * is unsupported. If setBrushMode with tongue care returns false, the UI shows brushing
     * started. Otherwise, any mode other than TONGUE_CLEAN shows coaching start. Either case
     * blocks the move to brushing.
     */
    private boolean checkToothbrushModel() {
        if(machine.getActiveOblaNia() != null) {
            if(!ConnectedProductHelper.isAdaptiveFeatureSupported() && machine.getActiveOblaNia().getModelId() == 3){
                if (!machine.getBleCallbackAsX().setBrushMode(RoutineIdToBrushMode.TONGUE_CARE)) {
                    ui.onBrushingStarted();
                    return true;
                } else if(machine.getBrushMode() != BrushMode.Mode.TONGUE_CLEAN) {
                    ui.onCoachingStart();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The BLE callback is activated before the replay, so a Run replay can move the state on with
     * the callback already active; modeIndex is reset only after the replay.
     */
    @Override
    void start() {
        machine.getBleCallback().setActive(true);
        handleState = null;
        onHandleState2(machine.getHandleState());
        CountdownState.modeIndex = -1;
    }

    /**
     * Progress reaches the UI only when it is the first-brushing summary.
     */
    @Override
    void onProgress(int value) {
        if (this.ui instanceof FirstBrushingSummaryJetPackFragment) {
            this.ui.onProgressUpdated(value);
        }
    }


    /**
     * Stops the brushing UI, then reruns the pre-routine checks only if a refresh left them
     * pending; their result does not change state here.
     */
    @Override
    protected void updateMode() {
        ui.onBrushingStopped();
        if (pendingCheck) {
            checkPreRoutine();
            pendingCheck = false;
        }
    }

    @Override
    void onComplete() {
        ui.onSessionComplete();
        super.onComplete();
    }

    /**
     * A repeated Run is ignored. Run returns early, while Charge changes to the charging state and
     * still falls through to the UI stop calls. Every other state only stops motion, session and
     * coaching in the UI.
     */
    @Override
    void onHandleState2(HandleState now) {
        if (handleState == now) {
            return;
        }
        handleState = now;
        if (now == HandleState.Run) {
            goToBrushingIfReady();
            return;
        } else if (now == HandleState.Charge) {
            machine.changeState(machine.getChargingState());
        }
        ui.onMotionStopped();
        ui.onSessionComplete();
        ui.onCoachingStop();
    }

}
