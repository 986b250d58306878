/*
 * Runs chains of uploads and tracks whether the main one is in progress. startAllMomentSync starts
 * UserSettingsUpdateHelper with brushHeadListener, whose success stores the cached
 * BrushHeadMomentUploadState in uploadCallback and starts it. startBrushingSync runs a second
 * chain: BaselineSessionUploader, then SessionUploader through brushingListener, then
 * InsuranceMomentUploadState through insuranceListener. A listener's failure, or onCircuitOpened,
 * ends the chain through onUploadFinished, which clears uploadInProgress and calls the external
 * listener. Uploaders are created lazily and cached, one per manager, each with this manager as
 * circuit-breaker listener.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import android.content.Context;

import app.elvivik.support.AppCacheHelper;

import app.brushing.moment.BaselineSessionUploader;
import app.brushing.moment.SessionTimeZoneFixer;
import app.brushing.moment.SessionUploader;

import app.insight.upload.MomentUploadState;
import app.insight.upload.BrushHeadMomentUploadState;
import app.insight.upload.ContentLikeUploader;
import app.insight.upload.FlossMomentUploadState;
import app.insight.upload.InsightMomentUploadState;
import app.insight.upload.InsightSessionMapUploadState;
import app.insight.upload.WeeklyInsightUploader;
import app.insight.upload.InsuranceMomentUploadState;
import app.insight.upload.RinseMomentUploadState;
import app.insight.upload.SensorDataUploadState;
import app.insight.upload.WeeklyBrushingSummaryUploadState;

import app.strings.Analytics2;

import com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment.UserSettingsUpdateHelper;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import consent.ConsentLaunchSync;

import circuitbreaker.CircuitBreakerListener;

/**
 * Drives chained uploads. Each uploader or helper gets this manager as its circuit-breaker
 * listener, and an UploadListener's onUploadCompleted triggers the next step.
 */
public class DataUploadManager implements CircuitBreakerListener {

    /**
     * Shared with every uploader and helper built here, and used to reach the backend client.
     */
    private final Context context;

    private SensorDataUploadState profileUploader;
    private InsightMomentUploadState usageUploader;
    private RinseMomentUploadState deviceUploader;
    private FlossMomentUploadState sessionUploader;
    private ContentLikeUploader healthUploader;
    private WeeklyBrushingSummaryUploadState settingsUploader;
    private InsuranceMomentUploadState insuranceUploader;
    private BrushHeadMomentUploadState brushingUploader;
    private WeeklyInsightUploader momentUploader;
    private InsightSessionMapUploadState sessionDataUploader;
    /**
     * Holds the state last assigned by setUploadCallback, brushHeadListener or insuranceListener.
     */
    private MomentUploadState uploadCallback;

    /**
     * May be null; onUploadFinished calls it after any listener's onUploadFailed and after
     * onCircuitOpened, each time through onUploadCompleted.
     */
    private UploadListener listener;
    /**
     * Set only in startAllMomentSync and cleared only in onUploadFinished.
     */
    private boolean uploadInProgress;

    public DataUploadManager(Context context) {
        this(context, null);
    }

