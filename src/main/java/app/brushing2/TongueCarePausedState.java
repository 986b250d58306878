/*
 * Paused tongue-care state. Run resumes tongue-care brushing, while Charge closes out the session
 * and moves to charging. An incomplete session is ended through the tongue-care session only when
 * the count is at least 10. The UI is told the session ended in either case.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

import app.elvivik.support.CrashLogUtils;

public class TongueCarePausedState extends StateCountdown {

  TongueCarePausedState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  protected void updateMode() {
    ui.onBrushModeChanged(machine.getBrushMode());
    // Along with pushing the mode, the UI event listener is cleared.
    ui.setUiEventListener(null);
  }

  @Override
  void onHandleState2(HandleState state) {
    timer.cancel();
    if (state == HandleState.Run) {
      machine.changeState(machine.getTongueCareBrushingState());
    } else if (state == HandleState.Charge) {
      handleIncompleteSession();
      machine.changeState(machine.getChargingState());
    }
  }

  @Override
  protected void handleIncompleteSession() {
    if (getSegmentCount() >= 10) {
      CrashLogUtils.logLabeled("sessiondbhelper_line_64",
          "StateTongueCarePaused:handleIncompleteSessionEnd()");
      machine.getTongueCareSession().endIncompleteSession(getSegmentCount());
      closeSession();
    }
    ui.onSessionEnded();
  }


}
