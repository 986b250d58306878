/*
 * Restores brushing sessions from a backend response into local storage, one moment at a time. A
 * public entry point stores the moment array and calls restoreNextMoment, which builds a Session
 * from the moment's measurements, details and first measurement group, then hands it to a storage
 * helper. Completion callbacks carry the work on through mouth map scores and the offline summary,
 * and then back to restoreNextMoment. The fields moments, momentIndex and fromBaseline are the
 * shared state across this chain. When the cursor passes the last moment, the RestoreCallback is
 * notified.
 */
package app.brushing.moment;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMoment;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.BrushingMomentResponse;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.brushingmoment.Measurement;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.BrushHeadUtils;
import app.elvivik.support.CrashLogUtils;
import app.elvivik.support.DeviceFeatureUtils;
import app.elvivik.support.TimeUtils;

import brushmode.BrushModeMatcher;

import handle.models.HandleAssetFactory;

public class BrushingMomentRestorer {

    /**
     * Used for the app cache, shared preferences and the content resolver that every store call
     * needs.
     */
    private final Context context;

    /**
     * Read once at construction and stamped on each session that reaches restoreSessionGroups past
     * its empty-group check.
     */
    private final String profileId;

    /**
     * Null until one of the public entry points sets it, so restoreNextMoment must not run before
     * that.
     */
    private BrushingMoment[] moments;

    /**
     * Cursor into moments that starts at -1, so the first increment in restoreNextMoment selects
     * element 0.
     */
    private int momentIndex = -1;

    private final RestoreCallback callback;

    /**
     * Set to true by restoreBaselineMoments and never set back to false here. It selects the
     * baseline store path, records the baseline sync timestamp and skips the brush wear update at
     * the end.
     */
    private boolean fromBaseline = false;

    /**
     * Start of the longest streak as a timestamp, read once. isRecentSession uses it as an
     * alternative cutoff to the 180-day window.
     */
    private final long longestStreakStart;

    /**
     * Profile id and streak start are captured here, so values changed later do not affect an
     * ongoing restore.
     */
    public BrushingMomentRestorer(final Context context, final RestoreCallback callback) {
        this.context = context;
        this.callback = callback;
        profileId = AppCacheHelper.getCacheFor(context).getProfile().id;
        longestStreakStart = TimeUtils.toTimestamp(SharedPreferencesHelper.getInstance(context).streakPreference.getLongestStreakStartDate());
    }

    /**
     * Looks up the raw mode name among the handle's mode names for the session's model. It then
     * uses the same index into the device's mode enum array. For example, a match at index 2 sets
     * the mode to the name() of element 2, so both lists must be ordered alike for a model.
     * Unmatched names other than "Tongue Care" are left as they are.
     */
    private void convertBrushingMode(final Session session) {
        final int sessionBrushModeIndexForRaw = BrushModeMatcher.findIndex(HandleAssetFactory.INSTANCE.createHandleForModel(session.getSourceType()).getBrushModeNames(), session.getBrushingMode());
        if (sessionBrushModeIndexForRaw > -1) {
            // A throwaway Device carrying only the model number, which is the input
            // getBrushModesForDevice reads here.
            final Device tmpDevice = new Device();
            tmpDevice.setModelNumber(session.getSourceType());
            session.setBrushingMode(DeviceFeatureUtils.getBrushModesForDevice(tmpDevice)[sessionBrushModeIndexForRaw].name());
        } else {
            // map the "Tongue Care" label to TONGUE_CLEAN
            if (Objects.equals(session.getBrushingMode(), "Tongue Care")) {
                session.setBrushingMode(BrushMode.Mode.TONGUE_CLEAN.name());
            }
        }
    }

    /**
     * A non-numeric value is logged and leaves the session's intensity unchanged.
     */
    private void restoreIntensity(final Session session, final Detail detail) {
        try {
            session.setIntensity(Integer.parseInt(detail.value));
        } catch (final NumberFormatException ex) {
            TuscanyLog.e("Backend", "Failed to restore session's handle intensity:" + ex.getMessage());
        }
    }

    /**
     * A non-numeric value is logged and the invalidity code keeps its previous value.
     */
    private void restoreInValidity(final Session session, final Detail detail) {
        try {
            session.setSessionInValidity(Integer.parseInt(detail.value));
        } catch (final NumberFormatException ex) {
            TuscanyLog.e("Backend", "Failed to restore session in validity:" + ex);
        }
    }

