/*
 * Static helpers that collect brushing session, device and score fields into string maps and send
 * them through AnalyticsTracker. The session senders each seed a map, sometimes with scores, and
 * pass it to fillSessionData, which adds session fields and calls fillDeviceData; that adds device
 * and handle fields and hands the map to sendBrushingEnd. sendBrushingEnd waits one second on the
 * main looper for a battery level, then tracks the map as sendData for offline sessions and
 * brushingEnd otherwise. When no device is cached or the handle state is null at send time,
 * nothing is tracked for the session.
 */
package app.brushing2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

import app.elvivik.support.DeviceFeatureUtils;
import app.elvivik.support.BrushHeadUtils;
import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.PressureScoreCalculator;
import app.elvivik.support.TimeUtils;
import app.elvivik.support.TuscanyUtils;

/**
 * Convenience API for sending brushing related analytics.
 */
public class BrushingAnalytics {
    /**
     * Shared by all pending sendBrushingEnd calls: each call resets it to -1, and the value the
     * battery listener last stored is what every pending send reads.
     */
    private static int batteryLevel;

    /**
     * Indicate that touch up has been completed.
     *
     * @param sessionId The session id.
     */
    public static void sendTouchUpEnd(int sessionId) {
        Map<String, String> options = new HashMap<>();
        options.put("brushingSessionId", String.valueOf(sessionId));
        options.put("specialEvents", "touchUpEnd");
        AnalyticsTracker.trackAction("sendData", options);
    }

    /**
     * Indicate that touch up has been initiated.
     */
    public static void sendTouchUpStart() {
        AnalyticsTracker.trackAction("sendData", "specialEvents", "touchUpStart");
    }

    private static void fillSessionData(Context context, Map<String, String> options, Session session) {
        // The machine supplies the handle state and the battery listener used further down the
        // chain.
        SessionManager2 machine = AppCacheHelper.getAppModule(context);

        options.put("brushingSessionId", String.valueOf(session.getSessionId()));
        options.put("brushingTimeSeconds", String.valueOf(session.getDuration()));
        options.put("brushingStartTime", TimeUtils.formatDateTime(session.getStartTime()));
        options.put("intensity", String.valueOf(session.getIntensity()));
        options.put("routineLength", routineLength(context, session.getBrushingMode()));
        options.put("elviVikID", session.getBhSerialNumber() == null ? "0000000" : session.getBhSerialNumber());
        options.put("brushingSessionType", TuscanyUtils.getConnectionType(session.getPurpose()));
        // The null test runs before equals, so a missing serial, like the serial "0", gets the
        // type name for no brush head; only another serial uses ring id and type.
        if (session.getBhSerialNumber() == null || session.getBhSerialNumber().equals("0")) {
            options.put("elviVikType", BrushHeadUtils.getBrushHeadTypeName(null));
        } else {
            options.put("elviVikType", BrushHeadUtils.formatWearMessage(session.getBrushHeadRingId(), session.getBrushHeadType()));
        }

        // The tag becomes specialEvents only when present.
        String tagOfflineSegmentDataMissing = session.getTagOfflineSegmentDataMissing();
        if (tagOfflineSegmentDataMissing != null) {
            options.put("specialEvents", tagOfflineSegmentDataMissing);
        }

        // fillDeviceData ends the chain by scheduling the send, so every session path sends from
        // there.
        fillDeviceData(context, options, machine, session);
    }

