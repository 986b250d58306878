/*
 * Uploads the user's unsynced brush head moments one at a time, then hands over to the brushing
 * sync. startUpload loads the current profile's moments, and uploadNext takes each in list order:
 * it creates the moment on the server when it has no guid and updates it when it has one. Every
 * response callback, and the local write after a success, calls uploadNext again, so the
 * brushHeads and index fields carry the walk from one asynchronous callback to the next. When the
 * list is missing or used up, finishUpload clears it and starts the backend's brushing sync.
 */
package app.insight.upload;

import android.content.Context;

import io.reactivex.rxjava3.disposables.Disposable;

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;

import app.elvivik.support.AppCacheHelper;

import app.strings.Analytics2;

public class BrushHeadMomentUploadState extends MomentUploadState {
    /**
     * Moments still to send in this run; while it is null, uploadNext finishes at once.
     */
    ArrayList<BrushHead> brushHeads;

    /**
     * Position of the next moment to send; uploadNext reads it and then increments it.
     */
    private int index;
    /**
     * Subscription of the version lookup after a conflict; each of its handlers disposes it before
     * going on.
     */
    private Disposable sessionCallback;

    public BrushHeadMomentUploadState(Context context, DataUploadManager backend) {
        super(context, backend);
    }

    private ResponseCallback createUploadCallback(final BrushHead brushHead) {
        return new ResponseCallback(backend) {
            @Override
            public void onResponse(int responseCode, String responseBody) {
                TuscanyLog.d("Backend", "Upload breath moment response code:" + responseCode + " response:" + responseBody);

                // Only a 201 with a body counts as created; any other answer skips this moment and
                // goes on with the next.
                if (responseCode != 201 || responseBody == null) {
                    uploadNext();
                    return;
                }

                String guid = parseGuid(responseBody);
                if (guid != null) {
                    brushHead.setSynced(true);
                    // A created moment is saved locally as synced, with version 1 and the server's
                    // guid; the local write's callback then moves to the next moment.
                    brushHead.setVersion(1);
                    brushHead.setGuid(guid);
                    updateLocalMoment(brushHead, true);
                } else {
                    uploadNext();
                }
            }
        };
    }

    private void onMomentsLoaded(int responseCode, Object response) {
        if (response == null) {
            finishUpload();
            return;
        }
        brushHeads = (ArrayList)response;
        Analytics2.logEvent("all_moment_sync", "elvivik_moments", brushHeads.size());
        // An empty list finishes straight away, so the brushing sync still starts.
        if (brushHeads != null && !brushHeads.isEmpty()) {
            index = 0;
            uploadNext();
        } else {
            finishUpload();
        }
    }

    private void onSessionUpdated(boolean uploadNext, int responseCode, Object mSyncedSessionIds) {
        TuscanyLog.i("Backend", "Session update with Data Core response = " + mSyncedSessionIds);
        if (uploadNext) {
            uploadNext();
        }
    }

    private void updateRemoteMoment(final BrushHead brushHead) {

        String guid = brushHead.getGuid();
        if (guid == null) {
            return;
        }

        ResponseCallback responseCallback = new ResponseCallback(backend) {
            @Override
            public void onResponse(int responseCode, String responseBody) {
                TuscanyLog.d("Backend", "ElviVik update response:" + responseBody);
                if (responseCode == 200) {
                    brushHead.setSynced(true);
                    // The version is set only when MomentUtil yields an integer etag; otherwise
                    // the local version stays.
                    Integer etag = MomentUtil.Companion.getEtagAsInteger();
                    if (etag != null) {
                        brushHead.setVersion(etag);
                    }
                    updateLocalMoment(brushHead, true);
                } else if (responseCode == 409) {
                    logWarning("ElviVik moment version conflict with serial number " + brushHead.getSerialNumber());
                    TuscanyLog.d("Backend", "ElviVik moment version conflict current version : " + brushHead.getVersion());

                    sessionCallback = getMomentByGuid(context, backend, brushHead.getGuid()).subscribe(s -> {
                        TuscanyLog.d("Backend", "ElviVik moment version conflict read new version from server: " + s);
                        if (applyVersion(s, brushHead)) {
                            // Passing false keeps the local write's callback from advancing,
                            // because the retry below drives the chain.
                            updateLocalMoment(brushHead, false);
                            sessionCallback.dispose();
                            updateRemoteMoment(brushHead);
                        } else {
                            sessionCallback.dispose();
                            uploadNext();
                        }
                    }, throwable -> {
                        sessionCallback.dispose();
                        TuscanyLog.e("BackendError", throwable.getMessage());
                        uploadNext();
                    });

                    return;
                } else {
                    TuscanyLog.d("Backend", "Update ElviVik Moment Failed:" + responseCode);
                    uploadNext();
                }
            }
        };

        AppCacheHelper.getBackendClient(context).postBrushHead(responseCallback, brushHead, guid);
    }

    /**
     * Writes the moment's values to the local store; the uploadNext flag decides whether its
     * callback continues the walk.
     */
    private void updateLocalMoment(BrushHead brushHead, boolean uploadNext) {
        AppCacheHelper.getBackendClient(context).getDataStore().getBrushHeadContainerHelper().updateBHMomentValues(brushHead, (responseCode, mSyncedSessionIds) -> onSessionUpdated(uploadNext, responseCode, mSyncedSessionIds), context.getContentResolver());
    }

    /**
     * A non-numeric version is logged and returns false, leaving the moment's version unchanged.
     */
    private boolean applyVersion(String version, BrushHead brushHead) {
        boolean applied = false;
        try {
            brushHead.setVersion(Integer.parseInt(version));
            applied = true;
        } catch (NumberFormatException e) {
            TuscanyLog.e("Backend Error", e.getMessage());
        }
        return applied;
    }

    private void createMoment(BrushHead brushHead) {
        AppCacheHelper.getBackendClient(context).fetchBrushHead(createUploadCallback(brushHead), brushHead);
    }

    private void uploadNext() {
        // With three moments, index goes 0, 1, 2; the fourth call sees 3 <= 3 and finishes.
        if (brushHeads == null || (brushHeads.size() <= index)) {
            finishUpload();
            return;
        }

        BrushHead brushHead = brushHeads.get(index++);
        if (brushHead.getGuid() != null) {
            updateRemoteMoment(brushHead);
        } else {
            createMoment(brushHead);
        }
    }

    @Override
    public void startUpload() {
        // Without a profile nothing is loaded, and the brushing sync is not started either.
        if (UtilityAppContext.getInstance().getProfile() == null) return;

        AppCacheHelper.getBackendClient(context).getDataStore().getBrushHeadContainerHelper().getBHMomentsToSync(UtilityAppContext.getInstance().getProfile().id, (responseCode, response) -> onMomentsLoaded(responseCode, response), context.getContentResolver());
    }

    @Override
    public void finishUpload() {
        // Clearing the list makes any later uploadNext call finish at once rather than resume the
        // old walk.
        brushHeads = null;
        TuscanyLog.d("Backend", "Start uploading ......BrushingBaselineMomentUpdateHelper");
        backend.startBrushingSync();
    }
}
