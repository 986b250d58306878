/*
 * Holds the results of one report pass and turns its mouth map scores into a SessionReport.
 * Builders fill it through setters and addFlaggedIndex. buildReportWithOptions then reads
 * mouthMapScores, which must already be set, and records each usable entry whose location,
 * pressure or scrubbing score is below 0.6.
 */
package app.pelverix;

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.PelveRixScoresCalculator;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportData {
    List<Integer> segmentIndices;
    List<Integer> sessionDurations;
    /**
     * Stays -1 unless set, and buildReport sets it only on the path without IMU support.
     */
    private int highPressureCount = -1;
    /**
     * Stays -1 unless set, while totalPressure starts at 0.
     */
    private int totalScrubbing = -1;

    public List<Integer> getFlaggedIndices() {
        return flaggedIndices;
    }

    /**
     * Starts empty and only grows; duplicates are kept.
     */
    List<Integer> flaggedIndices = new ArrayList<>();
    List<MouthMapScores> mouthMapScores;
    private int totalPressure;

    /**
     * Throws NullPointerException until setSegmentIndices has run.
     */
    public int multiplyBySegmentCount(int totalDuration) {
        return totalDuration * segmentIndices.size();
    }

    /**
     * Sorts the stored list in place and returns it, so later reads through getSegmentSequence
     * also see it sorted. The list must be mutable.
     */
    public List<Integer> getSortedIndices() {
        Collections.sort(segmentIndices);
        return segmentIndices;
    }

    public List<Integer> getSessionDurations() {
        return sessionDurations;
    }

    public int getHighPressureCount() {
        return highPressureCount;
    }

    public List<MouthMapScores> getMouthMapScores() {
        return mouthMapScores;
    }

    public int getTotalScrubbing() {
        return totalScrubbing;
    }

    public SessionReport buildReport(int totalDuration) {
        return buildReportWithOffset(totalDuration, 0);
    }

    public SessionReport buildReportWithOffset(int totalDuration, int offset) {
        // Both wrappers keep warnings on.
        return buildReportWithOptions(totalDuration, offset, /*showWarnings=*/true);
    }
    /**
     * offset is only stored as the report's segment count. With warnings on, the chewing-adjusted
     * scores are scanned; otherwise a new list holding the same score objects is scanned. In both
     * cases mouthMapScores must not be null.
     */
    public SessionReport buildReportWithOptions(int totalDuration, int offset, boolean showWarnings) {
        SessionReport report = createReport(totalDuration);
        List<MouthMapScores> mouthMapScoresLocal;
        if (showWarnings) {
            mouthMapScoresLocal = PelveRixScoresCalculator.Companion.adjustChewingSubSegmentScores(mouthMapScores);
        } else {
            // Use an unmodified copy of the scores
            mouthMapScoresLocal = new ArrayList<MouthMapScores>(mouthMapScores);
        }

        // The indices added are positions in the scanned list, not sub-segment values.
        for (int i = 0; i < mouthMapScoresLocal.size(); i++) {
            MouthMapScores mouthMapScore = mouthMapScoresLocal.get(i);
            // Skip undefined/chewing segments
            if (mouthMapScore.subSegment != WatsonAnalysisConstants.WatsonSubSegment.UNDEFINED.ordinal() &&
                    mouthMapScore.subSegment != WatsonAnalysisConstants.WatsonSubSegment.LOWERRIGHT_CHEWING.ordinal() &&
                    mouthMapScore.subSegment != WatsonAnalysisConstants.WatsonSubSegment.LOWERLEFT_CHEWING.ordinal() &&
                    mouthMapScore.subSegment != WatsonAnalysisConstants.WatsonSubSegment.UPPERRIGHT_CHEWING.ordinal() &&
                    mouthMapScore.subSegment != WatsonAnalysisConstants.WatsonSubSegment.UPPERLEFT_CHEWING.ordinal()){
                flagLocation(mouthMapScore, report.getLocationIndices(), i);
                flagPressure(mouthMapScore, report.getPressureIndices(), i);
                flagScrubbing(mouthMapScore, report.getScrubbingIndices(), i);
            }
        }

        report.setSegmentCount(offset);

        return report;
    }

    /**
     * The test is strict: 0.59 is flagged, 0.6 is not.
     */
    private void flagLocation(MouthMapScores mouthMapScoreEntry, List<Integer> locationIndices, int i) {
        if (mouthMapScoreEntry.locationScore < 0.6F) {
            locationIndices.add(i);
        }
    }
    private void flagPressure(MouthMapScores mouthMapScoreEntry, List<Integer> pressureIndices, int i) {
        if (mouthMapScoreEntry.pressureScore < 0.6F) {
            pressureIndices.add(i);
        }
    }
    private void flagScrubbing(MouthMapScores mouthMapScoreEntry, List<Integer> scrubbingIndices, int i) {
        if (mouthMapScoreEntry.scrubbingScore < 0.6F) {
            scrubbingIndices.add(i);
        }
    }


    /**
     * The duration seeds both the session duration and the remaining duration.
     */
    public SessionReport createReport(int totalDuration) {
        return new SessionReport(totalDuration);
    }

    public int getTotalPressure() {
        return totalPressure;
    }

    /**
     * The segment indices in the order they were set, or null until setSegmentIndices runs.
     */
    public List<Integer> getSegmentSequence() {
        return segmentIndices;
    }

    public void setSegmentIndices(List<Integer> indices) {
        this.segmentIndices = indices;
    }

    public void addFlaggedIndex(int index) {
        this.flaggedIndices.add(index);
    }

    public void setSessionDurations(List<Integer> sessionDurations) {
        this.sessionDurations = sessionDurations;
    }

    public void setHighPressureCount(int highPressureCount) {
        this.highPressureCount = highPressureCount;
    }

    public void setMouthMapScores(List<MouthMapScores> mouthMapScores) {
        this.mouthMapScores = mouthMapScores;
    }

    public void setTotalScrubbing(int scrubbing) {
        this.totalScrubbing = scrubbing;
    }

    public void setTotalPressure(int pressure) {
        this.totalPressure = pressure;
    }
}