    private static void fillDeviceData(Context context, Map<String, String> options, SessionManager2 machine, Session session) {
        Device device = UtilityAppContext.getApplicationCache().getDevice();
        // With no cached device the map is dropped here and the session is never tracked.
        if (device == null) {
            TuscanyLog.i("BrushingAnalytics", "device is null");
            return;
        }
        options.put("firmwareVersion", device.getVersion());
        options.put("machineID", device.getSerialNumber());
        options.put("brushingMode", sessionModeLabel(session, context));
        options.put("connectedProductName", ConnectedProductHelper.getConnectedProductName(context));
        // Omitted when there is no active brush head.
        if (sessionsRemaining() != null) {
            options.put("numberOfBrushingSessions", sessionsRemaining());
        }

        // Omitted for a null or Off handle state.
        String handleState = handleStateName(machine.getHandleState());
        if (handleState != null) {
            options.put("handleState", handleState);
        }
        options.put("handleId", UtilityAppContext.getApplicationCache().getDevice().getId());
        sendBrushingEnd(options, machine);
    }

    private static BrushMode.Mode currentBrushMode(SessionManager2 manager) {
        // -1 means no device state recorded, giving no mode.
        if (manager.getLastDeviceState() != -1) {
            return TuscanyUtils.getRoutineBrushMode(manager.getLastDeviceState());
        }
        return null;
    }

    private static BrushMode.Mode savedBrushMode(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        // A stored id of -1, or none, gives no mode.
        if (sharedPreferencesHelper.devicePreference.getXianHandleRoutineId(-1) != -1) {
            return TuscanyUtils.getBrushModeForRoutine(sharedPreferencesHelper.devicePreference.getXianHandleRoutineId(-1));

        }
        return null;
    }

    /**
     * Coverage and scrubbing are left out at -1 or below; pressure is always sent. The int casts
     * truncate, so 87.9 is sent as "87".
     */
    private static Map<String, String> scoresMap(float average, float pressureAverage, float scrubbing) {
        Map<String, String> data = new HashMap<>();
        if (average > -1)
            data.put("coverageScore", String.valueOf((int) average));
        if (scrubbing > -1)
            data.put("scrubbingScore", String.valueOf((int) scrubbing));
        data.put("pressureScore", String.valueOf((int) pressureAverage));
        return data;
    }

    /**
     * Sums are divided by the fixed 17, not by the list size, and scaled to 100: location scores
     * summing to 8.5 give 50. An empty list gives three zeros.
     */
    private static Triple<Float, Float, Float> averageScores(List<MouthMapScores> mouthMapScores) {
        float scoreSum = 0;
        float pressureSum = 0;
        float scrubbingSum = 0;
        for (MouthMapScores mouthMapScore : mouthMapScores) {
            scoreSum += mouthMapScore.locationScore;
            pressureSum += mouthMapScore.pressureScore;
            scrubbingSum += mouthMapScore.scrubbingScore;
        }

        scoreSum = scoreSum / 17.0F * 100;
        pressureSum = pressureSum / 17.0F * 100;
        scrubbingSum = scrubbingSum / 17.0F * 100;
        return new Triple<>(scoreSum, pressureSum, scrubbingSum);
    }

    private static Triple<Float, Float, Float> summaryScores(OfflineSessionSummary summary) {
        // Pressure and scrubbing are inverted around 100: upper 20 and lower 30 give 100 - 25 =
        // 75. Coverage is the plain mean. The triple is ordered coverage, pressure, scrubbing to
        // match scoresMap.
        float averagePressure = (100f - (summary.getPressureUpper() + summary.getPressureLower()) / 2.0F);
        float averageScrubbing = (100f - (summary.getScrubbingUpper() + summary.getScrubbingLower()) / 2.0F);
        float averageCoverage = ((summary.getCoverageUpper() + summary.getCoverageLower()) / 2.0F);
        return new Triple<>(averageCoverage, averagePressure, averageScrubbing);
    }

    /**
     * Maps null and Off to null so callers can omit the field, Charge to "Charging", and any other
     * state to its enum name.
     */
    public static String handleStateName(HandleState handleState) {
        if (handleState == null || HandleState.Off.equals(handleState)) {
            return null;
        } else if (HandleState.Charge.equals(handleState)) {
            return "Charging";
        } else {
            return handleState.name();
        }
    }

