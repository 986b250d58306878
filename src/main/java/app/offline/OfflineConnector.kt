/*
 * Runs one background sync pass for a single device id. start checks the Bluetooth permission and
 * posts startSession to the handler. startSession resolves the device from the repository and
 * connects through a BackgroundConnectionManager that reports to connectionListener. On connect,
 * it records the connection time and schedules an OS notification. It also sets up sensor data,
 * requests association times to update the cached Device, and starts the offline session
 * downloader. A finished download or a disconnect both call startUpload, which creates at most one
 * OfflineUploader. The session, downloader and uploader fields are shared across these callbacks,
 * and onWorkerExit stops the first two and destroys the uploader.
 */
package app.offline

import android.content.Context
import android.os.Handler
import analytics4.ConnectivityHelper
import app.backgroundsync.BackgroundConnectionManager
import app.backgroundsync.ConnectionStateReceiver
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TimeUtils
import app.device2.DelegatingDevice
import app.device2.ZalvoriaDevice
import app.di.AppKoinModules
import callback.Callback
import com.philips.cdp.ohc.tuscany.CalibrationManager
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.ble.blesync.OfflineSessionDownloaderBackground
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import handle.api.TimeBeforeAssociationAndHandleTime
import location.permission.BluetoothPermissionHelper
import session.data.SessionCompleteListener

