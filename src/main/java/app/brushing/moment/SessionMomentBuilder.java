/*
 * Turns a Session and its optional list of mouth-map scores into a BrushingMoment. build resets
 * the builder's state, then fills the header, the top-level details (session info, problem flags,
 * feedback), the top-level measurements, and one session measurement group with its own details,
 * measurements, per-sub-segment scores and an overridable offline hook. The fields carry state
 * between steps: addProblemDetails stores problems, and addSessionScores reads it later, so the
 * step order in build matters. Each build overwrites the state of the previous one.
 */
package app.brushing.moment;

import android.text.TextUtils;

import app.pelverix.MouthMapReportBuilder;
import app.pelverix.SessionReport;
import app.elvivik.support.TimeUtils;

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMoment;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.Measurement;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.PelveRixScoresCalculator;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants;

import java.util.ArrayList;
import java.util.List;

public class SessionMomentBuilder {
    protected BrushingMoment brushingMoment;
    protected Session session;
    protected List<MouthMapScores> mouthMapScores;
    /**
     * Non-null only when the current build had a non-empty score list; addSessionScores uses this
     * to decide whether to add the scores group.
     */
    private SessionReport problems = null;

    private void fillHeader() {
        // Baseline sessions get the type "Baseline" and all others "Brushing"; the timestamp and
        // version are set only when they were recorded (version only when above 0).
        if (session.isMomentTypeBaseline()) {
            brushingMoment.setType("Baseline");
        } else {
            brushingMoment.setType("Brushing");
        }

        if (isSet(session.getStartTime())) {
            brushingMoment.setTimestamp(TimeUtils.formatTimestamp(session.getStartTime()));
        }

        if (session.getVersion() > 0) {
            brushingMoment.setVersion(String.valueOf(session.getVersion()));
        }
    }

    /**
     * Each feedback detail is added only when its value isn't the -1 sentinel; the three switch
     * settings pass through toBoolString.
     */
    private void addFeedbackDetails(Session session) {
        if (isSet(session.getIntensity())) {
            addDetail("HandleIntensity", String.valueOf(session.getIntensity()));
        }

        if (isSet(session.getScrubbingFeedback())) {
            addDetail("ScrubbingFeedback", toBoolString(session.getScrubbingFeedback()));
        }

        if (isSet(session.getAdaptiveIntensity())) {
            addDetail("AdaptiveIntensity", toBoolString(session.getAdaptiveIntensity()));
        }

        if (isSet(session.getPressureFeedback())) {
            addDetail("PressureFeedback", toBoolString(session.getPressureFeedback()));
        }

    }

    private String toBoolString(int i) {
        // Only 1 maps to "True"; 0 and any other value give "False".
        return i == 1 ? "True" : "False";
    }

    private String firmwareNumber(String fwRevision){
        // Keeps the text before the first whitespace character, e.g. "2.1.0 build 7" gives
        // "2.1.0"; a value that starts with whitespace gives an empty string.
        return fwRevision.split("\\s")[0];
    }

    private MeasurementGroup buildSubSegmentGroup(MouthMapScores mouthMapScores) {
        MeasurementGroup subSegmentGroup = new MeasurementGroup();

        Detail detail = new Detail();
        detail.type = "SubSegment";
        // subSegment is used as an ordinal into the WatsonSubSegment enum, so it must lie between
        // 0 and the enum's size minus one.
        detail.value = WatsonAnalysisConstants.WatsonSubSegment
                .values()[mouthMapScores.subSegment].name();
        subSegmentGroup.details.add(detail);

        subSegmentGroup.measurements = new ArrayList<>();

        Measurement measurement = new Measurement();
        measurement.type = "PressureScore";
        // Scores are scaled by 100 to give percentages, e.g. a pressureScore of 0.85 is sent as
        // 85.
        measurement.value = mouthMapScores.pressureScore * 100;
        measurement.unit = "percentage";
        subSegmentGroup.measurements.add(measurement);

        measurement = new Measurement();
        measurement.type = "ScrubbingScore";
        measurement.value = mouthMapScores.scrubbingScore * 100;
        measurement.unit = "percentage";
        subSegmentGroup.measurements.add(measurement);

        measurement = new Measurement();
        measurement.type = "LocationScore";
        measurement.value = mouthMapScores.locationScore * 100;
        measurement.unit = "percentage";
        subSegmentGroup.measurements.add(measurement);

        return subSegmentGroup;
    }