    /**
     * A value of "true" in any case maps to purpose 0, and anything else maps to 2. A manual
     * SessionType found later in restoreSessionTimes overrides this with 3.
     */
    private void restorePurpose(final Session session, final String liveSessionValue) {
        if (Boolean.parseBoolean(liveSessionValue)) {
            session.setPurpose(0);
        } else {
            session.setPurpose(2);
        }
    }

    /**
     * Runs from restoreSessionTimes, after restoreDetails and convertBrushingMode, so it overrides
     * both the LiveSession purpose and the converted mode. Tongue-clean sessions are the exception
     * and keep their mode.
     */
    private void restoreManualSession(final Session session) {
        session.setPurpose(3);
        if (!session.isTongueClean()) {
            session.setBrushingMode("");
        }
    }

    /**
     * A value of "True" in any case gives 1, and any other text gives 0. A null value throws
     * NullPointerException, which reaches restoreNextMoment and skips the whole moment.
     */
    private void restorePressureFeedback(final Session session, final Detail detail) {
        try {
            session.setPressureFeedback(detail.value.equalsIgnoreCase("True") ? 1 : 0);
        } catch (final NumberFormatException ex) {
            TuscanyLog.e("Backend", "Failed to restore session's handle adaptive intensity:" + ex.getMessage());
        }
    }

    /**
     * Same mapping as pressure feedback: "True" ignoring case gives 1 and anything else gives 0.
     */
    private void restoreScrubbingFeedback(final Session session, final Detail detail) {
        try {
            session.setScrubbingFeedback(detail.value.equalsIgnoreCase("True") ? 1 : 0);
        } catch (final NumberFormatException ex) {
            TuscanyLog.e("Backend", "Failed to restore session's handle scrubbing feedback:" + ex.getMessage());
        }
    }

    /**
     * The completion passes the summary along to onSummaryStored, so the summary, which may be
     * null, is stored after the scores. If starting the store throws, the chain moves on to the
     * next moment.
     */
    private void storeMouthMapScores(final ArrayList<MouthMapScores> mouthMapScores, final OfflineSessionSummary offlineSessionSummary) {
        try {
            AppCacheHelper.getTaskHandlerFor(context).getMouthMapScoreContainerHelper().storeBulkMouthMapScorePackets(mouthMapScores, (tag, returnValue) -> onSummaryStored(offlineSessionSummary, tag, returnValue), context.getContentResolver(), context);
        } catch (Exception e) {
            restoreNextMoment();
        }
    }

    /**
     * Drives the whole restore. Each moment either reaches a store whose callbacks eventually call
     * back here, or calls back here directly. Steps run in this order: measurements, details,
     * default brush head serial, then session groups. Skipped moments recurse rather than loop, so
     * each one adds a nested call.
     */
    private void restoreNextMoment() {
        momentIndex++;
        if (momentIndex < moments.length) {
            try {
                CrashLogUtils.logLabeled("brushingMomentRestorer_stackOverflowError_66788", "momentRestored = " + momentIndex + ", brushingMoments.length = " + moments.length);
                final BrushingMoment moment = moments[momentIndex];
                final Session session = new Session();
                session.setSynced(true);
                session.setGuid(moment.getGuid());
                // A non-numeric version throws here and the catch below skips the moment.
                session.setVersion(Integer.parseInt(moment.getVersion()));
                session.setTimeZone(TimeUtils.parseTimeZone(moment.getTimestamp()));
                restoreMeasurements(moment, session);
                restoreDetails(moment, session);
                // A missing or empty BHId detail is stored as "0".
                if (session.getBhSerialNumber() == null || session.getBhSerialNumber().isEmpty()) {
                    session.setBhSerialNumber("0");
                }
                restoreSessionGroups(moment, session);
                if (fromBaseline) {
                    // Records each processed baseline moment's lastModified as the baseline sync
                    // mark.
                    SharedPreferencesHelper.getInstance(context).syncPreference.setBaselineLastSyncedTimeStamp(TimeUtils.parseModifiedTimestamp(moment.getLastModified()));
                }
            } catch (Exception e) {
                CrashLogUtils.logLabeled("brushingMomentRestorer_stackOverflowError_66788", "Exception: " + e.getMessage());
                restoreNextMoment();
            }
        } else {
            // The brush wear update runs only after a regular restore. Both paths then notify the
            // callback.
            if (!fromBaseline) {
                BrushHeadUtils.updateBrushWear(context);
            }
            callback.onRestoreFinished();
        }
    }

