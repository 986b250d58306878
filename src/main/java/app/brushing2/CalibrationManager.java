/*
 * Machine state for an IMU lock-up: start resets the Watson model, tracks the lock-up and, where
 * the handle feature supports the lock UI, calls manager.stop(); onEnter sends data, reinitialises
 * the model and tracks the unlock.
 */
package app.brushing2;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisResult;

import app.elvivik.support.TuscanyUtils;

class CalibrationManager extends BaseState {

    CalibrationManager(SessionManager2 machine) {
        super(machine);
    }

    @Override
    public void onEnter() {
        manager.sendData();
        machine.initWatsonModel();
        AnalyticsTracker.trackAction("sendData", "imuUnlocked", "IMU unlock detected");
    }

    @Override
    public void onProcessDone(WatsonAnalysisResult result) {
        machine.changeState(machine.getCalibrationState());
    }

    @Override
    void start() {
        machine.resetWatsonModel();
        AnalyticsTracker.trackAction("sendData", "technicalError", "IMU lock up detected");
        if (TuscanyUtils.getHandleFeature().isIMULockUISupported()) {
            manager.stop();
        }
    }
}
