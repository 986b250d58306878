/*
 * Uploads brushing baseline sessions to the cloud in two stages. uploadPendingSessions first asks
 * the baseline container helper for the profile's sessions queued for upload, keeps only Session
 * objects, tags the first one as a baseline moment and sends it through the inherited
 * uploadSession. When nothing is queued, fetchBaselineSession checks the stored last sync
 * timestamp to see whether a baseline sync is due. If it is, the method loads the profile's
 * baseline session, marks it for update and then uploads it. updateSessionForCloud2 logs the cloud
 * response and reports completion to backend.
 */
package app.brushing.moment

import app.strings.Analytics2
import android.content.Context
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.backend.communication.UploadListener
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.ArrayList

class BaselineSessionUploader : SessionUploader {
    constructor(context: Context, dataUploadListener: UploadListener, dataUploadManager: DataUploadManager) : super(context, dataUploadListener, dataUploadManager)

    /**
     * Calls backend.onUploadCompleted when the sync is not due or no baseline session exists. A
     * null profile id ends the method without that call.
     */
    private fun fetchBaselineSession() {
        val lastSyncTime = SharedPreferencesHelper.getInstance(context).syncPreference.baselineLastSyncedTimeStamp
        if (TimeUtils.isSyncDue(lastSyncTime, 60)) {
            val sessionBaselineContainerHelper = AppCacheHelper.getBackendClient(context).dataStore.sessionBaselineContainerHelper
            val profileId = AppCacheHelper.getCacheFor(context).profile.id
            // Without a profile id there is no baseline session to look up
            if (profileId != null) {
                sessionBaselineContainerHelper.getBaselineSession(profileId, CallerDataCallback { returnCode, data ->
                    if (data != null) {
                        val session = data as Session
                        // The upload starts only inside this callback, after
                        // markBaselineSessionForUpdate reports back. Its return code is not
                        // checked, so the upload runs whatever the code says.
                        val callerDataCallback = CallerDataCallback { returnCode, data ->
                            session.setIsMomentTypeBaseline()
                            uploadSession(session)
                        }
                        sessionBaselineContainerHelper.markBaselineSessionForUpdate(session, callerDataCallback, context.contentResolver)
                    } else {
                        backend.onUploadCompleted()
                    }
                }, context.contentResolver)
            }
        } else {
            backend.onUploadCompleted()
        }
    }

    override fun updateSessionForCloud2(session: Session, canUploadNextMoment: Boolean) {
        // The response is logged and completion is reported only once the helper has written the
        // cloud result for the session.
        AppCacheHelper.getBackendClient(context).dataStore.sessionBaselineContainerHelper.updateSessionForCloud(session, CallerDataCallback { returnCode, responseObj: Any ->
            TuscanyLog.i(TAG, "Baseline session update with Data Core response = $responseObj")
            backend.onUploadCompleted()
        }, context.contentResolver)
    }

    public override fun uploadPendingSessions() {
        TuscanyLog.d(TAG, "checkForLocalBrushingBaselineMoment to upload")
        val profile = AppCacheHelper.getCacheFor(context).profile
        // With no cached profile, the method returns without any callback or completion report.
        if (profile == null) {
            return
        }
        val sessionBaselineContainerHelper = AppCacheHelper.getBackendClient(context).dataStore.sessionBaselineContainerHelper
        sessionBaselineContainerHelper.getSessionsToUploadToCloud(AppCacheHelper.getCacheFor(context).profile.id, CallerDataCallback { returnCode, data ->
            if (data == null) {
                fetchBaselineSession()
            } else {
                val filteredSessionList: MutableList<Any> = ArrayList()
                // Entries that are not Session instances are dropped. The analytics event logs the
                // count after filtering, and an empty result falls through to the baseline fetch.
                for (o in data as List<*>) {
                    if (o is Session) {
                        filteredSessionList.add(o)
                    }
                }
                Analytics2.logEvent("all_moment_sync", "brushing_moments", filteredSessionList.size)
                if (filteredSessionList.isEmpty()) {
                    fetchBaselineSession()
                } else {
                    TuscanyLog.d(TAG, "checkForLocalBrushingBaselineMoment found sessions to upload :" + filteredSessionList.size)
                    // Only the first queued session is uploaded per call.
                    val session = filteredSessionList[0] as Session
                    session.setIsMomentTypeBaseline()
                    uploadSession(session)
                }
            }
        }, context.contentResolver)
    }

    companion object {
        private const val TAG = "Backend"
    }
}
