package ble.search

/**
 * A search for the handle with its dialogs, as the screens drive it: startSearch shows the
 * searching dialog and keeps checking the connection, stopSearch ends the search and its dialogs.
 */
interface BleSearchContract {
    fun startSearch()

    fun stopSearch()
}
