/*
 * Configures the inherited MomentSyncTask with the floss moment container helper from the cached
 * backend client's data store and the label "Floss". finishUpload sets the manager's device
 * uploader as the next callback, then calls completeUpload.
 */
package app.insight.upload;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import app.elvivik.support.AppCacheHelper;

public class FlossMomentUploadState extends MomentSyncTask {

    public FlossMomentUploadState(Context context, DataUploadManager backend) {
        super(context, backend,
                AppCacheHelper.getBackendClient(context).getDataStore().getFlossMomentContainerHelper(),
                "Floss");
    }

    @Override
    public void finishUpload() {
        TuscanyLog.d("Backend", "Start uploading ......UploadRinseMomentState");
        backend.setUploadCallback(backend.getDeviceUploader());
        backend.completeUpload();
    }
}
