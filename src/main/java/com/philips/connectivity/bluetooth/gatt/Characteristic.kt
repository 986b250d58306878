/*
 * Describes a GATT characteristic through its owning service, UUID and capability flags, plus the
 * modes a write can use.
 */
package com.philips.connectivity.bluetooth.gatt

import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid

interface Characteristic {

    enum class WriteType {
        WithResponse,
        WithoutResponse,
        Signed,
    }

    val service: GattService
    val uuid: Uuid
    val isReadable: Boolean
    val isWritable: Boolean
    val isWritableWithoutResponse: Boolean
    val isNotifiable: Boolean
    val isIndicatable: Boolean

    /**
     * Left empty so companion extensions can be declared on Characteristic.
     */
    companion object
}
