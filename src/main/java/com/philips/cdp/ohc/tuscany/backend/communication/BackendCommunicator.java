/*
 * Routes the app's backend calls through one object. Each fetch or post method builds a task for
 * one moment type and hands it this communicator, a Handler on the main looper and the caller's
 * ResponseCallback, then calls execute on it. The tasks read the bearer token, user ID, data
 * version, data store and circuit breaker back from this object, so those getters are what the
 * tasks share. Login state, token refresh and stored refresh times go through the injected
 * SessionTokenRefresher. Bulk upload of pending moments is handed to DataUploadManager and is
 * started only by triggerUploadIfReady, once all of its gates pass.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.philips.cdp.ohc.remoteconfig.ProductConfig;
import com.philips.cdp.ohc.tuscany.TuscanyLogger;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.UserSettingsMoment;
import com.philips.cdp.ohc.tuscany.backend.communication.locale.DeviceLocale;
import com.philips.cdp.ohc.tuscany.backend.communication.locale.DeviceLocaleSender;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.DeleteMomentSender;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.GetMomentsSender;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentGetRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentSinceRequest;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment.PostUserSettingsMomentSender;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment.PutUserSettingsMomentSender;
import com.philips.cdp.ohc.tuscany.coco.CoCoManager;
import com.philips.cdp.ohc.tuscany.coco.CocoStatus;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike;
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight;
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap;
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight;
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;
import com.philips.cdp.ohc.utility.datamodel.model.moment.Moment;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;

import auth.TokenRefreshListener;
import app.elvivik.support.ProductSupportChecker;
import circuitbreaker.CircuitBreaker;
import app.di.AppKoinModules;
import app.brushing.moment.GuidMomentTask;
import app.brushing.moment.OfflineGuidMomentTask;
import app.brushing.moment.OfflineSessionMomentTask;
import app.brushing.moment.SessionMomentTask;
import app.insight.WeeklyBrushingSummaryMomentRequest;
import app.insight.WeeklyBrushingSummaryRequestFactory;
import app.pelsatia.WeeklyInsightIdRequest;
import app.pelsatia.WeeklyInsightRequestFactory;
import insurance.InsurancePostTask;
import insurance.InsuranceSyncTask;
import moments.MomentFetchTask;
import insight.InsightMomentWithIdRequestFactory;
import insight.InsightRequestFactory;
import insight.sync.InsightSessionRequestFactory;
import insight.sync.MomentSessionInsightRequestFactory;
import contentlike.sync.ContentLikeCreateRequest;
import contentlike.sync.ContentLikeUpdateRequest;
import ohc.tuscany.moments.BrushHeadPostRequestTask;
import ohc.tuscany.moments.BrushHeadPutRequestTask;

import java.util.List;
import java.util.Map;

public class BackendCommunicator {
    /**
     * Runs the bulk moment sync; its in-progress flag and its listener are reached through
     * isDataUploadInProgress and registerListener.
     */
    private final DataUploadManager uploadManager;
    /**
     * Taken from the Koin dependencies; it answers isLoggedIn, refreshes the token and stores the
     * refresh time for both login and server timestamps.
     */
    private final SessionTokenRefresher userSession;
    /**
     * Created once per communicator and handed out by getDataStore, so every task reading it
     * through this instance gets the same object.
     */
    private final GetMomentResponse dataStore;
    private final Context context;
    private final ProductConfig remoteConfig;
    /**
     * Built per communicator. triggerUploadIfReady checks isClosed, and DataRestoreManager opens
     * or resets it through getCircuitBreaker.
     */
    private final CircuitBreaker circuitBreaker;

    public BackendCommunicator(Context applicationContext) {
        // Kept for the tasks that take a Context: insurance post, insurance sync and the brush
        // head create task.
        this.context = applicationContext;

        // The token refresher and the remote config come from the shared Koin dependencies, while
        // the data store, upload manager and circuit breaker are created here for each instance.
        SessionTokenRefresher tokenRefresherStoreInstance = AppKoinModules.INSTANCE.getDependencies().getCommunication();
        this.userSession = tokenRefresherStoreInstance;
        this.remoteConfig = AppKoinModules.INSTANCE.getDependencies().getRemoteConfig();
        this.dataStore = new GetMomentResponse();
        this.uploadManager = new DataUploadManager(applicationContext);
        this.circuitBreaker = new CircuitBreaker(applicationContext);
    }

    public void fetchInsuranceMoment(ResponseCallback callback) {
        // The last argument selects the moment type to request. The same GetMomentsSender pattern
        // serves Insurance, InsightMapMoment, UserSettings, WeeklyBrushingSummaryInsights,
        // ElviVik, ContentLike, Insights and InsightsWeekly.
        GetMomentsSender getMomentsSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "Insurance");
        getMomentsSender.execute();
    }

    public void fetchMomentOfType(ResponseCallback callback, String momentType) {
        // Generic form: the caller's type string goes to MomentGetRequest unchanged.
        MomentGetRequest momentGetRequest = new MomentGetRequest(new Handler(Looper.getMainLooper()), callback, this, momentType);
        momentGetRequest.execute();
    }

    public String getUserId() {
        // Read from the CoCoManager on every call, so it reflects whichever user that manager
        // holds at the time.
        return getCoCoManager().getPlfAuthSatkJanrain().getUserId();
    }

    public void fetchRinseMoment(ResponseCallback callback) {
        // Rinse, Baseline, Brushing and Floss use MomentSinceRequest instead of GetMomentsSender,
        // with the type string as the last argument.
        MomentSinceRequest rinseSinceRequestSender = new MomentSinceRequest(this, new Handler(Looper.getMainLooper()), callback, "Rinse");
        rinseSinceRequestSender.execute();
    }

    public void fetchInsightMapMoment(ResponseCallback callback) {
        GetMomentsSender baseRequestSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "InsightMapMoment");
        baseRequestSender.execute();
    }

    public void fetchUserSettings(ResponseCallback callback) {
        GetMomentsSender baseRequestSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "UserSettings");
        baseRequestSender.execute();
    }

    public void fetchWeeklyBrushingSummaryInsights(ResponseCallback callback) {
        GetMomentsSender baseRequestSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "WeeklyBrushingSummaryInsights");
        baseRequestSender.execute();
    }

    public boolean isDataUploadInProgress() {
        // triggerUploadIfReady reads this both for its log line and as its first upload gate.
        return uploadManager.isDataUploadInProgress();
    }

    public void refreshAccessToken(final TokenRefreshListener listener) {
        TuscanyLogger.info("Platform", "refreshAccessTokenDelegate: Access token refreshed");
        // The refresher receives the current CoCoManager and reports the outcome to listener; this
        // method does not wait for the result.
        userSession.refreshToken(getCoCoManager(), listener);
    }


    public void registerListener(UploadListener listener) {
        uploadManager.setListener(listener);
    }

    /**
     * Takes the id of an existing moment and uses BrushHeadPutRequestTask, while fetchBrushHead
     * sends the model alone through BrushHeadPostRequestTask. The other post methods that take a
     * momentId pair with a model-only fetch method in the same way.
     */
    public void postBrushHead(ResponseCallback callback, BrushHead model, final String momentId) {
        BrushHeadPutRequestTask task = new BrushHeadPutRequestTask(this, new Handler(Looper.getMainLooper()), callback, momentId, model);
        task.execute();
    }

    /**
     * Sends a session with its mouth map scores through GuidMomentTask; fetchSession takes the
     * same arguments but uses SessionMomentTask.
     */
    public void postSession(ResponseCallback callback, Session model, List<MouthMapScores> scoreList) {
        GuidMomentTask task = new GuidMomentTask(this, new Handler(Looper.getMainLooper()), callback, model, scoreList);
        task.execute();
    }

    /**
     * Same as postSession plus an offline session summary, sent through OfflineGuidMomentTask;
     * fetchSessionSummary is its OfflineSessionMomentTask counterpart.
     */
    public void postSessionSummary(ResponseCallback callback, Session model, List<MouthMapScores> scoreList, OfflineSessionSummary summary) {
        OfflineGuidMomentTask task = new OfflineGuidMomentTask(this, new Handler(Looper.getMainLooper()), callback, model, scoreList, summary);
        task.execute();
    }

    public void postContentLike(ResponseCallback callback, ContentLike model, final String momentId) {
        ContentLikeUpdateRequest task = new ContentLikeUpdateRequest(this, new Handler(Looper.getMainLooper()
                ), callback, momentId, model);
        task.execute();
    }

    public void postDeviceLocale(ResponseCallback callback, DeviceLocale model) {
        // When no user is logged in, no sender is built and this method never invokes the
        // callback, so a caller waiting on it gets no response.
        if (userSession.isLoggedIn()) {
            DeviceLocaleSender deviceLocaleSender = new DeviceLocaleSender(this, new Handler(Looper.
                    getMainLooper()), callback, model);
            deviceLocaleSender.execute();
        }
    }

    public void postInsight(ResponseCallback callback, Insight model, final String momentId) {
        InsightMomentWithIdRequestFactory insightRequest = new InsightMomentWithIdRequestFactory(this, new Handler(Looper.getMainLooper()), callback, momentId, model);
        insightRequest.execute();
    }


    public void postWeeklyInsight(ResponseCallback callback, WeeklyInsight model, final String momentId) {
        WeeklyInsightIdRequest weeklyInsightIdRequest = new WeeklyInsightIdRequest(this, new Handler(Looper.getMainLooper()), callback, momentId, model);
        weeklyInsightIdRequest.execute();
    }

    public void postInsurance(ResponseCallback callback, Insurance model) {
        // Like syncInsurance, this task also receives the Context.
        InsurancePostTask task = new InsurancePostTask(this, new Handler(Looper.getMainLooper()), callback, model, context);
        task.execute();
    }

    public void saveLastUpdateTime(long currentServerTimeStamp) {
        // Writes through the same call as setLastLoginTime, so whichever of the two runs last
        // decides the stored refresh time.
        userSession.saveRefreshTime(currentServerTimeStamp);
    }

    /**
     * A login hands out a fresh token, so its time is stored as the last token refresh.
     */
    public void setLastLoginTime(long loginTime) {
        userSession.saveRefreshTime(loginTime);
    }

    public void postInsightSessionMap(ResponseCallback callback, InsightSessionMap model, final String momentId) {
        MomentSessionInsightRequestFactory task = new MomentSessionInsightRequestFactory(this, new Handler(Looper.getMainLooper()), callback, momentId, model);
        task.execute();
    }

    public void postUserSettingsMoment(ResponseCallback callback, UserSettingsMoment model, final String momentId) {
        PutUserSettingsMomentSender task = new PutUserSettingsMomentSender(this, new Handler(Looper.getMainLooper()), callback, momentId, model);
        task.execute();
    }

    public void postWeeklyBrushingSummaryMap(ResponseCallback callback, WeeklyInsightBrushingSummaryMap model, final String momentId) {
        WeeklyBrushingSummaryMomentRequest task = new WeeklyBrushingSummaryMomentRequest(this, new Handler(Looper.getMainLooper()), callback, momentId, model);
        task.execute();
    }

    /**
     * Synchronized on this instance, so the gate checks and the start call of two concurrent
     * callers never interleave.
     */
    synchronized public void triggerUploadIfReady() {
        // Logs every gate value before deciding, so the log shows why an upload did or did not
        // start.
        TuscanyLogger.info("Platform", "isCircuitClosed: " + circuitBreaker.isClosed() +
                ", User Login: " + userSession.isLoggedIn() +
                ", isDataUploadInProgress: " + isDataUploadInProgress() +
                ", Consent Fetch status : " + AppKoinModules.INSTANCE.getDependencies().getCocoStatus().getConsentInit().getStatus() +
                ", Non Login country check : " + isNonLoginCountry()
        );

        // All five gates must hold: no upload running, circuit closed, user logged in, consent
        // init COMPLETE, and the country not flagged unsupported by the remote config. Evaluation
        // stops at the first false; for example, with an upload already running, the remaining
        // gates are not evaluated for the decision.
        boolean shouldStartUpload = !isDataUploadInProgress() && circuitBreaker.isClosed() && userSession.isLoggedIn() && isConsentComplete() && !isNonLoginCountry();

        // If any gate fails, nothing is queued, and a later call has to try again.
        if (shouldStartUpload) {
            uploadManager.startAllMomentSync();
        }
    }

    private boolean isConsentComplete() {
        // Only COMPLETE counts; any other consent status keeps uploads off.
        return AppKoinModules.INSTANCE.getDependencies().getCocoStatus().getConsentInit().getStatus() == CocoStatus.Status.COMPLETE;
    }

    private boolean isNonLoginCountry() {
        // True when ProductSupportChecker reports the cloud unsupported for the current remote
        // config, which blocks uploads.
        return ProductSupportChecker.INSTANCE.isPhCloudUnsupported(remoteConfig);
    }


    public TaskHandler getDataManager() {
        // Returns the app-wide data manager from UtilityAppContext, not a field of this object.
        return UtilityAppContext.getDataManager();
    }

    public CoCoManager getCoCoManager() {
        // Looked up from the Koin dependencies on each call rather than cached.
        return AppKoinModules.INSTANCE.getDependencies().getCoCoManager();
    }

    public void fetchBrushHead(ResponseCallback callback, BrushHead model) {
        // Model-only create path for brush heads; it also passes the Context.
        BrushHeadPostRequestTask task = new BrushHeadPostRequestTask(this, new Handler(Looper.getMainLooper()), callback, model, context);
        task.execute();
    }

    public void fetchSession(ResponseCallback callback, Session model, List<MouthMapScores> scoreList) {
        SessionMomentTask task = new SessionMomentTask(this, new Handler(Looper.getMainLooper()),
                callback, model, scoreList);
        task.execute();
    }

    public void fetchSessionSummary(ResponseCallback callback, Session model, List<MouthMapScores> scoreList, OfflineSessionSummary summary) {
        OfflineSessionMomentTask task = new OfflineSessionMomentTask(this, new Handler(Looper.getMainLooper()), callback, model, scoreList, summary);
        task.execute();
    }

    public void fetchContentLike(ResponseCallback callback, ContentLike model) {
        ContentLikeCreateRequest task = new ContentLikeCreateRequest(this, new Handler(Looper.getMainLooper()), callback, model);
        task.execute();
    }

    public void fetchInsight(ResponseCallback callback, Insight model) {
        InsightRequestFactory insightRequest = new InsightRequestFactory(this, new Handler(Looper.getMainLooper()), callback, model);
        insightRequest.execute();
    }

    public void fetchWeeklyInsight(ResponseCallback callback, WeeklyInsight model) {
        WeeklyInsightRequestFactory weeklyInsightRequest = new WeeklyInsightRequestFactory(this, new Handler(Looper.getMainLooper()), callback, model);
        weeklyInsightRequest.execute();
    }

    public void syncInsurance(ResponseCallback callback, Insurance model) {
        InsuranceSyncTask task = new InsuranceSyncTask(this, new Handler(Looper.getMainLooper()), callback, model, context);
        task.execute();
    }

    public void fetchMoment(ResponseCallback callback, Moment moment, final String momentId) {
        // Generic path: the moment and its id go to MomentFetchTask.
        MomentFetchTask task = new MomentFetchTask(this, new Handler(Looper.getMainLooper()), callback, moment, momentId);
        task.execute();
    }

    public void fetchInsightSessionMap(ResponseCallback callback, InsightSessionMap model) {
        InsightSessionRequestFactory task = new InsightSessionRequestFactory(this, new Handler(Looper.getMainLooper()), callback, model);
        task.execute();
    }

    String getAccessToken() {
        // Within this class getBearerToken is its caller; the token is read from the CoCoManager's
        // PIM component at call time.
        return getCoCoManager().getPlfPim().getAccessToken();
    }


    public String getDataVersion() {
        // The same fixed string is returned to every caller.
        return "18";
    }


    public String getBearerToken() {
        TuscanyLogger.info("Platform", "DataCoreManager AuthsatkToken requested");
        // Prefixes the current access token, so a token abc gives "bearer abc"; by string
        // concatenation a null token would give "bearer null".
        return "bearer " + getAccessToken();
    }

    public void fetchBaselineMoment(ResponseCallback callback) {
        MomentSinceRequest baselineSinceRequestSender = new MomentSinceRequest(this, new Handler(Looper.getMainLooper()), callback, "Baseline");
        baselineSinceRequestSender.execute();
    }


    public void fetchBrushHeadMoment(ResponseCallback callback) {
        // Sends the type string ElviVik through GetMomentsSender.
        GetMomentsSender baseRequestSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "ElviVik");
        baseRequestSender.execute();
    }


    public void fetchBrushingMoment(ResponseCallback callback) {
        MomentSinceRequest brushingSinceRequestSender = new MomentSinceRequest(this, new Handler(Looper.getMainLooper()), callback, "Brushing");
        brushingSinceRequestSender.execute();
    }


    public CircuitBreaker getCircuitBreaker() {
        // Shared with DataRestoreManager, which opens it when told the circuit opened and resets
        // it when told the circuit closed.
        return circuitBreaker;
    }


    public void fetchContentLikeMoment(ResponseCallback callback) {
        GetMomentsSender baseRequestSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "ContentLike");
        baseRequestSender.execute();
    }


    public GetMomentResponse getDataStore() {
        // The same GetMomentResponse instance for the lifetime of the communicator.
        return dataStore;
    }

    public void fetchFlossMoment(ResponseCallback callback) {
        MomentSinceRequest flossSinceRequestSender = new MomentSinceRequest(this, new Handler(Looper.getMainLooper()), callback, "Floss");
        flossSinceRequestSender.execute();
    }

    public void fetchInsightsMoment(ResponseCallback callback) {
        GetMomentsSender baseRequestSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "Insights");
        baseRequestSender.execute();
    }

    public void fetchInsightsWeeklyMoment(ResponseCallback callback) {
        GetMomentsSender baseRequestSender = new GetMomentsSender(this, new Handler(Looper.getMainLooper()), callback, "InsightsWeekly");
        baseRequestSender.execute();
    }

    public void postDeviceData(ResponseCallback callback, Map<String, String> deviceData) {
        // The map goes to TuscanyDeviceDataSender, which turns each entry into one detail of a
        // TuscanyDeviceData moment.
        TuscanyDeviceDataSender deviceDataSender = new TuscanyDeviceDataSender(this, new Handler(Looper
                .getMainLooper()), callback, deviceData);
        deviceDataSender.execute();
    }

    public void fetchUserSettingsMoment(ResponseCallback callback, UserSettingsMoment userSettingsMoment) {
        // Model-only path through PostUserSettingsMomentSender; postUserSettingsMoment targets an
        // existing id through PutUserSettingsMomentSender.
        PostUserSettingsMomentSender task = new PostUserSettingsMomentSender(this, new Handler(Looper.getMainLooper()), callback, userSettingsMoment);
        task.execute();
    }

    public void fetchWeeklyBrushingSummaryMap(ResponseCallback callback, WeeklyInsightBrushingSummaryMap model) {
        WeeklyBrushingSummaryRequestFactory task = new WeeklyBrushingSummaryRequestFactory(this, new Handler(Looper.getMainLooper()), callback, model);
        task.execute();
    }

    public void fetchMomentByKey(ResponseCallback callback, String momentType) {
        // Builds a DeleteMomentSender for the given moment type string.
        DeleteMomentSender deleteMomentSender = new DeleteMomentSender(this, new Handler(Looper.getMainLooper()), callback, momentType);
        deleteMomentSender.execute();
    }

}
