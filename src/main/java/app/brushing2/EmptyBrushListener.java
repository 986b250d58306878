/*
 * BrushListener whose void methods all do nothing and whose two boolean queries both return false,
 * for code that needs a listener but no brush actions.
 */
package app.brushing2;

import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;

/**
 * Placeholder listener for various use cases.
 */
public class EmptyBrushListener implements BrushListener {
    @Override
    public void onBrushEnd() {

    }

    @Override
    public void sendData() {

    }

    @Override
    public void setMode(BrushMode.Mode mode) {

    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void onCalibrationFailure(int failedCount) {

    }

    @Override
    public void setLevel(int intensity) {

    }

    @Override
    public void release() {

    }

    @Override
    public void updateBrushHead(BrushHead brushHead) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void flush() {

    }

    @Override
    public void calibrate() {

    }

    @Override
    public void attachBrushHead(BrushHead brushHead) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void finish2() {

    }

    /**
     * If used as the manager in MandatoryFirmwareState, checkFirmwareUpdate sees a handle neither
     * running nor charging and continues the connection straight away.
     */
    @Override
    public boolean isCharging() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Ignores both values, like setMode and setDuration.
     */
    @Override
    public void setModeWithDuration(BrushMode.Mode mode, int duration) {

    }
}
