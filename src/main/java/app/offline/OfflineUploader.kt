/*
 * Uploads unsynced data in the background once the network and consent are ready. start registers
 * a network change receiver on the handler. Each network change logs and adds a consent-status
 * listener under the key BGSYNC. When the consent status becomes COMPLETE, the listener removes
 * itself and the upload runnable is posted 500 ms later. The runnable gets the backend client and
 * skips if none exists or an upload is running. Otherwise, it registers uploadCallback and
 * triggers the upload only for a logged-in user. The early exits and both upload callbacks send
 * the task-finished broadcast, and onDestroy unregisters the receiver and the consent listener.
 */
package app.offline

import android.content.Context
import android.os.Handler
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.UploadListener
import com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager.BleWorkManager
import com.philips.cdp.ohc.tuscany.coco.CocoStatus
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TuscanyUtils
import app.di.AppKoinModules
import app.network.NetworkChangeReceiver

open class OfflineUploader(private val context: Context, private val handler: Handler) {

    private val networkReceiver = NetworkChangeReceiver()


    /**
     * The consent listener is added here, not in start, so no upload is scheduled until a network
     * change is reported.
     */
    private var networkListener = NetworkChangeReceiver.NetworkChangeCallback {
        onServiceUrlUpdated()
        fetchConsentStatus()
    }


    private fun logConsentStatus(status: CocoStatus.Status) {
        TuscanyLogger.info("Platform", "BG SYNC OfflineUploader, consent fetch status : " + status)

    }

    private fun onServiceUrlUpdated() {
        TuscanyLogger.logMessage("OfflineUploader, Updating Service Url Completed.. Looking for consent fetch status ...")
    }

    private fun fetchConsentStatus() {
        val cocoManager = AppKoinModules.dependencies.cocoStatus
        // The old value is unused. Only COMPLETE acts; any other status is logged and the listener
        // stays registered.
        cocoManager.consentInit.addListener("BGSYNC") { old, newValue->
            logConsentStatus(newValue)
            when (newValue) {

                CocoStatus.Status.COMPLETE -> {
                    // Removed before scheduling, so later status changes do not post the upload
                    // again.
                    removeConsentObserver()
                    scheduleUpload()
                }

                else -> {
                }
            }

        }

    }



    /**
     * The private setter means only this class can replace the listener, even though the class is
     * open.
     */
    var uploadCallback: UploadListener = object: UploadListener {

        override fun onUploadFailed() {
            // Posting sends the broadcast from the handler's thread in both outcomes.
            handler.post {
                TuscanyLogger.logMessage("OfflineUploader, Data Upload in Background Failed")
                BleWorkManager.sendTaskFinishedBroadcast(context)
            }
        }

        override fun onUploadCompleted() {
            handler.post {
                TuscanyLogger.logMessage("OfflineUploader, Data Upload in Background Completed")
                BleWorkManager.sendTaskFinishedBroadcast(context)
            }
        }

    }
        private set



    private val uploadRunnable = object : Runnable {

        override fun run() {
            val dataCoreManager = AppCacheHelper.getBackendClient(context)
            TuscanyLogger.logMessage("DataCoreManager:$dataCoreManager")
            // A missing client is handled like an upload already running: the worker is told the
            // task finished instead of waiting.
            if (dataCoreManager == null || isUploadInProgress(dataCoreManager)) {
                TuscanyLogger.logMessage("OfflineUploader Previous data upload is in progress ")
                BleWorkManager.sendTaskFinishedBroadcast(context)
                return
            }
            TuscanyLogger.logMessage("OfflineUploader Checking for local data modification")

            // Registered before the trigger, so completion or failure of this upload reaches
            // uploadCallback.
            dataCoreManager.registerListener(uploadCallback)
            triggerUpload(dataCoreManager)


        }

        private fun isUploadInProgress(dataCoreManager: BackendCommunicator?): Boolean = dataCoreManager?.isDataUploadInProgress ?: false

        private fun triggerUpload(dataCoreManager: BackendCommunicator) {
            if (TuscanyUtils.isUserLoggedIn()) {
                dataCoreManager.triggerUploadIfReady()
            } else {
                TuscanyLogger.logMessage("OfflineUploadWorker, Please login before refreshing access token")
                BleWorkManager.sendTaskFinishedBroadcast(context)
            }
        }


    }

    private fun removeConsentObserver() {
        val cocoManager = AppKoinModules.dependencies.cocoStatus
        cocoManager.consentInit.removeListener("BGSYNC")
        TuscanyLogger.info("Platform", "BG SYNC OfflineUploader, removeCocoStatusObserver")
    }

    private fun scheduleUpload() {
        // Posted to the same handler that delivers upload results and network registration.
        handler.postDelayed(uploadRunnable, 500)
    }


    /**
     * Removes the BGSYNC key whether or not COMPLETE was already reached.
     */
    fun onDestroy() {
        networkReceiver.unregister(context)
        removeConsentObserver()
        TuscanyLogger.logMessage("OfflineUploader, onDestroy")
    }

    fun start() {
        handler.post {
            TuscanyLogger.logMessage("OfflineUploader, register NetWork Change BroadCast")
            // The callback is set before register, so the first network change already reaches
            // networkListener.
            networkReceiver.networkCallback = networkListener
            networkReceiver.register(context)
        }
    }

}
