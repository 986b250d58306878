package app.brushing2;

import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;

/**
 * Receives the brushing session's events from the current state of SessionManager2, so the screen
 * showing the session can follow it. EmptyBrushListener is the do-nothing listener used while no
 * screen is attached.
 */
public interface BrushListener {

    /**
     * The session has ended on the handle.
     */
    default void onBrushEnd() {
    }

    void sendData();

    void setMode(BrushMode.Mode mode);

    void setDuration(int duration);

    void onCalibrationFailure(int failedCount);

    void setLevel(int intensity);

    void release();

    void updateBrushHead(BrushHead brushHead);

    void pause();

    void resume();

    void stop();

    void cancel();

    void flush();

    void calibrate();

    void attachBrushHead(BrushHead brushHead);

    void refresh();

    void reset();

    void finish2();

    /**
     * Brushing has started on the handle.
     */
    default void start2() {
    }

    boolean isCharging();

    boolean isRunning();

    void setModeWithDuration(BrushMode.Mode mode, int duration);
}
