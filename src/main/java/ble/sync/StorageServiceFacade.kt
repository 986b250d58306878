package ble.sync

/**
 * Facade for StorageService.
 * Delegates all calls to the wrapped StorageService instance.
 */
abstract class StorageServiceFacade(private val storageService: StorageService) {
    /**
     * Request the session IDs stored on the device.
     * @param onSuccess Callback receiving two Int values
     */
    fun requestSessionIds(onSuccess: (Int, Int) -> Unit
    ) {
        // Every method here forwards its arguments and callback unchanged, so callbacks run
        // wherever the wrapped service invokes them.
        storageService.requestSessionIds(onSuccess)
    }

    /**
     * Request deletion of all session data.
     * @param onSuccess Callback indicating deletion completed
     */
    fun requestDeleteAll(onSuccess: () -> Unit
    ) {
        // Removes all stored session data, unlike requestDeleteType and requestSessionDelete.
        storageService.requestDeleteAll(onSuccess)
    }

    /**
     * Request sync notification from the storage service.
     * @param onSuccess Callback indicating the request completed
     */
    fun requestSyncNotify(onSuccess: () -> Unit
    ) {
        storageService.requestSyncNotify(onSuccess)
    }

    /**
     * Delete a specific session by ID.
     * @param sessionId Session identifier to delete
     * @param onSuccess Callback indicating deletion completed
     */
    fun requestSessionDelete(sessionId: Int, onSuccess: () -> Unit
    ) {
        // Only the session with this id is deleted.
        storageService.requestSessionDelete(sessionId, onSuccess)
    }




    /**
     * Delete all sessions of a specific type.
     * @param sessionType Session type identifier to delete
     * @param onSuccess Callback indicating deletion completed
     */
    fun requestDeleteType(sessionType: Int, onSuccess: () -> Unit
    ) {
        // The type is passed as its raw Int identifier.
        storageService.requestDeleteType(sessionType, onSuccess)
    }


    /**
     * Request completion of storage action.
     * @param onActionCompleted Callback with the Boolean result
     */
    fun requestActionCompletion(onActionCompleted: (Boolean) -> Unit
    ) {
        storageService.requestActionCompletion(onActionCompleted)
    }


    fun registerNotificationListener(storageNotificationListener: StorageNotificationListener) {
        // Notifications go to this listener as delivered by the wrapped service.
        storageService.registerNotificationListener(storageNotificationListener)
    }

}