    /**
     * Enum valueOf throws IllegalArgumentException when the stored mode is not a BrushMode.Mode
     * name.
     */
    private static String sessionModeLabel(Session session, Context context) {
        // A null mode yields a null label, which the HashMap stores as brushingMode.
        if (session.getBrushingMode() != null) {
            return brushModeName(BrushMode.Mode.valueOf(session.getBrushingMode()), context);
        } else
            return brushModeName(null, context);
    }

    private static String sessionsRemaining() {
        BrushHead brushHead = UtilityAppContext.getApplicationCache().getActiveBrushHead();
        if (brushHead != null) {
            return String.valueOf(brushHead.getSessionsLimit() - brushHead.getSessionsUsed());
        } else {
            return null;
        }
    }

    public static String brushModeLabel(Context context, SessionManager2 manager) {
        BrushMode.Mode brushMode;
        // Xian handles read the saved routine from preferences; other handles use the machine's
        // last device state.
        if (ConnectedProductHelper.isXianHandle())
            brushMode = savedBrushMode(context);
        else
            brushMode = currentBrushMode(manager);
        return brushModeName(brushMode, context);
    }

    public static String brushModeName(BrushMode.Mode brushMode, Context context) {
        if (brushMode != null) {
            // TOUCHUP is reported as CLEAN. TONGUE_CLEAN is then replaced by a string resource
            // rather than its English name.
            if (brushMode == BrushMode.Mode.TOUCHUP) {
                brushMode = BrushMode.Mode.CLEAN;
            }
            String brushModeToReturn = TuscanyUtils.getBrushModeEnglishName(brushMode);
            if (brushMode == BrushMode.Mode.TONGUE_CLEAN) {
                brushModeToReturn = ConnectedProductHelper.getString(context, R.string.BRUS_TONGUE_CARE_PLUS);
            }
            return brushModeToReturn;
        }

        return null;
    }

    private static String routineLength(Context context, String brushingMode) {
        // Defaults to 120. WHITE gives 160, GUM_CARE 200, TONGUE_CLEAN 20, and DEEP_CLEAN 180 only
        // when isTuscanyOnboarded or isXianOnboarded holds, else 120. A null mode also gives
        // "120".
        int duration = 120;
        if (brushingMode != null) {
            if (brushingMode.equals(BrushMode.Mode.WHITE.name())) {
                duration = 160;
            } else if (brushingMode.equals(BrushMode.Mode.GUM_CARE.name())) {
                duration = 200;
            } else if (brushingMode.equals(BrushMode.Mode.TONGUE_CLEAN.name())) {
                duration = 20;
            } else if (brushingMode.equals(BrushMode.Mode.DEEP_CLEAN.name())
                    && (DeviceFeatureUtils.isTuscanyOnboarded(context) || DeviceFeatureUtils.isXianOnboarded(context))) {
                duration = 180;
            }
        }
        return String.valueOf(duration);
    }

