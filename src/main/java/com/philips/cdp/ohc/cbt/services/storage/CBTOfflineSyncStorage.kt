/*
 * Storage handler whose sync start does not sync: it logs, then turns off storage notifications on
 * the CBTStorageService it was built with.
 */
package com.philips.cdp.ohc.cbt.services.storage

import app.ble.BleLogger
import ble.sync.StorageServiceHandler

class CBTOfflineSyncStorage(private val cbtStorageService: CBTStorageService) : StorageServiceHandler(cbtStorageService) {

    override fun startSync() {
        BleLogger.logInfo("BLE_CBT", "disableOfflineSyncNotification")
        cbtStorageService.disableStorageNotifications2()
    }
}
