/*
 * Tracks brush head wear for the active profile: stored sessions' wear values become sessions
 * left, wear amounts and step percentages, and a wear notification or replace analytics event goes
 * out when the step changes. updateBrushWear picks the path: with smart brush head support it
 * reads the primary head's sessions left, otherwise it sums the wear of sessions since the
 * profile's last head change. Database lookups answer through callbacks, so results travel through
 * nested lambdas, and preference writes run on the main looper. scheduleLifeTimeUpdate separately
 * writes the handle's lifetime usage to the active head or the serial "0" record.
 */
package app.elvivik.support;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.philips.cdp.ohc.tuscany.local_notifications.Notify;
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel$Type;
import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaBrushHead;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.brushing2.SessionManager2;
import app.brushing.sync.LifeTimeUsageReader;
import app.di.AppKoinModules;

public class BrushHeadUtils {

    /**
     * Milliseconds scheduleLifeTimeUpdate waits on the main looper before asking the handle for
     * its lifetime usage.
     */
    public static final int BRUSH_LIFETIME_USAGE_POLL_DELAY = 300;
    public static final String NON_SMART_BRUSH_HEAD_NAME = "Non-smart";

    /**
     * Wraps the session in a list so it passes the same wear filter as stored sessions, turns its
     * wear into sessions left out of 180, and returns the used sessions times 120, plus
     * defaultBH's stored usage. A null or filtered-out session leaves 180 sessions left, so only
     * defaultBH's usage (or 0) comes back.
     */
    public static int computeLifeTimeUsage(BrushHead defaultBH, Session session) {
        ArrayList<Session> sessions = new ArrayList<>();
        if (session != null)
            sessions.add(session);
        ArrayList<Float> sessionWearArray = collectSessionWear(sessions);
        int sessionsLeft = calculateSessionsLeft(sessionWearArray, 180.0F, 120);
        int wearInSeconds = (180 - sessionsLeft) * 120;
        if (null != defaultBH) {
            wearInSeconds += defaultBH.getLifeTimeUsage();
        }
        return wearInSeconds;
    }

    /**
     * Hands back the stored head with serial "0"; when there is none, one is built from the
     * sessions since the last head change, inserted, and given to the callback.
     */
    public static void fetchDefaultBrushHead(final ContentResolver contentResolver, final CallerDataCallback callback) {
        UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper().getBHOnlyBySerialNumber("0", (i, brushHead) -> {
            if (brushHead != null && callback != null)
                callback.onContainerResponse(i, brushHead);
            else
                insertBrushHeadFromSessions(contentResolver, callback);
        }, contentResolver);
    }

    private static void insertBrushHeadFromSessions(final ContentResolver contentResolver, final CallerDataCallback callback) {
        // The response is handleSessionsResponse's wear list; wear adding up to 0.45 gives about
        // 90 sessions left, so the new head records 90 sessions used.
        queryConsolidatedSessions(contentResolver, (i, response) -> {
            final BrushHead brushHead;
            final ArrayList<Float> sessionArrayList = (ArrayList<Float>) response;
            if (sessionArrayList != null) {
                final int noOfSessionsUnUsed = calculateSessionsLeft(sessionArrayList, 180.0F, 120);
                TuscanyLog.i("SessionManager", "noOfSessionsUnUsed: " + noOfSessionsUnUsed);
                brushHead = createBrushHeadWithUsage(noOfSessionsUnUsed);
                brushHead.setProfileId(AppCacheHelper.getCache().getProfile().id);
                UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper().insertBrushHeadRecord(brushHead,
                        false, (i12, brushHeadUri) -> TuscanyLog.i("ElviVikUtils", "insertBHRecord uri: " + brushHeadUri), contentResolver);
            } else {
                brushHead = null;
            }
            if (callback != null) {
                callback.onContainerResponse(i, brushHead);
            }
        });
    }

