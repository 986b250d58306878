package ble.search

/**
 * Callbacks used by [BleSearchPresenter] while searching for the handle
 */
interface BleSearchListener {

    /**
     * Checked before a search starts. Returning false stops the search from starting at all.
     */
    fun hasRetriesLeft(): Boolean

    fun isFirstAttempt(): Boolean

    fun isConnected(): Boolean

    fun isHandleReady(): Boolean

    fun onRetryRequested()
}