    /**
     * The completion goes to onScoresStored, which advances to the next moment. A failure to start
     * the store does the same.
     */
    private void storeOfflineSummary(final OfflineSessionSummary summary) {
        try {
            AppCacheHelper.getTaskHandlerFor(context).getOfflineSessionSummaryContainerHelper().storeOfflineSessionSummary(summary, (tag, returnValue) -> onScoresStored(tag, returnValue), context.getContentResolver());
        } catch (Exception e) {
            restoreNextMoment();
        }
    }

    /**
     * Keys the first one or two groups by the value of their first detail; any further groups are
     * ignored. Only "SessionScores" and "SessionSummary" are used, and if both groups carry the
     * same key the second replaces the first. A group without details throws, and
     * handleStoredSessionId catches it and moves on.
     */
    private void restoreMeasurementGroups(final List<MeasurementGroup> measurementgroup, final long sessionId) {
        final HashMap<String, MeasurementGroup> mMeasurementsGrouped = new HashMap<>();
        mMeasurementsGrouped.put(measurementgroup.get(0).details.get(0).value, measurementgroup.get(0));
        if (measurementgroup.size() > 1) {
            mMeasurementsGrouped.put(measurementgroup.get(1).details.get(0).value, measurementgroup.get(1));
        }
        OfflineSessionSummary offlineSessionSummary = null;
        ArrayList<MouthMapScores> mouthMapScores = null;
        if (mMeasurementsGrouped.get("SessionScores") != null) {
            mouthMapScores = buildMouthMapScores(mMeasurementsGrouped.get("SessionScores").measurementGroups, sessionId);
        }
        if (mMeasurementsGrouped.get("SessionSummary") != null) {
            offlineSessionSummary = buildOfflineSummary(mMeasurementsGrouped.get("SessionSummary").measurements, sessionId);
        }
        // When scores exist they are stored first and the summary follows from their completion.
        // Otherwise the summary alone is stored, and with neither the chain moves on.
        if (mouthMapScores != null) {
            storeMouthMapScores(mouthMapScores, offlineSessionSummary);
        } else if (offlineSessionSummary != null) {
            storeOfflineSummary(offlineSessionSummary);
        } else {
            restoreNextMoment();
        }
    }

    /**
     * Each detail type sets one session field, and a repeated type overwrites the earlier value.
     * convertBrushingMode runs after the loop, so HandleMode and SourceType are both set whatever
     * their order in the list.
     */
    private void restoreDetails(BrushingMoment moment, Session session) {
        if (moment.details == null) {
            return;
        }

        for (final Detail detail : moment.details) {
            switch (detail.type) {
                case "HandleSessionID":
                    try {
                        // A non-numeric value is logged and the session id stays unset.
                        session.setSessionId(Integer.parseInt(detail.value));
                    } catch (final NumberFormatException ex) {
                        TuscanyLog.e("Backend", "Failed to restore handle session id:" + ex);
                    }
                    break;
                case "InValidSession":
                    restoreInValidity(session, detail);
                    break;
                case "HandleIntensity":
                    restoreIntensity(session, detail);
                    break;
                case "HandleMode":
                    session.setBrushingMode(detail.value);
                    break;
                case "TimeStamp":
                    session.setSessionTimestamp(TimeUtils.parseTimestamp(detail.value));
                    break;
                case "BHId":
                    session.setBhSerialNumber(detail.value);
                    break;
                case "AdaptiveIntensity":
                    restoreAdaptiveIntensity(session, detail);
                    break;
                case "SourceType":
                    session.setSourceType(detail.value);
                    break;
                case "FWVersion":
                    session.setFwVersion(detail.value);
                    break;
                case "PressureFeedback":
                    restorePressureFeedback(session, detail);
                    break;
                case "LiveSession":
                    restorePurpose(session, detail.value);
                    break;
                case "AlgoVersion":
                    session.setAlgorithmVersion(detail.value);
                    break;
                case "AppVersion":
                    session.setAppVersion(detail.value);
                    break;
                case "PelveRixVersion":
                    session.setMouthMapVersion(detail.value);
                    break;
                case "SourceId":
                    session.setSourceId(detail.value);
                    break;
                case "PelveRixScoreVersion":
                    session.setMouthMapScoreVersion(parseMouthMapScoreVersion(detail));
                    break;
                case "ScrubbingFeedback":
                    restoreScrubbingFeedback(session, detail);
                    break;
                default:
                    // Unknown detail types are only logged; the session is still restored from the
                    // rest.
                    TuscanyLog.d("Backend", "Unknown type found while extracting details to session");
                    break;
            }
        }
        convertBrushingMode(session);
    }

