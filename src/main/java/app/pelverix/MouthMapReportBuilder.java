/*
 * Turns per-sub-segment mouth map scores into report data. buildReport works from Watson results:
 * with IMU support it finds low-location segments and their durations, and without it it only
 * counts high-pressure readings. processRawSensorData instead runs raw packets through
 * SessionDataCreator. aggregateReport and consolidateReport fold many score entries into 17
 * accumulators and turn them back into 17 scores, which createSessionReport flags through
 * ReportData. The class has no fields, so every public method starts from a fresh ReportData.
 */
package app.pelverix;

import android.content.Context;

import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.PelveRixScoresCalculator;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets;
import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.brushing.sync.PressureReading;

import app.elvivik.support.BrushSegmentUtils;
import app.elvivik.support.DeviceFeatureUtils;

import kotlin.Pair;

import session.data2.SessionDataCreator;

import sync.session.SensorDataBuffer;

public class MouthMapReportBuilder {
    /**
     * Runs after each entry is added. On the averaging path, every entry after the first in a
     * sub-segment takes 1 off the pressure and scrubbing sums, and then all three sums are floored
     * at zero. Example: two pressures of 0.8 give 0.8, then 1.6 - 1 = 0.6; a third entry of 0.3
     * gives 0.9 - 1, which is clamped to 0.
     */
    private void decayCounts(boolean bAverage, SegmentAccumulator segmentScore) {
        if (bAverage) {
            if (segmentScore.locationCount > 1) {
                segmentScore.scrubbingSum = segmentScore.scrubbingSum - 1F;
                segmentScore.pressureSum = segmentScore.pressureSum - 1F;
            }
            // Clamp negative sums to zero
            if (segmentScore.scrubbingSum < 0F) {
                segmentScore.scrubbingSum = 0F;
            }
            if (segmentScore.pressureSum < 0F) {
                segmentScore.pressureSum = 0F;
            }
            if (segmentScore.locationSum < 0F) {
                segmentScore.locationSum = 0F;
            }
        }
    }

    /**
     * Returns the segment ordinal when the location score is at most 0.6, so exactly 0.6 counts as
     * low; otherwise it returns -1. Chewing and undefined sub-segments never count. Each low
     * sub-segment is also appended to the flagged indices.
     */
    private int resolveSegment(ReportData reportData, MouthMapScores mouthMapScoreEntry) {
        if (!isChewingSubSegment(mouthMapScoreEntry.subSegment) && !isUndefinedSubSegment(mouthMapScoreEntry.subSegment)) {
            if (mouthMapScoreEntry.locationScore <= 0.6F) {
                reportData.addFlaggedIndex(mouthMapScoreEntry.subSegment);
                return mapSubSegmentToSegment(mouthMapScoreEntry.subSegment);
            }
        }
        return -1;
    }

    /**
     * Builds a new entry and leaves both inputs unchanged. The scores are added, for example
     * location 0.3 + 0.4 = 0.7, and the sub-segment and session id come from the second argument.
     */
    private MouthMapScores sumScores(MouthMapScores scoreOne, MouthMapScores scoreTwo) {
        MouthMapScores mouthMapScores = new MouthMapScores();
        mouthMapScores.locationScore = scoreOne.locationScore + scoreTwo.locationScore;
        mouthMapScores.pressureScore = scoreOne.pressureScore + scoreTwo.pressureScore;
        mouthMapScores.scrubbingScore = scoreOne.scrubbingScore + scoreTwo.scrubbingScore;
        mouthMapScores.subSegment = scoreTwo.subSegment;
        mouthMapScores.sessionId = scoreTwo.sessionId;
        return mouthMapScores;
    }

    private ArrayList<SegmentAccumulator> sumSegmentsAveraged(List<MouthMapScores> mouthMapScores) {
        // Sum up the input data by mouth map segment
        return sumSegments(mouthMapScores, /*average=*/true);
    }

    /**
     * Always returns exactly 17 entries and reads sumSegments by the same index, so the input must
     * hold at least 17 accumulators. When averaging, each sum is divided by the entry count, for
     * example 1.5 over 2 entries gives 0.75; otherwise the sums pass through unchanged.
     */
    private ArrayList<MouthMapScores> toScores(ArrayList<SegmentAccumulator> sumSegments, boolean bAverage) {
        ArrayList<MouthMapScores> mouthMapScores = new ArrayList<MouthMapScores>(17);
        for (int i = 0; i < 17; i++) {
            mouthMapScores.add(new MouthMapScores());
        }

        for (int i = 0; i < 17; i++) {
            MouthMapScores score = mouthMapScores.get(i);
            SegmentAccumulator sumSegment = sumSegments.get(i);
            // An empty sub-segment gets location 0 but pressure and scrubbing 1. That keeps
            // pressure and scrubbing above ReportData's 0.6 cut, so the sub-segment is flagged for
            // location only.
            if (sumSegment.locationCount == 0) {
                // Default score for a segment without data
                score.locationScore = 0f;
                score.pressureScore = 1f;
                score.scrubbingScore = 1f;
            } else if (bAverage) {
                score.locationScore = sumSegment.locationSum / (float) sumSegment.locationCount;
                score.pressureScore = sumSegment.pressureSum / (float) sumSegment.locationCount;
                score.scrubbingScore = sumSegment.scrubbingSum / (float) sumSegment.locationCount;
            } else {
                score.locationScore = sumSegment.locationSum;
                score.pressureScore = sumSegment.pressureSum;
                score.scrubbingScore = sumSegment.scrubbingSum;
            }
            // The sub-segment is the list position, so the result is ordered by sub-segment index.
            score.subSegment = i;
        }

        return mouthMapScores;
    }