    private static void sendBrushingEnd(final Map<String, String> options, final SessionManager2 machine) {
        // Reset before the listener is set so a level from an earlier session is not reported.
        batteryLevel = -1;
        machine.getBleCallbackAsX().setBatteryLevelListener(value -> batteryLevel = value);

        final Handler handler = new Handler(Looper.getMainLooper());
        // After 1000 ms on the main thread the map is sent with whatever level has arrived, and
        // without batteryLevel if none came.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null handle state at that moment drops the send.
                if (machine.getHandleState() != null) {
                    if (batteryLevel != -1) {
                        options.put("batteryLevel", String.valueOf(batteryLevel));
                    }
                    // fillSessionData puts brushingSessionType before this chain runs, so the
                    // lookup sees the session's connection type.
                    if (options.get("brushingSessionType").equals("offline")) {
                        AnalyticsTracker.trackAction("sendData", options);
                    } else {
                        AnalyticsTracker.trackAction("brushingEnd", options);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Send scores for current session.
     *
     * @param average Coverage scores.
     * @param pressureAverage Pressure scores.
     * @param scrubbing Scrubbing scores.
     */
    private static void sendScores(float average, float pressureAverage, float scrubbing) {
        // Sends only the scores, with no session or device fields.
        AnalyticsTracker.trackAction("sendData", scoresMap(average, pressureAverage, scrubbing));

    }


    /**
     * Send current brushing mode.
     *
     * @param value The mode.
     */
    public static void sendBrushingMode(String value) {
        AnalyticsTracker.trackAction("sendData", "brushingMode", value);
    }

    /**
     * Send brush quit.
     *
     * @param sessionId The session id which was quitted.
     */
    public static void sendBrushingQuit(String sessionId) {
        Map<String, String> options = new HashMap<>();
        options.put("brushingSessionId", String.valueOf(sessionId));
        options.put("specialEvents", "brushingQuit");
        ApplicationCache appCache = UtilityAppContext.getApplicationCache();
        // Without an application cache only the session id and event are sent.
        if (appCache != null) {
            BrushHead activeBrushHead = appCache.getActiveBrushHead();
            options.put("elviVikID", activeBrushHead != null ? activeBrushHead.getSerialNumber() : "0");
            options.put("elviVikType", BrushHeadUtils.getBrushHeadTypeName(activeBrushHead));
        }
        AnalyticsTracker.trackAction("sendData", options);

    }

    /**
     * Send scores from processing of mouth map.
     *
     * @param mouthMapScores List of coverage scores.
     */
    public static void sendMouthMapScores(List<MouthMapScores> mouthMapScores) {
        Triple<Float, Float, Float> triple = averageScores(mouthMapScores);
        // Same averaging as sendSessionScores, but sent without session or device fields.
        sendScores(triple.getFirst(), triple.getSecond(), triple.getThird());
    }

    /**
     * Indicate start of currently running brushing session.
     *
     */
    public static void sendBrushingStart() {
        AnalyticsTracker.trackAction("brushingStart");
    }

    /**
     * Sends analytics for the provided pressure session.
     */
    public static void sendPressureSession(Context context, Session pressureSession) {
        Map<String, String> options = new HashMap<>();
        // The calculator's result is scaled by 100 and sent as a float string such as "85.0",
        // unlike the truncated ints of scoresMap.
        float pressScore = PressureScoreCalculator.INSTANCE.calculateScore(
                pressureSession.getPressureCount(),
                pressureSession.getDuration(),
                pressureSession.getPurpose());
        pressScore *= 100;
        options.put("pressureScore", String.valueOf(pressScore));

        fillSessionData(context, options, pressureSession);
    }

    /**
     * Sends analytics for the provided offline session.
     */
    public static void sendOfflineSession(Context context, Session session, OfflineSessionSummary offlineSessionSummary) {
        Triple<Float, Float, Float> triple = summaryScores(offlineSessionSummary);

        // The summary's scores seed the map, then the session and device fields are added.
        fillSessionData(context, scoresMap(triple.getFirst(), triple.getSecond(), triple.getThird()), session);
    }

    /**
     * Sends analytics for the provided session with the provided scores.
     */
    public static void sendSessionScores(Context context, Session session, List<MouthMapScores> mouthMapScores) {
        Triple<Float, Float, Float> triple = averageScores(mouthMapScores);

        fillSessionData(context, scoresMap(triple.getFirst(), triple.getSecond(), triple.getThird()), session);
    }

    /**
     * Indicate start of pause of currently running brushing session.
     *
     */
    public static void sendPauseStart() {
        AnalyticsTracker.trackAction("brushingPauseStart");
    }

    /**
     * Sends session without scores.
     *
     * @param context Context to use when collecting data.
     * @param session Brushing session value.
     */
    public static void sendSession(Context context, Session session) {
        // An empty map, so only session and device fields are sent.
        fillSessionData(context, new HashMap<String, String>(), session);
    }

}
