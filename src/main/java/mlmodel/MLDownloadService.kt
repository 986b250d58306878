/*
 * Starts model downloads through MlLoader, but only on devices where DeviceFeatureUtils reports
 * IMU support.
 */
package mlmodel

import android.content.Context
import com.philips.cdp.ohc.utility.log.TuscanyLog
import model.crypto.ModelFileNames
import app.elvivik.support.DeviceFeatureUtils

internal class MLDownloadService (private val context: Context) {

    private fun canDownloadModel() : Boolean {
        return DeviceFeatureUtils.isImuSupported()
    }

    fun refreshModels() {
        // The version check runs first because it may delete the stored files; the non-forced
        // download that follows then refetches only files that are missing or empty.
        MlLoader.checkMlVersion(context)
        downloadModels(false)
    }

    fun downloadModels(isForceDownloadRequested: Boolean) {
        TuscanyLog.v("MLDownloadService", "MLDownloadService can download model " + canDownloadModel())
        if (canDownloadModel()) {
            val names = ModelFileNames
            // Both the IV file and the encrypted model are requested, and MlLoader skips either
            // one while its download is still pending.
            MlLoader.requestModelDownload(names.getIvFileName(), context, isForceDownloadRequested)
            MlLoader.requestModelDownload(names.getEncryptedFileName(), context, isForceDownloadRequested)
        }
    }
}