    /**
     * Only the first measurement group is read. Its details supply the times and its nested groups
     * go to storage for score restoration. With no groups, the moment is skipped without storing.
     */
    private void restoreSessionGroups(BrushingMoment moment, Session session) {
        if (moment.measurementGroups== null || moment.measurementGroups.isEmpty()) {
            restoreNextMoment();
            return;
        }

        MeasurementGroup sessionGroup = moment.measurementGroups.get(0);
        restoreSessionTimes(sessionGroup, session);
        session.setProfileID(profileId);
        // Baseline sessions are stored without the recency and validity checks below.
        if (fromBaseline) {
            storeBaselineSession(session, sessionGroup.measurementGroups);
            return;
        }

        if (isRecentSession(session) && isSessionValid(session)) {
            storeSession(session, sessionGroup.measurementGroups);
        } else {
            restoreNextMoment();
        }
    }

    /**
     * Scores arrive as percentages and are stored as fractions; for example, 85 becomes 0.85.
     * Unrecognised types are ignored.
     */
    private void applyScore(MouthMapScores mouthMapScore, Measurement measurement){
        if (measurement.type.equalsIgnoreCase("PressureScore")) {
            mouthMapScore.pressureScore = (float) (measurement.value/100.0);
        } else if (measurement.type.equalsIgnoreCase("ScrubbingScore")) {
            mouthMapScore.scrubbingScore = (float) (measurement.value/100.0);
        } else if (measurement.type.equalsIgnoreCase("LocationScore")) {
            mouthMapScore.locationScore = (float) (measurement.value/100.0);
        }
    }

    /**
     * Duration values are truncated by the int cast; for example, 120.7 becomes 120. Other
     * measurement types are ignored.
     */
    private void restoreMeasurements(BrushingMoment moment, Session session) {
        if (moment.measurements == null) {
            return;
        }

        for (Measurement measurement : moment.measurements) {
            if (measurement.type.equalsIgnoreCase("ElviVikWear")) {
                session.setBrushHeadWear(measurement.value);
            } else if(measurement.type.equalsIgnoreCase("Duration")) {
                session.setDuration((int) measurement.value);
            } else if(measurement.type.equalsIgnoreCase("DownwardDuration")) {
                session.setDownwardTime((int) measurement.value);
            }
        }
    }

    /**
     * The 16 passed to the list is only a capacity hint. Groups without details are skipped
     * without incrementing i, so i always equals the list size and add(i, …) appends.
     */
    private ArrayList<MouthMapScores> buildMouthMapScores(List<MeasurementGroup> mouthMapGroups, long sessionId) {
        ArrayList<MouthMapScores> mouthMapScores = new ArrayList<>(16);
        int i = 0;
        MouthMapScores mouthMapScore;
        for (MeasurementGroup mouthMapGroup : mouthMapGroups) {
            mouthMapScore = new MouthMapScores();
            if (mouthMapGroup.details.isEmpty()) {
                continue;
            }
            // subSegment is the ordinal of the constant named by the first detail. An unknown name
            // throws IllegalArgumentException, which handleStoredSessionId catches, skipping the
            // rest of this moment's scores.
            mouthMapScore.subSegment = WatsonAnalysisConstants.WatsonSubSegment.valueOf(mouthMapGroup.details.get(0).value).ordinal();
            // The score object is added before its scores are filled in; this works because the
            // list holds the same reference.
            mouthMapScores.add(i, mouthMapScore);
            for (Measurement measurement : mouthMapGroup.measurements) {
                applyScore(mouthMapScore, measurement);
            }
            mouthMapScore.sessionId = sessionId;
            i++;
        }
        return mouthMapScores;
    }

