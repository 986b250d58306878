/*
 * Pushes the current profile's unsynced insurance records to the backend one at a time, then hands
 * the upload manager to its session uploader. startUpload loads the records, onInsurancesLoaded
 * stores them and resets index, and uploadNext walks the list. A record without a guid is created
 * with postInsurance; one with a guid is updated with syncInsurance. Response handlers continue
 * the chain through uploadNext, either directly or after updateLocalInsurance saves the record, so
 * only one request is in flight. Once index passes the end, the chain ends in finishUpload.
 */
package app.insight.upload;

import android.content.Context;

import io.reactivex.rxjava3.disposables.Disposable;

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.insurance.Insurance;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;

import app.elvivik.support.AppCacheHelper;

import app.strings.Analytics2;

public class InsuranceMomentUploadState extends MomentUploadState {
    /**
     * Unsynced records from the last load. uploadNext reads the record at index and advances index
     * before sending it.
     */
    private ArrayList<Insurance> insurances;

    private int index;
    /**
     * Subscription to the server version fetch made on a 409 conflict; it is disposed inside its
     * own handlers once a value or an error has been handled.
     */
    private Disposable sessionCallback;

    public InsuranceMomentUploadState(Context context, DataUploadManager backend) {
        super(context, backend);
    }

    /**
     * Builds the response handler for postInsurance. Only a 201 with a body whose guid parses
     * marks the record synced, at version 1 with that guid. Any other outcome leaves the record
     * unsynced and moves on to the next one.
     */
    private ResponseCallback createUploadCallback(final Insurance insurance) {
        return new ResponseCallback(backend) {
            @Override
            public void onResponse(int responseCode, String responseBody) {
                TuscanyLog.d("Backend", "Upload insurance moment response code:" + responseCode + " response:" + responseBody);

                if (responseCode != 201 || responseBody == null) {
                    uploadNext();
                    return;
                }

                String guid = parseGuid(responseBody);
                if (guid != null) {
                    insurance.setSynced(true);
                    insurance.setVersion(1);
                    insurance.setGuid(guid);
                    // Passing true makes the local-save callback continue with the next record, so
                    // the chain advances only after the database write reports back.
                    updateLocalInsurance(insurance, true);
                } else {
                    uploadNext();
                }
            }
        };
    }

    private void onInsurancesLoaded(int responseCode, Object response) {
        if (response == null) {
            TuscanyLog.v("UploadInsuranceMomentState", "response null");
            finishUpload();
            return;
        }
        insurances = (ArrayList) response;
        Analytics2.logEvent("all_moment_sync", "insurance_moments", insurances.size());
        // An empty list goes straight to finishUpload.
        if (insurances != null && !insurances.isEmpty()) {
            // Restart from the first record of the freshly loaded list.
            index = 0;
            uploadNext();
        } else {
            finishUpload();
        }
    }

    /**
     * Callback of the local save. The uploadNext flag decides whether it advances; the conflict
     * path passes false because it resends the same record itself.
     */
    private void onSessionUpdated(boolean uploadNext, int responseCode, Object mSyncedSessionIds) {
        TuscanyLog.i("Backend", "Session update with Data Core response = " + mSyncedSessionIds);
        if (uploadNext) {
            uploadNext();
        }
    }

