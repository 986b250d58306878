/*
 * Pushes the locally pending moments of the cached profile to the backend, one at a time.
 * startUpload asks the helper for the moments to sync, stores them in moments and resets
 * nextIndex. syncNext then takes the next moment and sends it, and the callback of each backend or
 * database call calls syncNext again, so only one moment is in flight and the list is walked in
 * order until finishUpload. Active moments go through the upload callback and, on success, are
 * rewritten locally; inactive ones go through the delete callback and are removed locally.
 */
package app.insight.upload;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback;
import com.philips.cdp.ohc.utility.datamodel.model.moment.Moment;
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.List;

import app.elvivik.support.AppCacheHelper;

public abstract class MomentSyncTask extends MomentUploadState {
    /**
     * Moments of the current pass; they are replaced on each successful startUpload and read by
     * syncNext through nextIndex.
     */
    List<Moment> moments;
    final private MomentContainerHelper momentHelper;
    /**
     * Index of the next moment to send; it only grows during a pass, and reaching moments.size()
     * ends the pass.
     */
    private int nextIndex;
    private final String ownerId;

    protected MomentSyncTask(
            Context cont,
            DataUploadManager upload,
            MomentContainerHelper momentHelper,
            String ownerId) {
        super(cont, upload);
        this.momentHelper = momentHelper;
        this.ownerId = ownerId;
    }

    private void deleteMomentFromDb(Moment moment) {
        momentHelper.deleteMomentByMomentId(moment.getId(),
                this::onMomentDeletedLocally, context.getContentResolver());
    }

    /**
     * Inner class inherits Response Callback
     */
    private ResponseCallback createUploadCallback(final Moment moment) {
        return new ResponseCallback(backend) {
            @Override
            public void onResponse(int statusCode, String response) {
                TuscanyLog.d("Backend", "Upload  moment response code:" + statusCode + " response:" + response);
                // Anything but 201 with a body counts as a failure: the moment is left unchanged
                // locally and the pass moves on to the next one.
                if (statusCode != 201 || response == null) {
                    syncNextMoment(MomentSyncTask.this);
                    return;
                }
                String guid = parseGuid(response);
                // No guid could be read from the body, so nothing is stored and the pass
                // continues.
                if (guid == null) {
                    syncNextMoment(MomentSyncTask.this);
                    return;
                }
                // The moment is marked synced with version 1 and the server guid before it is
                // written back; syncNext runs only after that database update reports back through
                // onProfileUpdated.
                moment.setSynced(true);
                moment.setVersion(1);
                moment.setGuid(guid);
                moment.setActive(true);
                markMomentSynced(MomentSyncTask.this, moment);
            }
        };
    }

    /**
     * Inner class inherits Response Callback
     */
    private ResponseCallback createDeleteCallback(final Moment moment) {
        return new ResponseCallback(backend) {
            @Override
            public void onResponse(int statusCode, String response) {
                // Only 204 leads to the local delete; on any other code the moment stays in the
                // database and the pass continues.
                if (statusCode != 204) {
                    syncNextMoment(MomentSyncTask.this);
                } else {
                    deleteLocalMoment(MomentSyncTask.this, moment);
                }
            }
        };
    }

    private void onMomentDeletedLocally(int code, Object response) {
        TuscanyLog.d("Backend", "Moment deleted locally from db response = " + response);
        syncNext();
    }

    private void onProfileUpdated(int code, Object response) {
        TuscanyLog.i("Backend", "Profile update response = " + response);
        syncNext();
    }

    private void updateMomentInDb(Moment moment) {
        momentHelper.updateMomentFromCloud(moment, this::onProfileUpdated, context.getContentResolver());
    }

    private void uploadMoment(Moment moment) {
        BackendCommunicator b = AppCacheHelper.getBackendClient(context);
        // Active moments are sent together with the owner id; inactive ones are addressed only by
        // their guid.
        if (moment.isActive()) {
            ResponseCallback callback = createUploadCallback(moment);
            b.fetchMoment(callback, moment, ownerId);
        } else {
            ResponseCallback callback = createDeleteCallback(moment);
            b.fetchMomentByKey(callback, moment.getGuid());
        }
    }

    private void syncNext() {
        // Example: with three moments, the first three calls send indexes 0, 1 and 2, and the
        // fourth call sees 3 > 3 as false and finishes the upload. The post-increment advances the
        // index before the asynchronous reply arrives.
        if (moments.size() > nextIndex) {
            uploadMoment(moments.get(nextIndex++));
            return;
        }
        finishUpload();
    }

    /**
     * Entry point
     */
    @Override
    public void startUpload() {

        // Without a cached profile the method returns at once and no sync pass starts.
        if (AppCacheHelper.getCacheFor(context).getProfile() == null)
            return;

        momentHelper.getMomentToSyncWithCloud(
                AppCacheHelper.getCacheFor(context).getProfile().id,
                new CallerDataCallback() {
                    @Override
                    public void onContainerResponse(int statusCode, Object response) {

                        // A null or empty result ends the pass straight away with finishUpload.
                        if (response == null) {
                            finishUpload();
                            return;
                        }

                        // Unchecked cast: the helper's response is taken to be a list of moments.
                        List<Moment> moments = (List<Moment>) response;
                        if (moments.isEmpty()) {
                            finishUpload();
                            return;
                        }
                        // The index is reset before the list is stored and the first moment is
                        // sent, so every new pass starts at the first moment.
                        nextIndex = 0;
                        MomentSyncTask.this.moments = moments;
                        syncNextMoment(MomentSyncTask.this);
                    }
                },
                context.getContentResolver());
    }

    /**
     * These static forwarders let the anonymous callbacks reach the private instance methods of
     * the task passed in.
     */
    static void syncNextMoment(MomentSyncTask task) {
        task.syncNext();
    }

    static void markMomentSynced(MomentSyncTask task, Moment moment) {
        task.updateMomentInDb(moment);
    }

    static void deleteLocalMoment(MomentSyncTask task, Moment moment) {
        task.deleteMomentFromDb(moment);
    }

    static void setNextIndex(MomentSyncTask task, int index) {
        task.nextIndex = index;
    }
}