    /**
     * Any unparsable version is logged and becomes 0.
     */
    private int parseMouthMapScoreVersion(Detail detail) {
        try {
            return Integer.parseInt(detail.value);
        } catch (Exception ex) {
            TuscanyLog.e("Backend", "not a valid pelveRixScoreVersion");
        }
        return 0;
    }

    /**
     * Measurements are indexed by type, and a repeated type keeps the last one. Each of the six
     * summary fields defaults to 0 when its type is absent. The session id is narrowed to int.
     */
    private OfflineSessionSummary buildOfflineSummary(List<Measurement> measurements, long sessionId) {
        OfflineSessionSummary offlineSessionSummary = new OfflineSessionSummary();
        offlineSessionSummary.setSessionId((int) sessionId);
        Measurement measurement;
        HashMap<String, Measurement> mMeasurementsGrouped = new HashMap<>();
        for (Measurement value : measurements) {
            mMeasurementsGrouped.put(value.type, value);
        }
        measurement = mMeasurementsGrouped.get("UPPER_PRESSURE");
        float value = measurement != null ? (float) measurement.value : 0;
        offlineSessionSummary.setPressureUpper(value);
        measurement = mMeasurementsGrouped.get("LOWER_PRESSURE");
        value = measurement != null ? (float) measurement.value : 0;
        offlineSessionSummary.setPressureLower(value);
        measurement = mMeasurementsGrouped.get("UPPER_SCRUBBING");
        value = measurement != null ? (float) measurement.value : 0;
        offlineSessionSummary.setScrubbingUpper(value);
        measurement = mMeasurementsGrouped.get("LOWER_SCRUBBING");
        value = measurement != null ? (float) measurement.value : 0;
        offlineSessionSummary.setScrubbingLower(value);
        measurement = mMeasurementsGrouped.get("UPPER_COVERAGE");
        value = measurement != null ? (float) measurement.value : 0;
        offlineSessionSummary.setCoverageUpper(value);
        measurement = mMeasurementsGrouped.get("LOWER_COVERAGE");
        value = measurement != null ? (float) measurement.value : 0;
        offlineSessionSummary.setCoverageLower(value);
        return offlineSessionSummary;
    }

    /**
     * returnValue is expected to be the Uri of the stored row, and parseId reads its trailing
     * numeric id. A non-Uri value or a non-numeric id lands in the catch, which moves on to the
     * next moment.
     */
    private void handleStoredSessionId(Object storedSessionUri, final List<MeasurementGroup> measurementGroups) {
        try {
            long sessionId = ContentUris.parseId((Uri) storedSessionUri);
            if (!measurementGroups.isEmpty()) {
                //Restore the baseline and session mouth map scores.
                restoreMeasurementGroups(measurementGroups, sessionId);
            } else {
                restoreNextMoment();
            }
        } catch (Exception ex) {
            restoreNextMoment();
            TuscanyLog.e("Backend", "Failed to store the pelverix score for brushing:" + ex);
        }
    }

    /**
     * The cutoff is the earlier of 180 days ago and the longest streak start. For example, a
     * streak that began 300 days ago moves the cutoff back to 300 days, so sessions in it are
     * kept. The comparison is strict.
     */
    private boolean isRecentSession(Session session) {
        return session.getStartTime() > Math.min(TimeUtils.offsetDaysFromNow(-180), longestStreakStart);
    }

    /**
     * Only an invalidity code of 0 counts as valid; any other code excludes the session from a
     * regular restore.
     */
    private boolean isSessionValid(Session session) {
        return session.getSessionInValidity() == 0;
    }

    /**
     * A session flagged as baseline sets the first brushing timestamp. The online stored count
     * rises for every baseline store that completes. The tag is not used.
     */
    private void onBaselineStored(final Session session, final List<MeasurementGroup> measurementGroups, final int tag, final Object returnValue) {
        if (session.isBaseline()) {
            SharedPreferencesHelper.getInstance(context).syncPreference.setFirstBrushingTimestamp(session.getSessionTimestamp());
        }
        SharedPreferencesHelper.getInstance(context).syncPreference.incrementOnlineStoredSessionsCount();
        handleStoredSessionId(returnValue, measurementGroups);
    }

    private void onSessionStored(final Session session, final List<MeasurementGroup> measurementGroups, final int tag, final Object returnValue) {
        // The streak store's completion is ignored, so restoration continues without waiting for
        // it.
        storeStreak(session);
        handleStoredSessionId(returnValue, measurementGroups);
    }