    /**
     * Keeps the non-null byte arrays from both sources in their original order. A null readings
     * list just means no pressure data, but packets must not be null.
     */
    private Pair<Integer, List<MouthMapScores>> computeSensorScores(Context context, List<RawSensorPackets> packets, List<PressureReading> readingsBuffer) {
        List<byte[]> rawSensorData = new ArrayList<>();
        packets.forEach(p -> {
            byte[] rawPacketData = p.getRawSensorData();
            if (rawPacketData != null) {
                rawSensorData.add(rawPacketData);
            }
        });
        List<byte[]> pressureData = new ArrayList<>();
        if (readingsBuffer != null) {
            readingsBuffer.forEach(p -> {
                byte[] rawPacketData = p.getRawData();
                if (rawPacketData != null) {
                    pressureData.add(rawPacketData);
                }
            });
        }

        SessionDataCreator sessionDataCreator = new SessionDataCreator();
        sessionDataCreator.processImuData(context, rawSensorData, pressureData);
        return sessionDataCreator.getMouthMapScores();
    }

    /**
     * Returns 0 when the buffer has no item list. Otherwise it counts readings whose result equals
     * the ordinal of WATSON_PRESSURE_HIGH.
     */
    private int countHighPressure(SensorDataBuffer<PressureReading> pressureBuffer) {
        int highPressureCount = 0;
        List<PressureReading> readings = pressureBuffer.getItems();
        if (readings == null) {
            return highPressureCount;
        }
        // Count the entries with a high pressure result
        for (PressureReading pressureReading : pressureBuffer.getItems()) {
            if (pressureReading.getPressureResult() == WatsonAnalysisConstants.PressureResult.WATSON_PRESSURE_HIGH.ordinal()) {
                highPressureCount++;
            }
        }
        return highPressureCount;
    }

    private ArrayList<SegmentAccumulator> sumSegmentsRaw(List<MouthMapScores> mouthMapScores) {
        return sumSegments(mouthMapScores, /*average=*/false);
    }

    private ArrayList<MouthMapScores> toAveragedScores(ArrayList<SegmentAccumulator> sumSegments) {
        return toScores(sumSegments, /*average=*/true);
    }

    private ArrayList<MouthMapScores> toRawScores(ArrayList<SegmentAccumulator> sumSegments) {
        return toScores(sumSegments, /*average=*/false);
    }

    /**
     * Treats the index as an enum ordinal, so a value outside the WatsonSubSegment range throws
     * ArrayIndexOutOfBoundsException. Inner and outer halves map to the same segment, and any
     * other sub-segment returns -1.
     */
    private int mapSubSegmentToSegment(int subSegmentIndex) {
        WatsonAnalysisConstants.WatsonSubSegment watsonSubSegment = WatsonAnalysisConstants.WatsonSubSegment.values()[subSegmentIndex];
        switch (watsonSubSegment) {
            case UPPERRIGHT_OUTER:
            case UPPERRIGHT_INNER:
                return WatsonAnalysisConstants.WatsonSegment.UPPER_RIGHT.ordinal();
            case UPPERFRONT_OUTER:
            case UPPERFRONT_INNER:
                return WatsonAnalysisConstants.WatsonSegment.UPPER_FRONT.ordinal();

            case UPPERLEFT_OUTER:
            case UPPERLEFT_INNER:
                return WatsonAnalysisConstants.WatsonSegment.UPPER_LEFT.ordinal();

            case LOWERLEFT_OUTER:
            case LOWERLEFT_INNER:
                return WatsonAnalysisConstants.WatsonSegment.LOWER_LEFT.ordinal();

            case LOWERFRONT_OUTER:
            case LOWERFRONT_INNER:
                return WatsonAnalysisConstants.WatsonSegment.LOWER_FRONT.ordinal();

            case LOWERRIGHT_OUTER:
            case LOWERRIGHT_INNER:
                return WatsonAnalysisConstants.WatsonSegment.LOWER_RIGHT.ordinal();
        }
        return -1;
    }

