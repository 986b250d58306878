/*
 * Pushes the cached profile's locally stored brushing sessions to the backend.
 * uploadPendingSessions loads the pending list, and uploadNext hands out one session at a time by
 * currentIndex. An inactive session is checked on the server and deleted locally on a 204 answer;
 * an active one has its mouth-map packets and any offline summary loaded, then is created when it
 * has no GUID or updated when it has one, with its version fetched first if it is 0. A 409 on
 * update refetches the version and retries that session. sessions, currentIndex and pendingRequest
 * are fields shared by every callback in the chain.
 */
package app.brushing.moment;

import android.content.Context;

import io.reactivex.rxjava3.disposables.Disposable;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.UploadListener;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil;
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores;
import com.philips.cdp.ohc.utility.datamodel.model.session.Session;
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.elvivik.support.AppCacheHelper;

import app.strings.Analytics2;

/**
 * Uploads sessions strictly one after another: each store or network callback ends in uploadNext()
 * or backend.onUploadCompleted(), and that call drives the next step.
 */
public class SessionUploader {

    /**
     * Backend client taken from AppCacheHelper at construction; it provides both the local data
     * store helpers and the network requests.
     */
    private BackendCommunicator dataCore;
    protected Context context;
    /**
     * Pending sessions, null until onSessionsToUploadLoaded stores a non-empty list; uploadNext
     * treats null as nothing to upload.
     */
    private List<Session> sessions;
    private DataUploadManager momentCommunicator;
    /**
     * Subscription of the latest server version fetch; each new fetch overwrites it.
     */
    private Disposable pendingRequest;
    /**
     * Index of the next session to hand out; it starts at 0 and is only advanced, in uploadNext.
     */
    private int currentIndex;

    /**
     * Told through onUploadCompleted when there is nothing to upload or the list is exhausted.
     */
    protected final UploadListener backend;

    public SessionUploader(Context context, UploadListener backend, DataUploadManager momentCommunicator) {
        this.context = context;
        this.backend = backend;
        this.momentCommunicator = momentCommunicator;
        this.dataCore = AppCacheHelper.getBackendClient(context);
    }

    /**
     * Deferred send step, run once the session's version is settled.
     */
    interface Callback {
        void run();
    }

    /**
     * Parses lastModified as a decimal int: "7" sets version 7 and returns true, while a null or
     * non-numeric value is logged, leaves the version unchanged and returns false.
     */
    private boolean setSessionVersion(String lastModified, Session session) {
        try {
            int newVersion = Integer.parseInt(lastModified);
            session.setVersion(newVersion);
            return true;
        } catch (NumberFormatException e) {
            TuscanyLog.e("Backend Error", e.getMessage());
            return false;
        }
    }

    private void showOfflineSummary(ArrayList<MouthMapScores> mouthMapPackets, Session session) {
        // Looks up the stored offline summary for the session; a found summary selects the summary
        // requests, and no summary selects the plain session requests. mouthMapPackets may be null
        // here.
        this.dataCore.getDataStore().getOfflineSessionSummaryContainerHelper().getOfflineSessionSummaryForSession(session,
                (operation, temp) -> {
                    OfflineSessionSummary offlineSessionSummary = (OfflineSessionSummary) temp;
                    if (offlineSessionSummary != null) {
                        uploadWithSummary(session, mouthMapPackets, offlineSessionSummary);
                    } else {
                        uploadWithoutSummary(session, mouthMapPackets);
                    }
                }, context.getContentResolver());
    }

    private ResponseCallback createUpdateCallback(Session session, ArrayList<MouthMapScores> mouthMapPackets) {
        return new ResponseCallback(momentCommunicator) {

            @Override
            public void onResponse(int status, String responseBody) {

                TuscanyLog.d("Backend", "Update brushing moment response code:" + status);
                // Writing to the store with force true is what continues the chain, through
                // onSessionUpdated. The ETag version, when MomentUtil has one, replaces the local
                // version first so that it is stored too.
                if (status == HttpURLConnection.HTTP_OK) {
                    session.setSynced(true);
                    if (MomentUtil.Companion.getEtagAsInteger() != null) {
                        session.setVersion(MomentUtil.Companion.getEtagAsInteger());
                    }
                    TuscanyLog.d("Backend", "Updating the DB post update to cloud.");
                    updateSessionForCloud2(session, true);
                    // For baseline moments, the last-modified value parsed from the response body
                    // is kept as the baseline sync time.
                    if (session.isMomentTypeBaseline()) {
                        SharedPreferencesHelper.getInstance(context).syncPreference
                                .setBaselineLastSyncedTimeStamp(MomentUtil.Companion.parseLastModified(responseBody));
                    }
                } else if (status == HttpURLConnection.HTTP_CONFLICT) {
                    MomentUtil.Companion.postEventDebugToast("Brushing moment version conflict with session id " + session.getSessionId());

                    TuscanyLog.d("Backend", "Brushing moment version conflict current version : " + session.getVersion());
                    // On 409 the server's current version is fetched and the same session is sent
                    // again with it.
                    pendingRequest = MomentUtil.Companion.fetchVersionObservable(context, momentCommunicator, session.getGuid())
                            .subscribe(lastModified -> {
                                TuscanyLog.d("Backend", "Brushing moment version conflict read new version from server: " + lastModified);
                                if (setSessionVersion(lastModified, session)) {
                                    // The store write uses force false so onSessionUpdated does
                                    // not call uploadNext; otherwise the next session would start
                                    // while this one is retried through showOfflineSummary.
                                    updateSessionForCloud2(session, false);
                                    pendingRequest.dispose();
                                    showOfflineSummary(mouthMapPackets, session);
                                } else {
                                    // An unparsable version skips this session without a retry.
                                    pendingRequest.dispose();
                                    uploadNext();
                                }
                            }, tt -> {
                                TuscanyLog.e("BackendError", tt.getMessage());
                                pendingRequest.dispose();
                                uploadNext();
                            });
                } else {
                    // Any other status leaves the session unsynced and moves on.
                    uploadNext();
                }
            }
        };
    }