    /**
     * Continues after the bulk score store by storing the summary when one was built; otherwise it
     * moves to the next moment.
     */
    private void onSummaryStored(final OfflineSessionSummary summary, final int tag, final Object returnValue) {
        if (summary != null) {
            storeOfflineSummary(summary);
        } else {
            restoreNextMoment();
        }
    }

    /**
     * Last step of a moment's chain.
     */
    private void onScoresStored(final int tag, final Object returnValue) {
        restoreNextMoment();
    }

    /**
     * A non-numeric PressureCount throws uncaught here, and restoreNextMoment then skips the
     * moment. Detail types not listed are ignored.
     */
    private void restoreSessionTimes(final MeasurementGroup sessionGroup, final Session session) {
        for (Detail detail : sessionGroup.details) {
            switch (detail.type) {
                case "StartTimestamp":
                    session.setStartTime(TimeUtils.parseTimestamp(detail.value));
                    break;
                case "PressureCount":
                    session.setPressureCount(Integer.parseInt(detail.value));
                    break;
                case "EndTimestamp":
                    session.setEndTime(TimeUtils.parseTimestamp(detail.value));
                    break;
                case "SessionType":
                    if (Objects.equals(detail.value, "ManualBrushing")) {
                        restoreManualSession(session);
                    }
                    break;
                case "BaselineSession":
                    session.setIsBaseline(Boolean.parseBoolean(detail.value));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The stored row's Uri returns through onBaselineStored, which continues the chain.
     */
    private void storeBaselineSession(final Session session, final List<MeasurementGroup> measurementGroups) {
        AppCacheHelper.getTaskHandlerFor(context).getSessionBaselineContainerHelper().storeBaselineSession(session, (tag, returnValue) -> onBaselineStored(session, measurementGroups, tag, returnValue), context.getContentResolver());
    }

    /**
     * The stored row's Uri returns through onSessionStored, which records the streak and continues
     * the chain.
     */
    private void storeSession(final Session session, final List<MeasurementGroup> measurementGroups) {
        AppCacheHelper.getTaskHandlerFor(context).getSessionContainerHelper().storeSession(session, (tag, returnValue) -> onSessionStored(session, measurementGroups, tag, returnValue), context.getContentResolver(), context);
    }

    private void storeStreak(final Session session) {
        // Converts the UTC start time to a local timestamp using the session's own time zone
        // before storing the streak.
        final long timeStamp = TimeUtils.toLocalTimestamp(session.getStartTime(), session.getTimeZone());
        AppCacheHelper.getTaskHandlerFor(context).getStreakContainerHelper().storeStreak(timeStamp, (tag, returnValue) -> {}, context.getContentResolver());
    }

    /**
     * Same mapping as the feedback flags: "True" ignoring case gives 1 and anything else gives 0.
     */
    private void restoreAdaptiveIntensity(Session session, Detail detail) {
        try {
            session.setAdaptiveIntensity(detail.value.equalsIgnoreCase("True") ? 1 : 0);
        } catch (final NumberFormatException ex) {
            TuscanyLog.e("Backend", "Failed to restore session's handle adaptive intensity:" + ex.getMessage());
        }
    }

    /**
     * A null or empty response finishes at once without touching state. Otherwise baseline mode is
     * switched on before the first moment is restored.
     */
    public void restoreBaselineMoments(BrushingMomentResponse response) {
        if (response == null || response.getMoments() == null || response.getMoments().length == 0) {
            callback.onRestoreFinished();
            return;
        }

        moments = response.getMoments();
        fromBaseline = true;
        restoreNextMoment();
    }

    /**
     * Same as the baseline entry point but leaves fromBaseline as it is, so regular recency and
     * validity filtering applies unless baseline mode was set earlier.
     */
    public void restoreMoments(BrushingMomentResponse response) {
        if (response == null || response.getMoments() == null || response.getMoments().length == 0) {
            callback.onRestoreFinished();
            return;
        }

        moments = response.getMoments();
        restoreNextMoment();
    }

    /**
     * Notified when a restore ends, either at once for an empty response or after the cursor
     * passes the last moment.
     */
    public interface RestoreCallback {

        void onRestoreFinished();

    }

}