    private static void queryConsolidatedSessions(final ContentResolver contentResolver, final CallerDataCallback callback) {
        final ApplicationCache cache = AppCacheHelper.getCache();
        // With no cache the query is skipped and the callback is never called.
        if (cache == null) {
            return;
        }
        // Only sessions between the profile's last brush head change and now are read, queried
        // with the serial "0".
        long fromCalendar = cache.getProfile().brushHeadChangeTimestamp;
        long toCalendar = System.currentTimeMillis();
        final String activeProfileId = cache.getProfile().id;
        UtilityAppContext.getTaskHandler().getSessionContainerHelper().getConsolidatedSessionsForBrushHead(activeProfileId,
                "0", fromCalendar, toCalendar,
                (i, response) -> handleSessionsResponse(response, callback, i), contentResolver);
    }

    /**
     * Scales the summed wear so that a sum of noOfSeconds × 120 × 4.166666e-05 reaches
     * wearLimitPercent, and caps there. With 180 and 270 that sum is about 0.9 and the factor
     * about 300: 0.45 gives 135, and 1.2 gives 360, capped to 270.
     */
    public static float computeCappedWear(List<Float> sessionArrayList, float noOfSeconds, float wearLimitPercent) {
        float lifeTimeUsage = 0f;

        for (float f : sessionArrayList)
            lifeTimeUsage += f;
        float wear = lifeTimeUsage * (wearLimitPercent / (noOfSeconds * 120.0F * 4.166666e-05F));
        return wear > wearLimitPercent ? wearLimitPercent : wear;
    }

    /**
     * Every element must be a Session or the cast fails; entries that fail addSessionWear's filter
     * are dropped, so the result can be shorter than the input.
     */
    public static ArrayList<Float> collectSessionWear(ArrayList<?> sessions) {
        ArrayList<Float> sessionWearArray = new ArrayList<>();
        for (Session activitySession : (ArrayList<Session>) sessions) {
            addSessionWear(activitySession, sessionWearArray);
        }
        return sessionWearArray;
    }

    // Only sessions of at least a minute that are not tongue cleaning wear the brush head.
    private static void addSessionWear(final Session activitySession, final ArrayList<Float> sessionWearArray) {
        if (activitySession.getDuration() >= 60 && !activitySession.isTongueClean()) {
            sessionWearArray.add((float) activitySession.getBrushHeadWear());
        }

    }

    private static void handleSessionsResponse(final Object response, final CallerDataCallback callback, final int errorCode) {
        // A null response becomes an empty list, so the callback always gets a list, which the
        // wear sums read as no wear.
        final ArrayList<Session> sessionArrayList = (ArrayList<Session>) response;
        ArrayList<Float> sessionWearArray = new ArrayList<>();
        if (sessionArrayList != null) {
            sessionWearArray = collectSessionWear(sessionArrayList);
        }
        if (callback != null) {
            callback.onContainerResponse(errorCode, sessionWearArray);
        }
    }

    /**
     * Finds the latest session since the profile's last head change and the profile's primary
     * head, then passes both to the callback, either possibly null. Without a cache or profile the
     * callback is never called.
     */
    public static void findLastSessionForHead(final TaskHandler handler, final ContentResolver contentResolver,
                                              final SessionBrushHeadCallback sessionBrushHeadCallback) {
        final ApplicationCache cache = AppCacheHelper.getCache();
        if (cache == null || cache.getProfile() == null)
            return;

        final String profileId = cache.getProfile().id;
        handler.
                getSessionContainerHelper().getConsolidatedSessionInTime(profileId, cache.getProfile().brushHeadChangeTimestamp, System.currentTimeMillis(), (operationcode, response) -> {
                    List<Session> sessions = (List<Session>) response;
                    Session session = null;
                    // The last element of the returned list is taken as the latest session; an
                    // empty or null list leaves it null.
                    if (response != null && !sessions.isEmpty())
                        session = sessions.get(sessions.size() - 1);
                    notifyPrimaryBrushHead(handler, contentResolver, profileId, session, sessionBrushHeadCallback);
                }, contentResolver);
    }

    private static void notifyPrimaryBrushHead(TaskHandler handler, ContentResolver contentResolver, String profileId, final Session session, final SessionBrushHeadCallback sessionBrushHeadCallback) {
        handler.getBrushHeadContainerHelper().getBHsBasedOnStatus(profileId, TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY, (i, response) -> {
            BrushHead brushHead = null;
            if (response != null) {
                final ArrayList<BrushHead> brushHeadList = (ArrayList<BrushHead>) response;
                if (!brushHeadList.isEmpty())
                    brushHead = brushHeadList.get(0);
            }
            if (sessionBrushHeadCallback != null) {
                sessionBrushHeadCallback.onResult(session, brushHead);
            }
        }, contentResolver);
    }

