package ble.sync

/**
 * API for communicating with the storage service of the device.
 * Provides methods to request session ids, delete data, request sync notifications,
 * and register for storage notifications.
 */
interface StorageService {

    /**
     * Request completion of storage action.
     * @param onActionCompleted Callback with the Boolean result
     */
    fun requestActionCompletion(
        onActionCompleted: (Boolean) -> Unit
    )

    /**
     * Delete all sessions of a specific type.
     * @param sessionType Session type identifier to delete
     * @param onSuccess Callback indicating deletion completed
     */
    fun requestDeleteType(
       sessionType: Int,
       onSuccess: () -> Unit
    )

    /**
     * Registers the listener that receives the data, status and active-session notifications
     * below.
     */
    fun registerNotificationListener(storageNotificationListener: StorageNotificationListener)

    /**
     * Request sync notification from the storage service.
     * @param onSuccess Callback indicating the request completed
     */
    fun requestSyncNotify(onSuccess: () -> Unit
    )

    /**
     * Delete all stored session data.
     * @param onSuccess Callback indicating deletion completed
     */
    fun requestDeleteAll(
        onSuccess: () -> Unit
    )

    /**
     * Delete a specific session by ID.
     * @param sessionId Session identifier to delete
     * @param onSuccess Callback indicating deletion completed
     */
    fun requestSessionDelete(
        sessionId: Int,
        onSuccess: () -> Unit
    )


    /**
     * Request the session IDs stored on the device.
     * @param onSuccess Callback receiving two Int values
     */
    fun requestSessionIds(onSuccess: (Int, Int) -> Unit
    )

}