    /**
     * Adds each entry to the accumulator at its subSegment, which must lie in 0..16. Entries with
     * a location score of exactly 0 are skipped, so they add nothing to the sums and do not raise
     * the count used for averaging.
     */
    private ArrayList<SegmentAccumulator> sumSegments(List<MouthMapScores> mouthMapScores, boolean bAverage) {
        // Sum up the input data by mouth map segment
        ArrayList<SegmentAccumulator> segments = new ArrayList<SegmentAccumulator>(17);
        for (int i = 0; i < 17; i++) {
            segments.add(new SegmentAccumulator());
        }

        for (int i = 0; i < mouthMapScores.size(); i++) {
            MouthMapScores mouthMapScoreEntry = mouthMapScores.get(i);
            if (mouthMapScoreEntry.locationScore != 0) {
                SegmentAccumulator segmentScore = segments.get(mouthMapScoreEntry.subSegment);
                segmentScore.locationCount++;
                segmentScore.locationSum = segmentScore.locationSum + mouthMapScoreEntry.locationScore;
                segmentScore.pressureSum = segmentScore.pressureSum + mouthMapScoreEntry.pressureScore;
                segmentScore.scrubbingSum = segmentScore.scrubbingSum + mouthMapScoreEntry.scrubbingScore;
                decayCounts(bAverage, segmentScore);
            }
        }
        return segments;
    }

    /**
     * True for the four chewing sub-segments, which resolveSegment leaves out.
     */
    private boolean isChewingSubSegment(int subSegment) {
        return
                subSegment == WatsonAnalysisConstants.WatsonSubSegment.UPPERRIGHT_CHEWING.ordinal() ||
                subSegment == WatsonAnalysisConstants.WatsonSubSegment.UPPERLEFT_CHEWING.ordinal() ||
                subSegment == WatsonAnalysisConstants.WatsonSubSegment.LOWERLEFT_CHEWING.ordinal() ||
                subSegment == WatsonAnalysisConstants.WatsonSubSegment.LOWERRIGHT_CHEWING.ordinal();

    }
    private boolean isUndefinedSubSegment(int subSegment) {
        return subSegment == WatsonAnalysisConstants.WatsonSubSegment.UNDEFINED.ordinal();
    }

    /**
     * Collects the segments with low location scores, combining both halves of the scores when 34 entries are present.
     */
    private void fillSegments(ReportData reportData, List<MouthMapScores> mouthMapScores) {
        // Uses a set because inner and outer halves resolve to the same segment. Set order is
        // undefined, so the stored list stays unordered until getSortedIndices sorts it.
        Set<Integer> segments = new HashSet<>();
        // The adjusted list replaces the parameter, and the loop reads its first 17 entries, so
        // the list must hold at least 17.
        mouthMapScores = PelveRixScoresCalculator.Companion.adjustChewingSubSegmentScores(mouthMapScores);
        // With 34 entries, entry i and entry i + 17 are summed before the 0.6 test. For example,
        // locations 0.3 and 0.4 give 0.7, which is not low.
        boolean combineScores = mouthMapScores.size() == 34;

        for (int i = 0; i < 17; i++) {
            MouthMapScores mouthMapScoreEntry = mouthMapScores.get(i);

            if (combineScores) {
                int secondIndex = i + 17;
                mouthMapScoreEntry = sumScores(mouthMapScoreEntry, mouthMapScores.get(secondIndex));
            }

            int segmentIndex = resolveSegment(reportData, mouthMapScoreEntry);
            if (segmentIndex > -1) {
                segments.add(segmentIndex);
            }
        }

        reportData.setSegmentIndices(new ArrayList<>(segments));
    }

    private ArrayList<MouthMapScores> calculateMouthMapScores(List<WatsonResult> results, ReportData reportData) {
        PelveRixScoresCalculator scoresCalculator = new PelveRixScoresCalculator(results);
        reportData.setMouthMapScores(scoresCalculator.getMouthMapScores());
        return scoresCalculator.getMouthMapScores();

    }

    /**
     * Needs segmentIndices set first, as fillSegments does, because getSortedIndices sorts that
     * list in place. Each duration comes from the segment index plus 1. The durations are then
     * sorted by value, so position i need not match the i-th index.
     */
    private void updateSessionDurations(ReportData reportData, int duration) {
        List<Integer> indices = reportData.getSortedIndices();
        ArrayList<Integer> sessionDurations = new ArrayList<>();
        for (Integer index : indices) {
            int sessionDuration = BrushSegmentUtils.getSegmentDuration(duration, index + 1);
            sessionDurations.add(sessionDuration);
        }
        Collections.sort(sessionDurations);
        reportData.setSessionDurations(sessionDurations);
    }


