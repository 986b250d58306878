/*
 * Storage handler whose startSync only turns off both storage notifications of the given
 * CondorStorage.
 */
package app.condor

import ble.sync.StorageServiceHandler

class CondorStorageClearer(private val condorStorageService: CondorStorage) :
    StorageServiceHandler(condorStorageService) {

    override fun startSync() {
        condorStorageService.releaseStorage()
    }
}