    /**
     * Returns a new list on every call with up to three entries (head wear, duration, downward
     * duration), each skipped when it holds -1. It is called twice per build, so the same values
     * appear both at moment level and in the session group.
     */
    private List<Measurement> buildBrushingMeasurements() {
        List<Measurement> brushingMeasurements = new ArrayList<>();

        Measurement measurement;

        if (isSet(session.getBrushHeadWear())) {
            measurement = new Measurement();
            measurement.type = "ElviVikWear";
            measurement.value = session.getBrushHeadWear();
            measurement.unit = "wear";
            brushingMeasurements.add(measurement);
        }

        if (isSet(session.getDuration())) {
            measurement = new Measurement();
            measurement.type = "Duration";
            measurement.value =  session.getDuration();
            measurement.unit = "seconds";
            brushingMeasurements.add(measurement);
        }

        if (isSet(session.getDownwardTime())) {
            measurement = new Measurement();
            measurement.type = "DownwardDuration";
            measurement.value =  session.getDownwardTime();
            measurement.unit = "seconds";
            brushingMeasurements.add(measurement);
        }

        return brushingMeasurements;
    }

    // -1 marks a value that was not recorded
    private boolean isSet(double value) {
        // Works for int, long and float getters through widening, e.g. a duration of 120 counts as
        // set and -1 does not.
        return value != -1;
    }

    private boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Runs only with a non-empty score list; the report it stores in problems is what later makes
     * addSessionScores add the scores group.
     */
    private void addProblemDetails(){
        if (mouthMapScores != null && !mouthMapScores.isEmpty()) {

            PelveRixScoresCalculator.Companion calculator = PelveRixScoresCalculator.Companion;
            // The session's score version decides whether the report builder may adjust the
            // chewing sub-segment scores.
            boolean is3x24 = calculator.canAdjustChewingSubSegmentScores(session.getMouthMapScoreVersion());
            MouthMapReportBuilder builder = new MouthMapReportBuilder();
            problems = builder.createSessionReport(mouthMapScores,is3x24);

            String value;

            // A flag is "True" when the report lists at least one index for that problem type.
            value = problems.getScrubbingIndices().isEmpty() ? "False" : "True";
            addDetail("ScrubbingProblem", value);

            value = problems.getLocationIndices().isEmpty() ? "False" : "True";
            addDetail("CoverageProblem", value);

            value = problems.getPressureIndices().isEmpty() ? "False" : "True";
            addDetail("PressureProblem", value);

        }
    }

    private void addSessionDetails(MeasurementGroup sessionGroup){
        Detail detail;

        if (isSet(session.getScrubbingCount())) {
            detail = new Detail();
            detail.type = "ScrubbingCount";
            detail.value = String.valueOf(session.getScrubbingCount());
            sessionGroup.details.add(detail);
        }

        if (isSet(session.getPressureCount())) {
            detail = new Detail();
            detail.type = "PressureCount";
            detail.value = String.valueOf(session.getPressureCount());
            sessionGroup.details.add(detail);
        }

        if (isSet(session.getStartTime())) {
            detail = new Detail();
            detail.type = "StartTimestamp";
            detail.value = TimeUtils.formatTimestamp(session.getStartTime());
            sessionGroup.details.add(detail);
        }

        if (isSet(session.getEndTime())) {
            detail = new Detail();
            detail.type = "EndTimestamp";
            detail.value = TimeUtils.formatTimestamp(session.getEndTime());
            sessionGroup.details.add(detail);
        }

        detail = new Detail();
        detail.type = "SessionType";
        // Purpose 1 gives CleanSweep, 3 gives ManualBrushing, and every other value (0, 2 and so
        // on) gives RegularBrushing.
        switch (session.getPurpose()){
            case 1:
                detail.value = "CleanSweep";
                break;
            case 3:
            detail.value = "ManualBrushing";
            break;
            default:
                detail.value = "RegularBrushing";
                break;
        }
        sessionGroup.details.add(detail);

        if (isSet(session.getSessionId())) {
            detail = new Detail();
            detail.type = "HandleSessionID";
            detail.value = String.valueOf(session.getSessionId());
            sessionGroup.details.add(detail);
        }

        // SessionID is always sent, unlike HandleSessionID above, which is skipped when it equals
        // -1.
        detail = new Detail();
        detail.type = "SessionID";
        detail.value = String.valueOf(session.getId());
        sessionGroup.details.add(detail);

        if (session.isBaseline()) {
            detail = new Detail();
            detail.type = "BaselineSession";
            detail.value = "True";
            sessionGroup.details.add(detail);
        }

        if (isSet(session.getFaultySessionIdFromHandle())) {
            detail = new Detail();
            detail.type = "FaultySessionIdFromHandle";
            detail.value = String.valueOf(session.getFaultySessionIdFromHandle());
            sessionGroup.details.add(detail);
        }
    }

    private void setMeasurements(MeasurementGroup brushingGroup) {
        brushingGroup.measurements = new ArrayList<>();
        brushingGroup.measurements.addAll(buildBrushingMeasurements());
    }

    /**
     * The group is attached to the moment first and filled afterwards; addSessionScores must run
     * before addOfflineDetails, because it creates the measurementGroups list that the offline
     * hook adds to.
     */
    private void buildSessionGroup() {
        MeasurementGroup sessionGroup = new MeasurementGroup();
        brushingMoment.measurementGroups.add(sessionGroup);
        addSessionDetails(sessionGroup);
        setMeasurements(sessionGroup);
        addSessionScores(sessionGroup);
        addOfflineDetails(sessionGroup);
    }