    /**
     * Used sessions are the whole part of totalSessions minus those left, spread evenly over
     * wearLimitPercent and capped there. With 180 sessions, 60 left and a limit of 315: 120 used ×
     * 1.75 = 210.
     */
    public static float computeWearFromSessionsLeft(int sessionCount, float totalSessions, float wearLimitPercent) {
        float lifeTimeUsage;
        float usedSessions = ((int) totalSessions) - sessionCount;
        lifeTimeUsage = usedSessions * (wearLimitPercent / totalSessions);
        return lifeTimeUsage > wearLimitPercent ? wearLimitPercent : lifeTimeUsage;
    }

    /**
     * Usage starts from the current session alone, as there is no stored head to add to; the limit
     * 21600 equals 180 × 120, the largest value computeLifeTimeUsage gives without a default head.
     */
    private static void insertNewPrimaryBrushHead(final Context context, final ApplicationCache cache, final SessionManager2 sessionManager) {
        final BrushHead brushHead = new BrushHead();
        brushHead.setRingId(0);
        brushHead.setActive(true);
        brushHead.setSerialNumber("0");
        brushHead.setProfileId(cache.getProfile().id);
        brushHead.setBrushHeadZone(0);
        brushHead.setLastConnectedTime(System.currentTimeMillis());
        brushHead.setStatus(TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal());
        brushHead.setModelId(TuscanyConstants.BRUSH_HEAD_TYPES.NON_RFID.ordinal());
        brushHead.setLifeTimeLimit(21600);
        brushHead.setLifeTimeUsage(BrushHeadUtils.computeLifeTimeUsage(null, sessionManager.getSession()));
        UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper().insertBrushHeadRecord(brushHead, true,
                (code, brushHeadUri) -> TuscanyLog.i("ElviVikUtils", "insertBHRecord uri: " + brushHeadUri), context.getContentResolver());
    }


    /**
     * Serial "0" is the one this class gives the heads it builds itself, so only another non-null
     * serial counts as real.
     */
    private static boolean isRealSerialNumber(String brushHeadSerialNumber) {
        return brushHeadSerialNumber != null && !brushHeadSerialNumber.equalsIgnoreCase("0");
    }

    /**
     * A session counts for the head only when the head is primary and one of these holds: no
     * session, a real serial on the session, a start before the last head change, or a head
     * connection after it ended. A null head always fails, so callers may read the head once this
     * is true. A serial "0" session started after the change and ending after the head's last
     * connection does not count.
     */
    public static boolean isBrushingSessionCounted(Session session, BrushHead brushHead) {
        return (session == null || hasBrushHeadSerial(session) || isBeforeBrushHeadChange(session.getStartTime()) || isBrushHeadConnectedAfterSession(session, brushHead)) && isPrimaryBrushHead(brushHead);
    }

    private static boolean hasBrushHeadSerial(Session session) {
        return (session != null && isRealSerialNumber(session.getBhSerialNumber()));
    }

    private static boolean isBeforeBrushHeadChange(final long sessionLogTime) {
        final ApplicationCache cache = AppCacheHelper.getCache();
        return (cache != null && sessionLogTime < cache.getProfile().brushHeadChangeTimestamp);
    }

    private static boolean isPrimaryBrushHead(BrushHead brushHead) {
        return (brushHead != null && brushHead.getStatus() == TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal());
    }

    private static boolean isBrushHeadConnectedAfterSession(Session session, BrushHead brushHead) {
        return (brushHead != null && session != null && brushHead.getLastConnectedTime() > session.getEndTime());
    }

    /**
     * Types are 1-based: 0 is rejected and the count of NebraskaBrushHead values is the largest
     * accepted.
     */
    public static boolean isValidBrushHeadType(int brushHeadType) {
        return brushHeadType > 0 && brushHeadType <= NebraskaBrushHead.values().length;
    }

