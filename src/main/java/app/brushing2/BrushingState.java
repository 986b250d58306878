/*
 * Live brushing state. It tracks elapsed seconds in segmentCount, drives segment guidance and
 * forwards sensor and Watson results to the UI. start resets the counters, announces the mode,
 * reads session info and sends start analytics. onProgress and onProcessDone then update the UI
 * only when a value changes. Handle-state events choose between the finished, paused and charging
 * states. getBrushMode, getRemaining, getCurrentSegment and prepareBrushing are hooks that let
 * subclasses reuse this flow.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode.Mode;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult;

import app.brushing.sync.PressureReading;

import app.elvivik.support.BrushSegmentUtils;
import app.elvivik.support.CrashLogUtils;

class BrushingState extends SessionIdState {

  /**
   * The mode code captured at start, passed to segment guidance as the target.
   */
  protected int targetSegment;

  /**
   * pressure, scrubbing and subSegment hold the last values sent to the UI, so each is re-sent
   * only when it changes.
   */
  private int pressure;
  private boolean scrubbing;
  private int subSegment;
  /**
   * Set once progress hits the session target so that later ticks are ignored; cleared at start
   * and after every handle-state event.
   */
  private boolean reachedTarget = false;

  BrushingState(SessionManager2 ctx) {
    super(ctx);
  }

  @Override
  public void onPressure(PressureReading reading) {
    updatePressure(reading.getPressureResult());
  }

  private void updatePressure(int pressureValue) {
    // The pressure indicator is shown only when the value equals the ordinal of
    // WATSON_PRESSURE_HIGH; any other value hides it.
    if (pressure != pressureValue) {
      boolean flag =
          WatsonAnalysisConstants.PressureResult.WATSON_PRESSURE_HIGH.ordinal()
              == pressureValue;
      ui.setPressureVisible(flag);
      pressure = pressureValue;
    }
  }

  @Override
  void onRawPackets(RawSensorPackets packet) {
    machine.getDataStore().addRawSensorPacket(packet);
  }

  @Override
  protected boolean isPersistentSession() {
    return false;
  }

  private boolean shouldSkipMode(int modeCode) {
    // For mode code 3 the session is skipped if setting the brush to tongue care fails, or if the
    // machine's mode is not TONGUE_CLEAN afterwards. Other codes never skip.
    if (modeCode == 3) {
      if (!machine.getBleCallbackAsX().setBrushMode(RoutineIdToBrushMode.TONGUE_CARE)) {
        return true;
      }

      if (machine.getBrushMode() != Mode.TONGUE_CLEAN) {
        return true;
      }
    }
    return false;
  }

  protected Mode getBrushMode() {
    return machine.getBrushMode();
  }

  protected int getRemaining(int count) {
    // The machine's session id serves as the target here. For example, a target of 120 and a count
    // of 30 give 90.
    return machine.getSessionId() - count;
  }

  protected int getCurrentSegment() {
    // Integer division groups elapsed seconds by the brush head count. For example, 65 seconds
    // with a count of 30 gives segment 2.
    return segmentCount / machine.getBrushHeadCount();
  }

  protected void prepareBrushing() {
    machine.stopLogging();
    ui.onBrushModeChanged(getBrushMode());
  }

  @Override
  void start() {
    startBrushing2();
  }

  private void startBrushing2() {
    targetSegment = machine.getBrushModeCode();
    pressure = 0;
    prepareBrushing();
    // segmentCount is zeroed before guidance so the first guide is for segment 0.
    segmentCount = 0;

    updateSegmentGuidance();

    CrashLogUtils.logLabeled("sessiondbhelper_line_64", "StateBrushing:startBrushing()");
    initSessionInfo(machine.getPressureLevel());

    machine.getBleCallback().notifyStopped("Live brushing started", false);
    machine.getDataStore().setUpdateListener(null);

    // Start analytics are sent only for non-persistent sessions.
    if (!isPersistentSession()) {
      BrushingAnalytics.sendBrushingStart();
    }
    reachedTarget = false;
  }


  @Override
  public void onProcessDone(WatsonAnalysisResult watsonAnalysisResult) {
    machine.getDataStore().addWatsonResult(watsonAnalysisResult);
    // Results are always stored, but the UI is updated only when a UI other than the machine's
    // default handler is attached.
    if (ui != machine.getBrushingHandler()) {
      updatePressure(watsonAnalysisResult.getPressure());

      int segment = watsonAnalysisResult.getSubSegment();

      if (subSegment != segment) {
        ui.onSubSegmentChanged(segment);
        subSegment = segment;
      }

      boolean scrub = watsonAnalysisResult.getSmResult().isScrubbingDetected();

      if (scrubbing != scrub) {
        ui.setBrushMotionVisible(scrub);
        scrubbing = scrub;
      }
    }
  }

  @Override
  void onModeCheck(int modeCode) {
    if (shouldSkipMode(modeCode)) {
      machine.changeState(machine.getStandByState());
    }
  }

  @Override
  void onProgress(int seconds) {
    if (reachedTarget) {
      return;
    }

    int target = machine.getSessionId();

    // A target of 0 never marks the target as reached. With a target of 120, a value of 120 sets
    // reachedTarget and reports 0 remaining, and later calls return early.
    if (target > 0 && seconds == target) {
      reachedTarget = true;
    }

    segmentCount = seconds;
    ui.onProgressUpdated(getRemaining(seconds));
    updateSegmentGuidance();
  }

  @Override
  protected void updateMode() {
    ui.onBrushModeChanged(getBrushMode());
  }

  @Override
  void onComplete() {
    machine.changeState(machine.getInterruptState());
  }

  @Override
  void onHandleState2(HandleState state) {
    if (state == HandleState.Standby) {
      // Standby counts as finished only with a nonzero target that was reached or passed;
      // otherwise brushing pauses. Charge closes out the session before moving to charging.
      if (machine.getSessionId() != 0 && (reachedTarget || segmentCount >= machine.getSessionId())) {
        machine.changeState(machine.getFinishedState());
      } else {
        machine.changeState(machine.getPausedState());
      }
    } else if (state == HandleState.Charge) {
      handleIncompleteSession();
      machine.changeState(machine.getChargingState());
    }

    reachedTarget = false;
  }


  private void updateSegmentGuidance() {
    int currentSegment = getCurrentSegment();

    int segment = BrushSegmentUtils.getGuideSegment(this.getBrushMode(), targetSegment, currentSegment);

    // A guide result of -1 sends nothing. Otherwise Watson, when present, is guided to the segment
    // plus one, and the UI gets the current segment.
    if (segment != -1) {
      if (machine.getWatsonAnalysis() != null) {
        machine.getWatsonAnalysis().guideToSegment(segment + 1, 1);
      }

      ui.onSegmentChanged(currentSegment);
    }
  }

}
