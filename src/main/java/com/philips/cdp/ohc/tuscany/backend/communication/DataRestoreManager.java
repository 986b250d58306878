/*
 * Drives the restore of a user's moments from the backend as a chain of restorer steps. The
 * current step's RestoreState name is saved in preferences, so a new manager resumes where the
 * last one stopped. startRestore spawns a HandlerThread and runs checkForExistingMoment on it,
 * which checks the network, posts IN_PROGRESS and asks the current restorer to query. The
 * restorers call back into updateRestoreState and the outcome methods. Every outcome is posted on
 * the event bus under DATA_MOMENT_RESTORE_STATUS, and the failure and completion paths quit the
 * restore thread.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.TuscanyUtils;
import circuitbreaker.CircuitBreakerListener;
import app.eventbus.EventBusKt;
import app.moment.restore.BaseMomentRestorer;
import restore.BaselineMomentRestorer;
import restore.BrushHeadMomentRestorer;
import restore.BrushingsMomentRestorer;
import restore.CompletedMomentRestorer;
import app.moment.restore.ContentLikeMomentRestorer;
import restore.FlossMomentRestorer;
import restore.IdleMomentRestorer;
import app.moment.restore.InsightGenericMomentRestorer;
import app.moment.restore.InsightSessionMapMomentRestorer;
import app.moment.restore.WeeklyInsightBrushingSummaryMapMomentRestorer;
import app.moment.restore.WeeklyInsightMomentRestorer;
import app.moment.restore.InsuranceRestoreHandler;
import app.moment.restore.RinseRestoreHandler;

import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;
import com.philips.cdp.ohc.tuscany.bhm.InputState;
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

public class DataRestoreManager implements CircuitBreakerListener {
    private final SharedPreferencesHelper preferences;
    private final Context context;
    /**
     * The step that checkForExistingMoment and restoreUserSettings act on; set from preferences at
     * construction and replaced through updateRestoreState.
     */
    private BaseMomentRestorer currentState;
    /**
     * Created by startRestore and null until then, which is why the failure paths check it before
     * quitting.
     */
    private HandlerThread restoreThread;
    /**
     * The only restorer built eagerly, since restoreState falls back to it; the others are built
     * on first use.
     */
    private IdleMomentRestorer idleState;
    private BrushingsMomentRestorer brushingsState;
    private BaselineMomentRestorer baselineState;
    private CompletedMomentRestorer completedState;
    private FlossMomentRestorer flossState;
    private BrushHeadMomentRestorer brushHeadState;
    private InsightGenericMomentRestorer insightGenericState;
    private WeeklyInsightMomentRestorer weeklyInsightState;
    private InsuranceRestoreHandler insuranceState;
    private InsightSessionMapMomentRestorer insightSessionMapState;
    private RinseRestoreHandler rinseState;
    private WeeklyInsightBrushingSummaryMapMomentRestorer weeklyBrushingSummaryState;
    private ContentLikeMomentRestorer contentLikeState;

    public DataRestoreManager(Context context, InputState state, SharedPreferencesHelper preferences) {
        this.context = context;
        this.preferences = preferences;
        this.idleState = new IdleMomentRestorer(context, this);
        // The idle restorer must already exist here, because restoreState falls back to it.
        restoreState(preferences.onboardingPreference.getCurrentDataRestoreState());
    }

    /**
     * Returns false only after onNetworkError has posted the network failure and quit the thread,
     * so callers just return.
     */
    private boolean isNetworkAvailable() {

        if (TuscanyUtils.isNetworkAvailable(context)) {
            return true;
        }
        onNetworkError();

        return false;
    }

    private void logInfo(String message) {
        TuscanyLog.i("DataRestoreManager", message);
    }

    private void postRestoreStatus(DataRestoreState state) {
        EventBusKt.postEvent(EventBusKey.DATA_MOMENT_RESTORE_STATUS, state);
    }

    // Resumes from the restore step persisted in the preferences
    private void restoreState(String state) {
        // valueOf throws for a stored string that is not a RestoreState constant name; a valid
        // name selects the matching restorer, built on first use.
        RestoreState restoreState = RestoreState.valueOf(state);
        switch (restoreState) {
            case RESTORE_STATE_BRUSHING_BASELINE:
                currentState = getBaselineState();
                break;
            case RESTORE_STATE_BRUSHINGS:
                currentState = getBrushingsState();
                break;
            case RESTORE_STATE_FLOSS:
                currentState = getFlossState();
                break;
            case RESTORE_STATE_RINSE:
                currentState = getRinseState();
                break;
            case RESTORE_STATE_INSURANCE:
                currentState = getInsuranceState();
                break;
            case RESTORE_STATE_BRUSH_HEAD:
                currentState = getBrushHeadState();
                break;
            case RESTORE_STATE_INSIGHT_GENERIC:
                currentState = getInsightGenericState();
                break;
            case RESTORE_STATE_INSIGHT_WEEKLY:
                currentState = getWeeklyInsightState();
                break;
            case RESTORE_STATE_INSIGHT_SESSION_MAP:
                currentState = getInsightSessionMapState();
                break;
            case RESTORE_STATE_INSIGHT_WEEKLY_BRUHSING_SUMMARY_MAP:
                currentState = getWeeklyBrushingSummaryState();
                break;
            case RESTORE_STATE_CONTENTFUL_LIKE:
                currentState = getContentLikeState();
                break;

            case RESTORE_STATE_COMPLETED:
                currentState = getCompletedState();
                break;
            // Any constant not listed above resumes at the idle step.
            default:
                currentState = idleState;
                break;
        }
    }

    /**
     * Called by the restorers as they advance. It switches the current step and saves its state
     * name, so a restart continues from this step.
     */
    public void updateRestoreState(BaseMomentRestorer restoreHandler) {
        logInfo("updateRestoreState " + restoreHandler.getClass().getName());
        currentState = restoreHandler;
        preferences.onboardingPreference.setCurrentDataRestoreState(restoreHandler.getRestoreState().name());
    }

    @Override
    public void onCircuitOpened() {
        TuscanyLog.d("CircuitBreakManager", "DataRestore Manager openCircuitBreaker");
        // Opens the breaker on the communicator from AppCacheHelper, then reports the restore as
        // failed, which also quits the restore thread.
        final BackendCommunicator backendCommunicator = AppCacheHelper.getBackendClient(context);
        backendCommunicator.getCircuitBreaker().open();
        onRestoreFailed();
    }

    @Override
    public void onCircuitClosed() {
        final BackendCommunicator backendCommunicator = AppCacheHelper.getBackendClient(context);
        // A closed circuit only resets the breaker; it does not restart the restore.
        backendCommunicator.getCircuitBreaker().reset();
    }

    public void checkForExistingMoment() {
        // Runs on the restore thread when posted by startRestore. Without network it stops here,
        // because isNetworkAvailable has already posted the failure.
        if (!isNetworkAvailable()) {
            return;
        }

        logInfo("checkForExistingMoment : " + currentState.getClass().getName());
        // IN_PROGRESS goes out before the current restorer's query starts.
        postRestoreStatus(DataRestoreState.IN_PROGRESS);
        currentState.queryDatabase();
    }

    /**
     * Each of these getters builds its restorer once, with this manager as the callback target,
     * and returns the same instance afterwards. getBaselineState returns its restorer under the
     * BrushingsMomentRestorer type.
     */
    public ContentLikeMomentRestorer getContentLikeState() {
        if (contentLikeState == null) {
            contentLikeState = new ContentLikeMomentRestorer(context, this);
        }

        return contentLikeState;
    }

    public BrushHeadMomentRestorer getBrushHeadState() {
        if (brushHeadState == null) {
            brushHeadState = new BrushHeadMomentRestorer(context, this);
        }

        return brushHeadState;
    }

    public BrushingsMomentRestorer getBrushingsState() {
        if (brushingsState == null) {
            brushingsState = new BrushingsMomentRestorer(context, this);
        }

        return brushingsState;
    }

    public BrushingsMomentRestorer getBaselineState() {
        if (baselineState == null) {
            baselineState = new BaselineMomentRestorer(context, this);
        }

        return baselineState;
    }

    public CompletedMomentRestorer getCompletedState() {
        if (completedState == null) {
            completedState = new CompletedMomentRestorer(context, this);
        }

        return completedState;
    }

    public FlossMomentRestorer getFlossState() {
        if (flossState == null) {
            flossState = new FlossMomentRestorer(context, this);
        }

        return flossState;
    }

    public InsightGenericMomentRestorer getInsightGenericState() {
        if (insightGenericState == null) {
            insightGenericState = new InsightGenericMomentRestorer(context, this);
        }

        return insightGenericState;
    }

    public InsightSessionMapMomentRestorer getInsightSessionMapState() {
        if (insightSessionMapState == null) {
            insightSessionMapState = new InsightSessionMapMomentRestorer(context, this);
        }

        return insightSessionMapState;
    }

    public WeeklyInsightBrushingSummaryMapMomentRestorer getWeeklyBrushingSummaryState() {
        if (weeklyBrushingSummaryState == null) {
            weeklyBrushingSummaryState = new WeeklyInsightBrushingSummaryMapMomentRestorer(context, this);
        }

        return weeklyBrushingSummaryState;
    }

    public WeeklyInsightMomentRestorer getWeeklyInsightState() {
        if (weeklyInsightState == null) {
            weeklyInsightState = new WeeklyInsightMomentRestorer(context, this);
        }

        return weeklyInsightState;
    }

    public InsuranceRestoreHandler getInsuranceState() {
        if (insuranceState == null) {
            insuranceState = new InsuranceRestoreHandler(context, this);
        }

        return insuranceState;
    }

    public BaseMomentRestorer getRinseState() {
        if (rinseState == null) {
            rinseState = new RinseRestoreHandler(context, this);
        }

        return rinseState;
    }

    /**
     * quitSafely lets the messages already due finish before the looper stops; then the generic
     * failure status is posted.
     */
    public void onRestoreFailed() {
        if (restoreThread != null) {
            restoreThread.quitSafely();
        }
        postRestoreStatus(DataRestoreState.MOMENT_RESTORE_FAILED);
    }

    /**
     * Same shutdown as onRestoreFailed, but with the network-specific failure status.
     */
    public void onNetworkError() {
        if (restoreThread != null) {
            restoreThread.quitSafely();
        }
        postRestoreStatus(DataRestoreState.MOMENT_RESTORE_FAILED_DUE_TO_NETWORK_ERROR);
    }

    /**
     * restoreUserSettings runs first, so the current restorer is stopped before
     * USER_SETTINGS_MOMENT_FOUND goes out; without network, that status still follows the network
     * failure.
     */
    public void onUserMomentFound() {
        logInfo("onUserMoment Found");
        restoreUserSettings();
        EventBusKt.postEvent(EventBusKey.DATA_MOMENT_RESTORE_STATUS, DataRestoreState.USER_SETTINGS_MOMENT_FOUND);
    }

    /**
     * Only posts the status; the restore thread and the current step stay as they are.
     */
    public void onUserMomentNotFound() {
        logInfo("onUserMoment Not Found");
        postRestoreStatus(DataRestoreState.USER_SETTINGS_MOMENT_NOT_FOUND);
    }

    /**
     * Requires startRestore to have run, since restoreThread is used here without a null check.
     */
    public void onRestoreComplete() {
        restoreThread.quitSafely();
        postRestoreStatus(DataRestoreState.MOMENT_RESTORE_COMPLETE);
    }

    /**
     * Without network it returns after the failure is posted; otherwise it calls onStopped on the
     * current restorer.
     */
    protected void restoreUserSettings() {
        if (!isNetworkAvailable()) {
            return;
        }

        currentState.onStopped();
    }

    /**
     * Each call starts a new thread named "Data Restore Thread" and replaces the stored reference;
     * the restore work runs there through a Handler bound to its looper.
     */
    public void startRestore() {
        restoreThread = new HandlerThread("Data Restore Thread");
        restoreThread.start();
        // getLooper waits until the started thread has prepared its looper, so the Handler can
        // bind right away.
        Handler restoreHandler = new Handler(restoreThread.getLooper());
        restoreHandler.post(this::checkForExistingMoment);
    }
}
