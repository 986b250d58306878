/*
 * Keeps an observable list of DeviceDetailsData built from ConfigDevice entries, each marked as
 * selected. Construction fills the list and then calls observeDeviceChange. That method compares
 * the stored entries, mapped back to ConfigDevice, with a given list. It replaces the stored list
 * only when the two differ as sets.
 */
package com.philips.c2me.dataact.devicefound

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.ConfigDevice
import kotlinx.coroutines.launch

class DeviceFoundViewModel(deviceDetails: SnapshotStateList<ConfigDevice>) : ViewModel() {
    private val devices = SnapshotStateList<DeviceDetailsData>()

    fun getDevices(): SnapshotStateList<DeviceDetailsData> {
        return devices
    }

    init {
        // toSet drops entries that are equal by equals, so the initial list holds each distinct
        // device once.
        devices.addAll(deviceDetails.toList().map {
            DeviceDetailsData(
                name = it.deviceName,
                deviceId = it.deviceId,
                image = it.imageResourceId,
                isActiveDevice = it.isActiveDevice,
                isDeviceConnected = it.isDeviceConnected,
                isDeviceSelected = true
            )
        }.toSet())

        observeDeviceChange(deviceDetails.toList())
        devices.size
    }

    fun observeDeviceChange(configDevices: List<ConfigDevice>) {
        viewModelScope.launch {
            // Mapping back to ConfigDevice drops isDeviceSelected, so the comparison below ignores
            // selection.
            val deviceDetails = devices.map {
                ConfigDevice(
                    deviceName = it.name,
                    deviceId = it.deviceId,
                    imageResourceId = it.image,
                    isActiveDevice = it.isActiveDevice,
                    isDeviceConnected = it.isDeviceConnected
                )
            }
            // Set comparison ignores order and duplicates. For example, [A, B] against stored [B,
            // A] counts as equal, so selections stay as they are; any added, removed or changed
            // device instead resets every entry to selected.
            if (configDevices.toSet() != deviceDetails.toSet()) {
                devices.clear()
                // Unlike init, this path adds entries without removing duplicates.
                devices.addAll(configDevices.map {
                    DeviceDetailsData(
                        name = it.deviceName,
                        deviceId = it.deviceId,
                        image = it.imageResourceId,
                        isActiveDevice = it.isActiveDevice,
                        isDeviceConnected = it.isDeviceConnected,
                        isDeviceSelected = true
                    )
                })
            }
        }
    }
}
