/*
 * Shared base for the states of a brushing-session state machine held by SessionManager2. Each
 * state keeps the machine, a UI listener and a session listener. Subclasses override only the
 * empty event hooks they react to: pressure, raw packets, progress, handle state, mode checks and
 * Watson callbacks. All transitions go through machine.changeState. onComplete and finishSession
 * hold the common end-of-session steps that subclasses reuse.
 */
package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingBaseFragment;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets;
import com.philips.cdp.ohc.watson.WatsonAnalysisResponse;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult;
import com.philips.cdp.ohc.watson.model.WatsonState;

import app.brushing.sync.PressureReading;

import app.di.AppKoinModules;

import app.strings.Analytics2;

abstract class BaseState implements WatsonAnalysisResponse.WatsonAnalysisListener {

  protected SessionManager2 machine;
  /**
   * ui and manager start as the machine's default brushing handler and session store. They can be
   * replaced through setUi and setManager, or copied from another state by inheritFrom.
   */
  protected BrushingEventListener ui;
  protected BrushListener manager;

  BaseState(SessionManager2 ctx) {
    this.machine = ctx;
    this.ui = ctx.getBrushingHandler();
    this.manager = ctx.getSessionStore();

    // Registering in the constructor makes any state that is built a Watson analysis listener.
    // inheritFrom later registers the active state again through the machine.
    WatsonAnalysisResponse.setWatsonAnalysisListener(this);
  }

  public void onEnter() {
  }

  /**
   * The default forward transition goes to the machine's IMU-locked state. SessionIdState adds UI
   * and buffer cleanup after this call.
   */
  public void goToNextState() {
    machine.changeState(machine.getImuLockedState());
  }

  /**
   * The UI is told first, then the machine returns to the init state and refreshes, and only then
   * does the session listener's finish2 run.
   */
  void onComplete() {
   ui.onBrushingFinished();
    switchToPrevious();
    machine.refresh();
    manager.finish2();
  }

  /**
   * Sensors are released before the data store uploads the session and is flushed. BrushingState
   * instances skip onTouchUp, so only other states pass watsonFinalized on to the UI.
   */
  void finishSession(boolean watsonFinalized) {
    Analytics2.trackEvent("unsync_moment_sync_time_after_brushing_finihed");

    releaseSensors();
    machine.getDataStore().uploadSession();
    machine.flushDataStore();
    if (!(this instanceof BrushingState)) {
      ui.onTouchUp(watsonFinalized);
    }
  }

  void onDeviceReady() {
    manager.resume();
  }

  /**
   * A null argument restores the machine's default handler without calling updateMode. A non-null
   * one is installed, and updateMode lets the state push its current mode to the new UI.
   */
  void setUi(BrushingEventListener newUi) {
    if (newUi == null) {
      ui = machine.getBrushingHandler();
    } else {
      ui = newUi;
      updateMode();
    }
  }

  protected void updateMode() {
  }

  /**
   * Null likewise falls back to the machine's session store.
   */
  public void setManager(BrushListener manager) {
    if (manager == null) {
      this.manager = machine.getSessionStore();
    } else {
      this.manager = manager;
    }
  }

  void onPrepare() {
  }

  public void onUpdate() {
  }

  void onModeCheck(int modeCode) {
  }

  /**
   * Copies both listeners from the outgoing state so a transition keeps the same UI and session
   * store, then makes this state the machine's Watson listener.
   */
  void inheritFrom(BaseState state) {
    this.ui = state.ui;
    this.manager = state.manager;
    machine.setWatsonListener(this);
  }

  void onSessionTimeout() {
  }

  void onProgress(int seconds) {}

  void start() {}

  void setFeedback(boolean enable) {
    machine.getBleCallback().setFeedbackEnabled(enable);
  }

  boolean isAssessmentUi() {
    return ui instanceof FirstBrushingBaseFragment;
  }

  boolean isSummaryUi() {
    return ui instanceof BrushingEventAdapter;
  }

  private void releaseSensors() {
    AppKoinModules.INSTANCE.getDependencies().getSensorController().release();
  }


  public void onPressure(PressureReading reading) {
  }

  void onRawPackets(RawSensorPackets packet) {
  }

  void onHandleState2(HandleState state) {
  }

  @Override
  public void onCalibrationDone(boolean isSuccess) {
  }

  @Override
  public void onProcessDone(WatsonAnalysisResult watsonAnalysisResult) {
  }

  @Override
  public void onError(int i) {
  }

  @Override
  public void onWatsonStateChanged(WatsonState watsonState) {
    // Calibration data is stored only once the machine reports Watson as calibrated; earlier state
    // changes are dropped.
    if (machine.isWatsonCalibrated()) {
      machine.storeCalibrationData(watsonState);
    }
  }

  protected void refreshUi() {
    // While the progress-report upgrade is shown, the session listener is not started again.
    if (machine.isProgReportUpgradeShown()) {
      return;
    }

    manager.start2();
  }

  /**
   * The base fallback is the init state, which onComplete relies on.
   */
  protected void switchToPrevious() {
    machine.changeState(machine.getInitState());
  }

}