    /**
     * Sends a changed record that already has a server guid. A 200 stores the etag as the version
     * when one is available. A 409 means the local version is stale, so the server version is
     * fetched, applied and saved locally, and the update is sent again. Any other code gives up on
     * this record.
     */
    private void updateRemoteInsurance(final Insurance insurance) {
        AppCacheHelper.getBackendClient(context).syncInsurance(new ResponseCallback(backend) {
            @Override
            public void onResponse(int responseCode, String responseBody) {

                if (responseCode == 200) {
                    insurance.setSynced(true);
                    Integer etag = MomentUtil.Companion.getEtagAsInteger();
                    if (etag != null) {
                        insurance.setVersion(etag);
                    }
                    TuscanyLog.d("Backend", "Insurance update response:" + responseBody);
                    updateLocalInsurance(insurance, true);
                } else if (responseCode == 409) {
                    logWarning("Insurance moment version conflict insurance id " + insurance.getId());
                    TuscanyLog.d("Backend", "Insurance moment version conflict current version : " + insurance.getVersion());

                    sessionCallback = getMomentByGuid(context, backend, insurance.getGuid()).subscribe(s -> {
                        TuscanyLog.d("Backend", "Insurance moment version conflict read new version from server: " + s);
                        // The retry resends the same record, so index is not advanced; if the
                        // fetched value is not an integer, the record is skipped instead.
                        if (applyVersion(s, insurance)) {
                            // false keeps onSessionUpdated from advancing, because the retry on
                            // the next lines continues the chain.
                            updateLocalInsurance(insurance, false);
                            sessionCallback.dispose();
                            updateRemoteInsurance(insurance);
                        } else {
                            sessionCallback.dispose();
                            uploadNext();
                        }
                    }, throwable -> {
                        TuscanyLog.e("Backend Error", throwable.getMessage());
                        sessionCallback.dispose();
                        uploadNext();
                    });

                } else {
                    TuscanyLog.d("Backend", "Update InsuranceMoment Failed:" + responseCode);
                    uploadNext();
                }
            }
        }, insurance);
    }

    private void updateLocalInsurance(Insurance insurance, boolean uploadNext) {
        AppCacheHelper.getBackendClient(context).getDataStore().getInsuranceContainerHelper().updateInsuranceDataCore((responseCode, mSyncedSessionIds) -> onSessionUpdated(uploadNext, responseCode, mSyncedSessionIds), context.getContentResolver(), insurance);
    }

    /**
     * Returns false and leaves the version unchanged when the server value is not a decimal
     * integer, e.g. "7" sets version 7 while "7a" is rejected.
     */
    private boolean applyVersion(String version, Insurance insurance) {
        boolean applied = false;
        try {
            insurance.setVersion(Integer.parseInt(version));
            applied = true;
        } catch (NumberFormatException e) {
            TuscanyLog.e("Backend Error", e.getMessage());
        }
        return applied;
    }

    private void createInsurance(Insurance insurance) {
        AppCacheHelper.getBackendClient(context).postInsurance(createUploadCallback(insurance), insurance);
    }

    private void uploadNext() {
        // Ends the stage once every loaded record has been tried, e.g. with 3 records index
        // reaches 3 after the third request and the next call finishes.
        if (insurances == null || (insurances.size() <= index)) {
            finishUpload();
            return;
        }

        Insurance insurance = insurances.get(index++);
        // A guid means the server already holds the record, so it is updated rather than created.
        if (insurance.getGuid() != null) {
            updateRemoteInsurance(insurance);
        } else {
            createInsurance(insurance);
        }
    }

    @Override
    public void startUpload() {
        // Without a profile nothing is loaded and finishUpload is not called, so this state does
        // not move the manager on.
        if (UtilityAppContext.getInstance().getProfile() == null) return;

        // Loads unsynced records for the current profile id; the result arrives asynchronously in
        // onInsurancesLoaded.
        AppCacheHelper.getBackendClient(context).getDataStore().getInsuranceContainerHelper().getUnsyncedInsurance((responseCode, response) -> onInsurancesLoaded(responseCode, response), context.getContentResolver(), UtilityAppContext.getInstance().getProfile().id);
    }

    @Override
    public void finishUpload() {
        TuscanyLog.d("Backend", "Start uploading ......UploadFlossMomentState");
        // Selects the session uploader before completeUpload so it is already in place when the
        // manager completes this stage.
        backend.setUploadCallback(backend.getSessionUploader());
        backend.completeUpload();
    }
}