    private void addSessionScores(MeasurementGroup sessionGroup) {
        Detail detail;
        MeasurementGroup mouthMapGroup;
        MeasurementGroup subSegmentGroup;
        // The list is created even when no scores follow, so the session group always has a
        // (possibly empty) child list.
        sessionGroup.measurementGroups = new ArrayList<>();

        // problems is non-null only after addProblemDetails saw a non-empty list, so a null or
        // empty score list adds no SessionScores group.
        if (problems != null && mouthMapScores != null) {
            detail = new Detail();
            detail.type = "GroupType";
            detail.value = "SessionScores";
            mouthMapGroup = new MeasurementGroup();
            mouthMapGroup.details = new ArrayList<>();
            mouthMapGroup.details.add(detail);
            mouthMapGroup.measurementGroups = new ArrayList<>();
            // One child group per score entry, in list order; the loop variable hides the field of
            // the same name.
            for (MouthMapScores mouthMapScores : mouthMapScores) {
                subSegmentGroup = buildSubSegmentGroup(mouthMapScores);
                mouthMapGroup.measurementGroups.add(subSegmentGroup);
            }
            sessionGroup.measurementGroups.add(mouthMapGroup);
        }
    }

    private void addMeasurements() {
        brushingMoment.measurements.addAll(buildBrushingMeasurements());
    }

    private void addSessionInfo(){
        String value;

        if(isNotEmpty(session.getBrushingMode()))
            addDetail("HandleMode", MomentUtil.Companion.getBrushModeValue(session.getBrushingMode()));

        if (isSet(session.getSessionId()))
            addDetail("HandleSessionID", String.valueOf(session.getSessionId()));

        // Purposes 0 and 1 count as live sessions, while 2 and above give "False".
        value = session.getPurpose() >= 2 ? "False" : "True";
        addDetail("LiveSession", value);

        if(isNotEmpty(session.getSourceType()))
            addDetail("SourceType", session.getSourceType());

        if(isNotEmpty(session.getSourceId()))
            addDetail("SourceId", session.getSourceId());

        if(session.isConnectedSession( )) {
            // Only connected sessions report versions; a missing mouth-map version is sent as
            // "v1.0" and a missing algorithm version as "3.2.0".
            value = isNotEmpty(session.getMouthMapVersion()) ? session.getMouthMapVersion() : "v1.0";
            addDetail("PelveRixVersion", value);
        }

        if (session.isConnectedSession()) {
            value = session.getMouthMapScoreVersion() + "";
            addDetail("PelveRixScoreVersion", value);
        }

        if (isNotEmpty(session.getFwVersion()))
            addDetail("FWVersion", firmwareNumber(session.getFwVersion()));

        value = "Android 1.5.0";
        addDetail("AppVersion", value);

        if(session.isConnectedSession()) {
            value = isNotEmpty(session.getAlgorithmVersion())?session.getAlgorithmVersion():"3.2.0";
            addDetail("AlgoVersion", value);
        }

        if(isNotEmpty(session.getBhSerialNumber()))
            addDetail("BHId", session.getBhSerialNumber());

        // Sent without an isSet check, unlike the other timestamps.
        value = TimeUtils.formatTimestamp(session.getSessionTimestamp());
        addDetail("TimeStamp", value);

        // The moment is stamped with the time of the build itself, so two builds of the same
        // session differ here.
        value = TimeUtils.currentTimestamp();
        addDetail("TimestampDatacore", value);

        value = String.valueOf(session.getSessionInValidity());
        addDetail("InValidSession", value);

        // Problem flags and then feedback details come last, which fixes where they sit in the
        // details list.
        addProblemDetails();

        addFeedbackDetails(session);

    }

    /**
     * Appends to the moment's top-level details; it is protected so OfflineMomentBuilder can add
     * its problem flags the same way.
     */
    protected void addDetail(String type, String value){
        Detail detail = new Detail();
        detail.type = type;
        detail.value = value;
        brushingMoment.details.add(detail);
    }

    public BrushingMoment build(Session session, List<MouthMapScores> mouthMapScores) {
        brushingMoment = new BrushingMoment();
        // problems is cleared so that a report from an earlier build can't add a scores group to
        // this one.
        problems = null;
        this.session = session;
        this.mouthMapScores = mouthMapScores;

        fillHeader();
        addSessionInfo();
        addMeasurements();
        buildSessionGroup();
        return brushingMoment;
    }

    /**
     * The base hook only logs; OfflineMomentBuilder overrides it to add the offline summary data.
     */
    protected void addOfflineDetails(MeasurementGroup sessionGroup) {
        TuscanyLog.d("loadOfflineSessionSummaryDetailsAndMeasurements", "empty" + sessionGroup);
    }
}
