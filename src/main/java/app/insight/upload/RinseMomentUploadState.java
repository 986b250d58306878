/*
 * Runs the shared MomentSyncTask upload for rinse moments, giving it the rinse container helper
 * from the cached backend client's data store and the label "Rinse". finishUpload sets the
 * manager's usage uploader as the next callback, then calls completeUpload.
 */
package app.insight.upload;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.AppCacheHelper;

public class RinseMomentUploadState extends MomentSyncTask {

    public RinseMomentUploadState(Context context, DataUploadManager backend) {
        super(context, backend,
                AppCacheHelper.getBackendClient(context).getDataStore().getRinseMomentContainerHelper(),
                "Rinse");
    }

    @Override
    public void finishUpload() {
        TuscanyLog.d("Backend", "Start uploading ......UploadInsightsGenericMomentState ");
        backend.setUploadCallback(backend.getUsageUploader());
        backend.completeUpload();
    }

}