class OfflineConnector(private val context: Context, private val handler: Handler,
                                private val device: String) {

    /**
     * Assigned only when startSession finds the device; while null, stopSessions skips the
     * disconnect.
     */
    private var session: BackgroundConnectionManager? = null

    /**
     * Created lazily by startUpload. The null check there stops the download-completion path and
     * the disconnect path from each starting an uploader.
     */
    private var uploader: OfflineUploader? = null

    private val logTag = "OfflineConnector"

    private var downloader: OfflineSessionDownloaderBackground? = null

    inner class DownloadCompletionListener : SessionCompleteListener {

        override fun onSessionReady() {
            TuscanyLogger.logMessage("$logTag, onOfflineSessionDownloadCompleted")
            // Detaches connectionListener before disconnectAll runs, so the upload here starts
            // from this path rather than through onDisconnected.
            session?.setConnectionStateReceiver(null)
            stopSessions()
            TuscanyLogger.logMessage("$logTag, Offline session download completed")
            startUpload()
        }

    }

    /**
     * One instance serves as the receiver for the session created in startSession.
     */
    private val connectionListener = ConnectionListener()

    inner class ConnectionListener : ConnectionStateReceiver {

        override fun onDisconnected(deviceDisconnected: ZalvoriaDevice) {
            TuscanyLogger.logMessage("$logTag, onDeviceDisconnected in background")
            // Calibration state is torn down on any disconnect. Upload starts even if the offline
            // download did not finish.
            CalibrationManager.destruct()
            startUpload()
        }

        override fun onConnecting(device: ZalvoriaDevice) {
            TuscanyLogger.logMessage("$logTag, onFailedToConnect in background")
        }

        override fun onConnected(connectedDevice: ZalvoriaDevice) {
            ConnectivityHelper.recordConnection(context)

            TuscanyLogger.logMessage("$logTag, onDeviceConnected() in background and Offline download ")

            val sharedPreferenceHelper = SharedPreferencesHelper.getInstance(context)

            // Stored as epoch milliseconds at the moment of connection.
            sharedPreferenceHelper.syncPreference.setDeviceConnectedTime(System.currentTimeMillis())
            Notify.setOfflineSessionOSNotification(context, NotifyChannel.Type.OS_NOTIFICATION_14DAYS_SYNC)


            // Runs before the association time read and the download start on every connect.
            SensorDataSetup.setUp(connectedDevice, context, SharedPreferencesHelper.getInstance(context))

            // The association time read happens only when the device exposes a service registry;
            // the download below starts either way.
            connectedDevice.serviceRegistry?.let {
                updateConnectionTime(it)
            }
            startBackgroundDownload(connectedDevice)

        }


        private fun updateConnectionTime(tuscanyDevice: DelegatingDevice) {
            TuscanyLog.i(logTag, "Updating device connection time")
            val cache = AppCacheHelper.getCacheFor(context)
                    ?: return

            // Needs the Device held in the app cache through AppCacheHelper. With no cache or no
            // cached device, nothing is requested.
            cache.device?.apply {
                tuscanyDevice.requestAssociationTimes(TimeReadCallback(this))
            }
        }

        inner class TimeReadCallback(private val device: Device) : Callback<TimeBeforeAssociationAndHandleTime> {

            override fun onSuccess(value: TimeBeforeAssociationAndHandleTime) {
                val timeBeforeAssociate = value.timeBeforeAssociation
                TuscanyLogger.info(logTag, "timeBeforeAssociationInMillis :" + timeBeforeAssociate + " handleTime: " + value.handleTime)
                // Only a time below the maximum association time is stored and sets
                // associationDateTime. A value at or above the limit leaves both unchanged, but
                // handleTime still becomes appConnectTime and is persisted.
                if (timeBeforeAssociate < TimeUtils.getMaxAssociationTime()) {
                    SharedPreferencesHelper.getInstance(context).devicePreference.storeTimeBeforeAssociation(timeBeforeAssociate)
                    device.associationDateTime = value.handleTime.toString()
                }
                device.appConnectTime = value.handleTime
                updateDeviceConnectTime(device)
            }

            /**
             * On error, the cached device keeps its previous connect and association times.
             */
            override fun onError(errorCode: Int, errorDesc: String) {
                TuscanyLogger.info(logTag, "readTimeBeforeAssociationAndWriteCurrentTime error :" + errorDesc)
            }
        }

        private fun updateDeviceConnectTime(device: Device) {
            UtilityAppContext.getTaskHandler().deviceContainerHelper.updateDeviceConnectTime(device, { requestId: Int, response: Any? ->
                if (response as Int > 0) {
                    TuscanyLogger.info(logTag, "Device Connect Time updated: " + device.appConnectTime)
                }
            }, context.contentResolver)
        }

        private fun startBackgroundDownload(device: ZalvoriaDevice) {
            TuscanyLogger.logMessage(logTag +
                    ", offlineSessionDownloaderBackground: $downloader")
            // One downloader is kept per connector and reused if onConnected fires again.
            if (null == downloader) {
                downloader = OfflineSessionDownloaderBackground(context, DownloadCompletionListener())
            }

            downloader?.start(device)
        }
    }

    private fun startSession() {
        // Lookup uses the id given to the constructor plus the cached manufacturer id, which may
        // be null.
        val deviceToConnect = AppKoinModules.dependencies.deviceRepository.findDevice(device, readManufacturerId())

        deviceToConnect?.let {
            session = BackgroundConnectionManager().apply {
                setConnectionStateReceiver(connectionListener)
                connectInBackground(deviceToConnect)
            }
        } ?: TuscanyLogger.logMessage("deviceToConnect = null")
    }

    /**
     * A NullPointerException from a missing cache or cached device is caught and turned into a
     * null manufacturer id.
     */
    private fun readManufacturerId(): String? = try {
        UtilityAppContext.getApplicationCache().device.manufacturerId
    } catch (ex: NullPointerException) {
        TuscanyLog.e(logTag, ex.message)
        null
    }

    private fun stopSessions() {
        // Each of the downloader and session is stopped only if it was created.
        downloader?.stop()
        session?.disconnectAll()
    }

    private fun startUpload() {
        if (null == uploader) {
            TuscanyLogger.logMessage("$logTag, start Uploading Unsynced Moments to cloud....")
            uploader = OfflineUploader(context, handler).apply { start() }
        }
    }

    /**
     * Also stops sessions here, so an exit before download completion still disconnects; the
     * uploader is destroyed only if one was started.
     */
    fun onWorkerExit() {
        TuscanyLogger.logMessage("$logTag, onWorkerExit")
        stopSessions()
        uploader?.onDestroy()
    }

    fun start() {
        // Without the permission, nothing is started and no connection callback will ever fire.
        if(!BluetoothPermissionHelper.hasPermission(context)) {
            TuscanyLogger.logMessage("$logTag: Near BY permission not given..")
        } else {
            // Posting keeps the repository lookup and connection on the handler's thread.
            handler.post {
                startSession()
            }
        }
    }



}
