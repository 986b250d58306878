package ble.search

/**
 * Starts and stops the search for the toothbrush; BleSearchPresenter is the one the screens get.
 */
interface BleSearchController {
    fun startSearch()

    fun stopSearch()
}