    /**
     * The stored amount and the notification check both run on the main looper, after the database
     * callbacks that computed the wear.
     */
    private static void postBrushWear(final float sessionUsedAmount, final Context context, final float usagePercent, String ohcsn, final BrushHead brushHead) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferencesHelper.getInstance(context).brushHeadPreference.setBrushWearAmount(sessionUsedAmount);
            updateWearNotification(context, usagePercent, ohcsn, brushHead);
        });
    }

    private static void updateWearNotification(Context context, float currentBrushHeadUsage, String ohcsn, BrushHead brushHead) {
        if (ohcsn == null)
            ohcsn = "0";
        float newValue = clampWearPercentage(currentBrushHeadUsage);
        // Under 25 % the clamp gives 0 and nothing is stored or shown.
        if (newValue > 0F) {
            float existingValue = SharedPreferencesHelper.getInstance(context).brushHeadPreference.getBrushHeadNotificationPercentage();
            String selectedObjectId = SharedPreferencesHelper.getInstance(context).brushHeadPreference.getBrushHeadIdForNotificationPercentage();
            // Compared after clamping, so notification and analytics fire only when the step or
            // the head changes; 52 then 60 both clamp to 50, and the second call does nothing.
            if (!selectedObjectId.equalsIgnoreCase(ohcsn) || existingValue != newValue) {
                SharedPreferencesHelper.getInstance(context).brushHeadPreference.setBrushHeadNotificationPercentage(newValue);
                SharedPreferencesHelper.getInstance(context).brushHeadPreference.setBrushHeadIdForNotificationPercentage(ohcsn);
                // Uses the unclamped value, so once usage reaches 100 % the notification is
                // skipped.
                final boolean shouldShowWearNotification = !TuscanyUtils.getHandleFeature().isSmartBHSupported() && currentBrushHeadUsage < 100;
                if (shouldShowWearNotification) {
                    final String notifyMessage;
                    notifyMessage = String.format(context.getString(R.string.MSG_BHM_USED_NOTE), Math.round(newValue));
                    final String tagID = String.format(ConnectedProductHelper.getTagString(context, R.string.MSG_BHM_USED_NOTE), Math.round(newValue));
                    Notify.showNotification(context, NotifyChannel$Type.OS_NOTIFICATION_BRUSH_HEAD_USE, notifyMessage, tagID);
                }
                sendReplaceCoachAnalytics(newValue, brushHead);

            }
        }
    }

    public static void scheduleLifeTimeUpdate(final Context context, final SessionManager2 sessionManager) {
        // Runs after BRUSH_LIFETIME_USAGE_POLL_DELAY ms; with no device transport by then, nothing
        // happens.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            LifeTimeUsageReader deviceTransport = sessionManager.getDeviceTransport();
            if (deviceTransport == null) {
                return;
            }
            deviceTransport.readLifeTimeUsage((lifeTimeUsage) -> {
                TuscanyLog.d("UIModule", "Life Time Usage:" + lifeTimeUsage + " Calbback in Thread:" + Thread.currentThread().getName());

                final ApplicationCache cache = AppCacheHelper.getCacheFor(context);
                if (cache == null) {
                    return;
                }
                BrushHead activeBrushHead = cache.getActiveBrushHead();
                // The reported usage goes to the active head, which is also marked primary and
                // written back to the cache and to the database by serial.
                if (activeBrushHead != null) {
                    activeBrushHead.setStatus(TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal());
                    activeBrushHead.setLifeTimeUsage(lifeTimeUsage);
                    cache.setActiveBrushHead(activeBrushHead);
                    UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper().updateBrushHeadLifeTimeUsage(activeBrushHead.getSerialNumber(), lifeTimeUsage,
                            false, (code, response) -> TuscanyLog.d("UIModule", "UpdateBrush head" + response), context.getContentResolver());
                }
                else {
                    // Without an active head the serial "0" record is updated instead and the
                    // handle's reported usage is not used: its usage becomes its stored usage plus
                    // the current session's wear, or a new record is inserted when none exists.
                    UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper().getBHOnlyBySerialNumber("0", (i, response) -> {
                        if (response != null) {
                            final BrushHead curBrushHead = (BrushHead) response;
                            curBrushHead.setLastConnectedTime(System.currentTimeMillis());
                            curBrushHead.setStatus(TuscanyConstants.BRUSH_HEAD_STATUS.PRIMARY.ordinal());
                            curBrushHead.setLifeTimeUsage(BrushHeadUtils.computeLifeTimeUsage(curBrushHead, sessionManager.getSession()));
                            UtilityAppContext.getTaskHandler().getBrushHeadContainerHelper().updateBrushHead(curBrushHead, true, (adwsd, brushHeadUri) -> TuscanyLog.i("ElviVikUtils", "updateBHRecord No of Rows: " + brushHeadUri), context.getContentResolver());
                        } else {
                            insertNewPrimaryBrushHead(context, cache, sessionManager);
                        }
                    }, context.getContentResolver());
                }
            });
        }, BRUSH_LIFETIME_USAGE_POLL_DELAY);
    }

    private static void sendReplaceCoachAnalytics(float newValue, final BrushHead brushHead) {

        // Sent only once the clamped value reaches 100 for a head with a real serial; the event
        // goes out one second later on the main looper.
        if (newValue >= 100f && brushHead != null && isRealSerialNumber(brushHead.getSerialNumber())) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Map<String, String> sendData = new HashMap<>();
                sendData.put("specialEvents", "elviVikReplaceCoach");
                sendData.put("elviVikID", brushHead.getSerialNumber());
                sendData.put("elviVikType", getBrushHeadTypeName(brushHead));
                sendData.put("numberOfBrushingSessions", String.valueOf(brushHead.getSessionsLimit() - brushHead.getSessionsUsed()));

                AnalyticsTracker.trackAction("sendData", sendData);
            }, 1000L);
        }
    }

    /**
     * Wear grows with brushHeadWearPercent and a power factor between 1 and 1.5 from
     * computeWearCurve, where power is compared to ten times the percent. With 100 and power 50
     * the ratio is 0.05, the curve 0.25, and the result 4.166666e-05 × 100 × 1.25 ≈ 0.0052; a
     * percent of 0 makes the ratio 0.
     */
    public static float estimateWear(int brushHeadWearPercent, int power) {
        float maxPower = brushHeadWearPercent * 10f;
        float powerUsage = maxPower > 0 ? power / maxPower : 0;
        return 4.166666e-05F * brushHeadWearPercent * (1 + (float) computeWearCurve(powerUsage));
    }

    /**
     * Sums the wear, divides it by noOfSeconds × lifeTimeInSecArry × 4.166666e-05 for the used
     * share (capped at 1), and returns the sessions of noOfSeconds left. With 180, 120 and a sum
     * of 0.45: 0.45 / 0.9 = 0.5, 180 × 0.5 = 90.
     */
    public static int calculateSessionsLeft(List<Float> sessionArrayList, float noOfSeconds, int lifeTimeInSecArry) {
        float lifeTimeUsage = 0f;
        for (int i = 0; i < sessionArrayList.size(); i++) {
            float lifeTinSecArry = sessionArrayList.get(i);
            lifeTimeUsage += lifeTinSecArry;
        }
        float lifeToUseApp = (noOfSeconds * lifeTimeInSecArry * 4.166666e-05F);
        float percentUSed = (lifeTimeUsage / lifeToUseApp);
        percentUSed = (percentUSed > 1) ? 1 : percentUSed;
        float noOfSessionsUsed = (noOfSeconds * (1 - percentUSed));
        TuscanyLog.i("ElviVikUtils", "" + noOfSessionsUsed);
        // Subtracting 0.10 before rounding makes an exact half round down, 89.5 becoming 89, and
        // an empty list gives 179.9, rounded to 180.
        noOfSessionsUsed = noOfSessionsUsed - 0.10f;
        TuscanyLog.i("ElviVikUtils", "" + noOfSessionsUsed);
        return Math.round(noOfSessionsUsed);
    }

    /**
     * The smart path falls back to the session sum itself when the last session does not count for
     * the primary head.
     */
    public static void updateBrushWear(Context context) {
        if (TuscanyUtils.getHandleFeature().isSmartBHSupported()) {
            updateSmartBrushWear(context);
        } else {
            updateManualBrushWear(context);
        }
    }

    private static void updateSmartBrushWear(final Context context) {
        findLastSession(context, (session, brushHead) -> {
            if (isBrushingSessionCounted(session, brushHead)) {
                int brushHeadSessionsLeft = brushHead.getSessionLeftCount();
                // The smart limit is 315, so the percentage is wear / 315 × 100; 210 gives about
                // 66.7, which the clamp lowers to 50.
                float wear = computeWearFromSessionsLeft(brushHeadSessionsLeft, brushHead.getSessionsLimit(), 315.0F);
                TuscanyLog.i("BrushWearView", "Set brush head wear amount : " + wear);
                postBrushWear(wear, context, (wear / 315.0F) * 100f, brushHead.getSerialNumber(), brushHead);
            } else {
                updateManualBrushWear(context);
            }
        });
    }

    private static void updateManualBrushWear(final Context context) {
        queryConsolidatedSessions(context.getContentResolver(), (i, response) -> {
            // The manual limit is 270, so a wear of 135 gives 50 %.
            float wear = computeCappedWear((ArrayList<Float>) response, 180.0F, 270.0F);
            TuscanyLog.i("BrushWearView", "Set brush head wear amount : " + wear);
            postBrushWear(wear, context, (wear / 270.0F) * 100f, "0", null);
        });
    }

    /**
     * Returns the analytics name of the brush head type the resolver picks from these two sync
     * values.
     */
    public static String formatWearMessage(int usagePercentAtLastSync, int powerUsedAtLastSync) {
        return AppKoinModules.INSTANCE.getDependencies().getBrushHeadResolver().resolve(usagePercentAtLastSync, powerUsedAtLastSync).getAnalyticsName();
    }

    public static String getBrushHeadTypeName(BrushHead brushHead) {
        final String name;
        if (brushHead == null) {
            name = NON_SMART_BRUSH_HEAD_NAME;
        } else {
            name = AppKoinModules.INSTANCE.getDependencies().getBrushHeadResolver().resolve(brushHead).getAnalyticsName();
            TuscanyLog.i("getBHTypeForAnalytics", name);
        }
        return name;
    }

    /**
     * Lowers the percentage to the step it has reached: 100, 90 (only without smart brush head
     * support), 75, 50, 25 or 0. 92 becomes 90 without that support and 75 with it; 24.9 becomes
     * 0.
     */
    public static float clampWearPercentage(float newValue) {
        if (newValue >= 100) {
            newValue = 100;
        } else if (newValue >= 90 && !TuscanyUtils.getHandleFeature().isSmartBHSupported()) {
            newValue = 90;
        } else if (newValue >= 75) {
            newValue = 75;
        } else if (newValue >= 50) {
            newValue = 50;
        } else if (newValue >= 25) {
            newValue = 25;
        } else {
            newValue = 0;
        }
        return newValue;
    }

    // Logistic curve over the power usage ratio, ranging from 0 to 0.5.
    private static double computeWearCurve(float powerUsed) {
        // At a ratio of 0.05 the exponent is 0 and the result 0.25; at 0 it is about 0.5 / (1 +
        // e^4) ≈ 0.009.
        return 0.5 / (1 + Math.exp(0.66667 * (6.0F - 120.0F * powerUsed)));
    }

    /**
     * Builds the serial "0" head with a limit of 180 sessions and usage of the sessions used, both
     * converted by the head; the caller sets the profile id.
     */
    private static BrushHead createBrushHeadWithUsage(int sessionsLeft) {
        final BrushHead brushHead = new BrushHead();
        brushHead.setLastConnectedTime(System.currentTimeMillis());
        brushHead.setSerialNumber("0");
        brushHead.setModelId(TuscanyConstants.BRUSH_HEAD_TYPES.NON_RFID.ordinal());
        brushHead.setLifeTimeLimit(brushHead.convertSessionToLifeTime(180));
        brushHead.setLifeTimeUsage(brushHead.convertSessionToLifeTime(180 - sessionsLeft));
        return brushHead;
    }

    public static void findLastSession(Context context, SessionBrushHeadCallback sessionBrushHeadCallback) {
        findLastSessionForHead(AppCacheHelper.getTaskHandlerFor(context), context.getContentResolver(), sessionBrushHeadCallback);
    }

    /**
     * Receives the latest session since the head change and the primary head, either possibly
     * null.
     */
    public interface SessionBrushHeadCallback {

        void onResult(Session activitySession, BrushHead brushHead);
    }
}