    private void uploadWithSummary(Session session, ArrayList<MouthMapScores> mouthMapPackets, OfflineSessionSummary offlineSessionSummary) {
        // A null or empty GUID means the session is not on the server yet, so it takes the create
        // path with the upload callback; otherwise it is updated after its version is settled.
        if (session.getGuid() == null || session.getGuid().isEmpty()) {
            dataCore.fetchSessionSummary(createUploadCallback(session), session, mouthMapPackets, offlineSessionSummary);
        } else {
            updateSessionVersionIfRequired(session, () -> {
                sendSummaryUpdate(session, mouthMapPackets, offlineSessionSummary);
            });
        }
    }


    private void uploadWithoutSummary(Session session, ArrayList<MouthMapScores> sessionPackets) {
        if (session.getGuid() == null || session.getGuid().isEmpty()) {
            dataCore.fetchSession(createUploadCallback(session), session, sessionPackets);
        } else {
            updateSessionVersionIfRequired(session, () -> {
                sendBrushingMomentUpdate(session, sessionPackets);
            });
        }
    }



    /**
     * Success requires 201, a non-null body and a GUID parsed from it; the session then becomes
     * synced and active, with version 1 and that GUID, and is written to the store.
     */
    private ResponseCallback createUploadCallback(Session session) {
        return new ResponseCallback(momentCommunicator) {

            @Override
            public void onResponse(int status, String body) {
                TuscanyLog.d("Backend", "Upload brushing moment response code:" + status + " response:" + body);
                if (status == HttpURLConnection.HTTP_CREATED && body != null) {
                    // retrieve guid...
                    String imageGuid = MomentUtil.Companion.parseGuid(body);
                    if (imageGuid != null) {
                        session.setSynced(true);
                        session.setVersion(1);
                        session.setGuid(imageGuid);
                        session.setActive(true);
                        updateSessionForCloud2(session, true);
                        if (session.isMomentTypeBaseline())
                            SharedPreferencesHelper.getInstance(context).syncPreference
                                    .setBaselineLastSyncedTimeStamp(MomentUtil.Companion.parseLastModified(body));
                        // Returning leaves progression to the store write's callback; falling
                        // through would call uploadNext a second time for this session.
                        return;
                    }
                }
                uploadNext();
            }
        };
    }

    private void onSessionsToUploadLoaded(int requestId, final Object temp) {
        // A null load result ends the run at once.
        if (temp == null) {
            backend.onUploadCompleted();
            return;
        }
        ArrayList<Session> sessions = (ArrayList<Session>)temp;
        Analytics2.trackEvent("all_moment_sync", "brushing_moments", sessions.size());
        if (!sessions.isEmpty()) {
            TuscanyLog.d("Backend", "checkForLocalBrushingMoment found sessions to upload :" + sessions.size());
            SessionUploader.this.sessions = sessions;
            uploadNext();
        } else {
            backend.onUploadCompleted();
        }
    }

    /**
     * Continues with the next session whatever the delete result.
     */
    private void onDeleteSessionDone(int operation, Object boolValue) {
        uploadNext();
    }

    private void deleteSessionById(int requestId) {
        dataCore.getDataStore().getSessionContainerHelper().deleteSessionBySessionId(requestId, (operation, temp) -> {
            onDeleteSessionDone(operation, temp);
        }, context.getContentResolver());
    }

