/*
 * Carries one session's flagged positions, scores, durations and brush mode. ReportData fills the
 * three index lists through the live lists their getters return. Callers set the mode time and
 * remaining duration that getProgress reads.
 */
package app.pelverix;

import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.List;

public class SessionReport {
    private int segmentCount;
    private int modeTime;
    private List<MouthMapScores> mouthMapScores;
    private BrushMode.Mode brushMode;
    private int sessionDuration;
    private int remainingDuration;

    public List<Integer> getLocationIndices() {
        return locationIndices;
    }

    /**
     * Each report gets its own empty lists, and the getters return these same lists, so additions
     * show up in the report.
     */
    private ArrayList<Integer> locationIndices = newList();
    private ArrayList<Integer> pressureIndices = newList();
    private ArrayList<Integer> scrubbingIndices = newList();

    private ArrayList<Integer> newList() {
        return new ArrayList<>();
    }
    /**
     * Remaining starts equal to the whole duration until setRemainingDuration lowers it.
     */
    public SessionReport(int duration) {
        this.sessionDuration = duration;
        this.remainingDuration = duration;
        TuscanyLog.d("SessionManager", "Total session duration:: " + duration);

    }

    public BrushMode.Mode getBrushMode() {
        return brushMode;
    }

    /**
     * The share of the mode time brushed so far, in percent; 0 when the mode has no time.
     */
    public int getProgress() {
        if (modeTime <= 0) {
            return 0;
        }
        // Uses integer math. With mode time 120 and 30 left, 90 * 100 / 120 = 75; with 0 left the
        // result is 100, and the min caps it there.
        return Math.min(100, (modeTime - remainingDuration) * 100 / modeTime);
    }

    public int getRemainingDuration() {
        return remainingDuration;
    }

    public int getModeTime() {
        return modeTime;
    }

    public List<Integer> getPressureIndices() {
        return pressureIndices;
    }

    public List<MouthMapScores> getMouthMapScores() {
        return mouthMapScores;
    }

    public List<Integer> getScrubbingIndices() {
        return scrubbingIndices;
    }

    public int getSessionDuration() {
        return sessionDuration;
    }

    public void setSegmentCount(int count) {
        this.segmentCount = count;
    }

    public void setBrushMode(BrushMode.Mode pictureMode) {
        this.brushMode = pictureMode;
    }

    public void setRemainingDuration(int last) {
        this.remainingDuration = last;
    }

    public void setModeTime(int secondsInPlace) {
        this.modeTime = secondsInPlace;
    }

    public void setMouthMapScores(List<MouthMapScores> mouthMapScores) {
        this.mouthMapScores = mouthMapScores;
    }

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    /**
     * Calls the two setters in that order.
     */
    public void setBrushModeAndTime(BrushMode.Mode pictureMode, int secondsInPlace) {
        setBrushMode(pictureMode);
        setModeTime(secondsInPlace);
    }
}