    public DataUploadManager(Context context, UploadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passed to UserSettingsUpdateHelper; failure ends the chain, success starts the brush head
     * uploader.
     */
    UploadListener brushHeadListener = new UploadListener() {
        @Override
        public void onUploadFailed() {
            onUploadFinished();
        }

        @Override
        public void onUploadCompleted() {
            TuscanyLog.d("Backend","Start uploading ......UploadElviVikMomentState");
            // Reuses the cached instance, so a second run starts the same object again.
            uploadCallback = getBrushingUploader();
            completeUpload();
        }
    };

    private final UploadListener brushingListener = new UploadListener() {

        // The local sessionUploader is a SessionUploader and shadows the FlossMomentUploadState
        // field of the same name, which stays untouched.
        private void startSessionUpload() {
            SessionUploader sessionUploader = new SessionUploader(context, insuranceListener, DataUploadManager.this);
            sessionUploader.uploadPendingSessions();
        }
        @Override
        public void onUploadFailed() {
            onUploadFinished();
        }

        @Override
        public void onUploadCompleted() {
            TuscanyLog.d("Backend","Start uploading ......BrushingMomentUpdateHelper");
            // Success of the baseline step hands off to SessionUploader, whose own listener is
            // insuranceListener.
            startSessionUpload();
        }
    };

    /**
     * Final link of the brushing chain: after SessionUploader succeeds it starts the insurance
     * uploader through completeUpload.
     */
    private final UploadListener insuranceListener = new UploadListener() {
        @Override
        public void onUploadFailed() {
            onUploadFinished();
        }

        @Override
        public void onUploadCompleted() {
            TuscanyLog.d("Backend","Start uploading ......UploadInsuranceMomentState");
            uploadCallback = getInsuranceUploader();
            completeUpload();
        }
    };

    private void startUserSettingsSync() {

        // This manager goes in as circuit-breaker listener, so the helper can end the chain
        // through onCircuitOpened.
        UserSettingsUpdateHelper userSettingsHelper = new UserSettingsUpdateHelper(context, brushHeadListener, this);
        userSettingsHelper.startUpload();
    }

    @Override
    public void onCircuitOpened() {
        TuscanyLog.d("CircuitBreakManager","Data upload Manager openCircuitBreaker");
        // Trips the breaker held by the backend client, not one owned by this manager, then ends
        // the chain.
        AppCacheHelper.getBackendClient(context).getCircuitBreaker().trip();
        onUploadFinished();
    }

    @Override
    public void onCircuitClosed() {
        // Only resets the breaker; the chain is neither restarted nor ended here.
        AppCacheHelper.getBackendClient(context).getCircuitBreaker().reset();
    }

    /**
     * Each getter below creates its uploader on first use with this manager as circuit-breaker
     * listener and returns that same instance afterwards.
     */
    public BrushHeadMomentUploadState getBrushingUploader() {
        if (brushingUploader == null) {
            brushingUploader = new BrushHeadMomentUploadState(context, this);
        }

        return brushingUploader;
    }

    public ContentLikeUploader getHealthUploader() {
        if (healthUploader == null) {
            healthUploader = new ContentLikeUploader(context, this);
        }

        return healthUploader;
    }

    public SensorDataUploadState getProfileUploader() {
        if (profileUploader == null) {
            profileUploader = new SensorDataUploadState(context, this);
        }

        return profileUploader;
    }

    public FlossMomentUploadState getSessionUploader() {
        if (sessionUploader == null) {
            sessionUploader = new FlossMomentUploadState(context, this);
        }

        return sessionUploader;
    }

    public InsightMomentUploadState getUsageUploader() {
        if (usageUploader == null) {
            usageUploader = new InsightMomentUploadState(context, this);
        }

        return usageUploader;
    }

    public InsightSessionMapUploadState getSessionDataUploader() {
        if (sessionDataUploader == null) {
            sessionDataUploader = new InsightSessionMapUploadState(context, this);
        }

        return sessionDataUploader;
    }

    public WeeklyBrushingSummaryUploadState getSettingsUploader() {
        if (settingsUploader == null) {
            settingsUploader = new WeeklyBrushingSummaryUploadState(context, this);
        }

        return settingsUploader;
    }

    public WeeklyInsightUploader getMomentUploader() {
        if (momentUploader == null) {
            momentUploader = new WeeklyInsightUploader(context, this);
        }

        return momentUploader;
    }

    public InsuranceMomentUploadState getInsuranceUploader() {
        if (insuranceUploader == null) {
            insuranceUploader = new InsuranceMomentUploadState(context, this);
        }

        return insuranceUploader;
    }

    public RinseMomentUploadState getDeviceUploader() {
        if (deviceUploader == null) {
            deviceUploader = new RinseMomentUploadState(context, this);
        }

        return deviceUploader;
    }

    /**
     * False before any start, after onUploadFinished, and when startAllMomentSync returned early
     * for consent.
     */
    public boolean isDataUploadInProgress() {
        TuscanyLog.d("Backend", "isDataUploadInProgress:" + uploadInProgress);
        return uploadInProgress;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void syncDeviceData() {
        // Only passes this manager as circuit-breaker listener to SessionTimeZoneFixer; it does
        // not set uploadInProgress.
        new SessionTimeZoneFixer(context, AppCacheHelper.getBackendClient(context), this).loadSessionsWithoutTimeZone();
    }

    public void setUploadCallback(MomentUploadState uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Chain: user settings, then brushHeadListener runs the brush head uploader. Returns without
     * starting, and leaves the flag unchanged, while the user's personal consent is still needed.
     */
    public void startAllMomentSync() {

        if (ConsentLaunchSync.needsPersonalConsent(SharedPreferencesHelper.getInstance(context))) {
            // Neither trackStart nor any listener call happens on this path, so a caller waiting
            // on the listener hears nothing.
            return;
        }

        uploadInProgress = true;

        // Paired with trackStop in onUploadFinished. That can run more than once per start, from
        // any listener's onUploadFailed or from onCircuitOpened.
        Analytics2.trackStart("all_moment_sync");

        startUserSettingsSync();
    }

    public void startBrushingSync() {

        // Does not set uploadInProgress or call trackStart, yet a failure in this chain still runs
        // onUploadFinished and its trackStop.
        BaselineSessionUploader sessionUploader = new BaselineSessionUploader(context, brushingListener, this);
        sessionUploader.uploadPendingSessions();
    }

    /**
     * Resets the flag, then calls the external listener's onUploadCompleted to hand control to the next
     * stage.
     */
    public void onUploadFinished() {
        uploadInProgress = false;
        Analytics2.trackStop("all_moment_sync");

        if (listener != null) {
            // onUploadCompleted is called here even when the chain ended by failure or circuit
            // opening.
            listener.onUploadCompleted();
        }
    }

    /**
     * Requires uploadCallback to be set, through setUploadCallback or a listener's onUploadCompleted, first.
     */
    public void completeUpload() {
        uploadCallback.startUpload();
    }
}