    public void uploadSession(Session session) {
        TuscanyLog.d("Backend", "uploadBrushingSession .. ");
        // An inactive session is not uploaded: the server is queried by its GUID, and only a 204
        // answer removes it from the local store; any other status skips it.
        if (!session.isActive()) {
            this.dataCore.fetchMomentByKey(
                    new ResponseCallback(momentCommunicator) {
                        @Override
                        public void onResponse(int status, String value) {
                            if (status == HttpURLConnection.HTTP_NO_CONTENT) {
                                deleteSessionById((int) session.getId());
                            } else {
                                uploadNext();
                            }
                        }
                    }, session.getGuid());
        } else {
            // Active sessions continue with their mouth-map packets, loaded by the session id cast
            // to int.
            this.dataCore.getDataStore().getMouthMapScoreContainerHelper()
                    .getMouthMapPacketsBySessionId((int) session.getId(), (operation, temp) -> {
                        onMouthMapPacketsLoaded(session, operation, temp);
                    }, context.getContentResolver());
        }
    }

    /**
     * With 3 sessions, calls hand out indices 0, 1 and 2, and the fourth call finds 3 > 3 false
     * and reports completion; a null list reports completion at once.
     */
    void uploadNext() {
        if (sessions == null) {
            backend.onUploadCompleted();
        } else if (sessions.size() > currentIndex) {
            Session nextSession = sessions.get(currentIndex++);
            uploadSession(nextSession);
        } else {
            backend.onUploadCompleted();
        }
    }


    /**
     * Callback for a session update in the local store; moves on to the next session when forced.
     */
    private void onSessionUpdated(boolean force, int operation, Object temp) {
        TuscanyLog.i("Backend", "Session update with Data Core response = " + temp);
        // In this class, force is false only on the 409 path, where the retry continues the chain
        // instead.
        if (force) {
            uploadNext();
        }
    }

    protected void updateSessionForCloud2(Session session, boolean force) {
        dataCore.getDataStore().getSessionContainerHelper().updateSessionForCloud(session,
                (operation, temp) -> onSessionUpdated(force, operation, temp),
                context.getContentResolver());
    }

    /**
     * Applies the fetched version, runs the deferred send, then disposes the version subscription
     * held in pendingRequest.
     */
    private void onVersionUpdated(Session session, Callback callback, String newVersion) throws Exception {
        setSessionVersion(newVersion, session);
        TuscanyLog.d("Backend", "updateSessionVersionIfRequired Updated Session Version to :" + session.getVersion());
        callback.run();
        pendingRequest.dispose();
    }

    private void updateSessionVersionIfRequired(Session session, Callback callback) {
        TuscanyLog.d("Backend", "updateSessionVersionIfRequired version:" + session.getVersion());
        // Version 0 means the server version is not known yet, so it is fetched before the
        // callback runs. If the fetch fails, this session is skipped.
        if (session.getVersion() == 0) {
            TuscanyLog.d("Backend", "updateSessionVersionIfRequired Update Session Version required ");
            pendingRequest = MomentUtil.Companion.fetchVersionObservable(context, momentCommunicator, session.getGuid())
                        .subscribe(newVersion -> onVersionUpdated(session, callback, newVersion), tt -> {
                            TuscanyLog.e("BackendError", tt.getMessage());
                            uploadNext();
                        });
        } else {
            // Any nonzero version sends at once, including one set by a 409 refetch.
            TuscanyLog.d("Backend", "updateSessionVersionIfRequired update Session Version not required ");
            callback.run();
        }
    }

    private void sendSummaryUpdate(Session session, ArrayList<MouthMapScores> mouthMapPackets, OfflineSessionSummary offlineSessionSummary) {
        // Both update senders pass the packets into the update callback so that a 409 retry can
        // resend them.
        dataCore.postSessionSummary(createUpdateCallback(session, mouthMapPackets), session, mouthMapPackets, offlineSessionSummary);
    }

    private void onMouthMapPacketsLoaded(Session session, int operation, Object temp) {

        // A null load result is passed on as null packets rather than ending this session.
        ArrayList<MouthMapScores> mouthMapPackets = null;
        if (temp != null) {
            mouthMapPackets = (ArrayList<MouthMapScores>) temp;
        }

        showOfflineSummary(mouthMapPackets, session);
    }

    private void sendBrushingMomentUpdate(Session session, ArrayList<MouthMapScores> mouthMapPackets) {
        dataCore.postSession(createUpdateCallback(session, mouthMapPackets), session, mouthMapPackets);
    }

    public void uploadPendingSessions() {
        TuscanyLog.d("Backend", "checkForLocalBrushingMoment to upload");
        // Without a profile this returns without calling backend.onUploadCompleted().
        if (AppCacheHelper.getCacheFor(context).getProfile() == null) {
            return;
        }
        // The sessions arrive in onSessionsToUploadLoaded, which starts the chain through
        // uploadNext.
        this.dataCore.getDataStore().getSessionContainerHelper().getSessionsToUploadToCloud(
                AppCacheHelper.getCacheFor(context).getProfile().id,
                (operation, temp) -> onSessionsToUploadLoaded(operation, temp),
                context.getContentResolver());
    }
}