    /**
     * Null results leave both totals as they were, which in a fresh ReportData means pressure 0
     * and scrubbing -1.
     */
    private void sumPressureScrubbing(List<WatsonResult> results, ReportData reportData) {
        if (results == null) {
            return;
        }
        int pressure = 0;
        int scrubbing = 0;
        for (WatsonResult result : results) {
            pressure += result.getPressure();
            scrubbing += result.getScrubbing();
        }

        reportData.setTotalPressure(pressure);
        reportData.setTotalScrubbing(scrubbing);
    }

    /**
     * Plain sums are divided by the entry count. For example, locations 0.5 and 0.9 in one
     * sub-segment give 0.7.
     */
    public SessionReport aggregateReport(List<MouthMapScores> mouthMapPerSegment, boolean showWarnings) {
        TuscanyLog.d("SessionManager", "Aggregate report processing " + mouthMapPerSegment.size() + " PelveRixScores");
        ArrayList<SegmentAccumulator> aggregateSegments = sumSegmentsRaw(mouthMapPerSegment);
        ArrayList<MouthMapScores> averageScores = toAveragedScores(aggregateSegments);
        TuscanyLog.d("SessionManager", "Report helpers:: " + aggregateSegments);
        TuscanyLog.d("SessionManager", "Scores:: " + averageScores);
        return createSessionReport(averageScores, showWarnings);
    }

    /**
     * Uses the decayed sums without division and always turns warnings on. For example, two
     * pressures of 0.8 in one sub-segment end as 0.6.
     */
    public SessionReport consolidateReport(List<MouthMapScores> mouthMapPerSegment) {
        TuscanyLog.d("SessionManager", "Consolidated report processing " + mouthMapPerSegment.size() + " PelveRixScores");
        ArrayList<SegmentAccumulator> aggregateSegments = sumSegmentsAveraged(mouthMapPerSegment);
        ArrayList<MouthMapScores> scores = toRawScores(aggregateSegments);
        TuscanyLog.d("SessionManager", "Report helpers:: " + aggregateSegments);
        TuscanyLog.d("SessionManager", "Scores:: " + scores);
        return buildAveragedReport(scores);
    }

    /**
     * The first value of the pair becomes total scrubbing. Total pressure is the sum of each
     * reading's pressure state, or 0 when there are no readings.
     */
    public ReportData processRawSensorData(Context appContext, List<RawSensorPackets> sensorData, List<PressureReading> readingsBuffer) {
        ReportData reportData = new ReportData();

        Pair<Integer, List<MouthMapScores>> stats = computeSensorScores(appContext, sensorData, readingsBuffer);
        reportData.setTotalScrubbing(stats.getFirst());
        reportData.setMouthMapScores(stats.getSecond());
        reportData.setTotalPressure(readingsBuffer != null ? readingsBuffer.stream().mapToInt(PressureReading::getPressureState).sum() : 0);

        return reportData;
    }

    /**
     * With IMU support, the high-pressure count stays -1. Without it, no scores or segments are
     * set. The totals from results are added in both cases.
     */
    public ReportData buildReport(List<WatsonResult> results, SensorDataBuffer<PressureReading> pressureBuffer, int duration) {
        ReportData reportData = new ReportData();

        if (DeviceFeatureUtils.isImuSupported()) {
            ArrayList<MouthMapScores> mouthMapScores = calculateMouthMapScores(results, reportData);
            fillSegments(reportData, mouthMapScores);
            updateSessionDurations(reportData, duration);
        } else {
            int highPressureCount = countHighPressure(pressureBuffer);
            reportData.setHighPressureCount(highPressureCount);
        }

        sumPressureScrubbing(results, reportData);
        return reportData;

    }

    public SessionReport buildAveragedReport(List<MouthMapScores> scores) {
        return createSessionReport(scores, true);
    }

    /**
     * Passes 0 as both duration and segment count, and attaches the same score list to the report.
     */
    public SessionReport createSessionReport(List<MouthMapScores> mouthMapPerSegment, boolean showWarnings) {
        ReportData reportData = new ReportData();
        reportData.setMouthMapScores(mouthMapPerSegment);
        int segmentCount = 0;
        int totalDuration = 0;
        SessionReport sessionReport = reportData.buildReportWithOptions(totalDuration, segmentCount, showWarnings);
        sessionReport.setMouthMapScores(mouthMapPerSegment);

        return sessionReport;
    }

    /**
     * Performs the IMU steps of buildReport on scores computed elsewhere, without the pressure and
     * scrubbing totals.
     */
    public ReportData buildSessionSegments(List<MouthMapScores> mouthMapScores, int sessionTime) {
        ReportData reportData = new ReportData();
        fillSegments(reportData, mouthMapScores);
        updateSessionDurations(reportData, sessionTime);

        return reportData;
    }
}
