/*
 * Drives a ServiceHandler subclass over a peripheral whose calls return at once or do nothing. It
 * checks that writing a characteristic passes the written bytes and the error to the written-value
 * callback that the service description gives that characteristic. The handler runs on
 * Dispatchers.Unconfined and the write runs inside runBlocking, so the recorded call can be
 * checked as soon as runBlocking returns.
 */
package com.philips.connectivity.bluetooth.api

import app.bluetooth.advertising.GattService
import app.bluetooth.advertising.Uuid
import bluetooth.ScanProfile
import bluetooth.services.ServiceDescription
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.internal.util.ConnectionTmpStorage
import com.philips.connectivity.bluetooth.internal.util.PeripheralStore
import com.philips.connectivity.bluetooth.services.handlers.common.description.CharacteristicDescription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServiceHandlerTest {

    /**
     * These are the service UUID and the one characteristic the description declares, which is
     * also the write's target.
     */
    private val service = Uuid.fromString("a0000000-0000-0000-0000-000000000001")
    private val routine = Uuid.fromString("a0000000-0000-0000-0000-000000000002")

    /** A handle that takes every write. */
    private val handle = object : Peripheral {
        override val state get() = Peripheral.State.SetupComplete
        override val id get() = 1
        override val address get() = "00:11:22:33:44:55"
        override val name get() = "brush"
        override val plugin: ScanProfile get() = TODO()
        override val services: List<GattService> get() = emptyList()
        override val storage: PeripheralStore get() = TODO()
        override val connectionStorage: ConnectionTmpStorage get() = TODO()
        override val serviceHandlers: List<ServiceHandler> get() = emptyList()
        override suspend fun setCharacteristicNotification(serviceUUID: Uuid, characteristicUUID: Uuid, enable: Boolean) = Unit
        override fun disconnect() = Unit
        override fun connect() = Unit
        override fun setAutoConnect(autoConnect: Boolean) = Unit
        override suspend fun readCharacteristic(serviceUUID: Uuid, characteristicUUID: Uuid) = byteArrayOf()
        // Writes and notification changes return normally with no effect, so from the handler's
        // side the write always goes through.
        override suspend fun writeCharacteristic(serviceUUID: Uuid, characteristicUUID: Uuid, bytes: ByteArray, writeType: Characteristic.WriteType) = Unit
        override fun getMaxPayloadSize() = 20
        override val rssi get() = -50
        override fun addListener(peripheralListener: Peripheral.PeripheralListener) = Unit
    }

    @Test
    fun aWriteIsToldToItsCharacteristicsWrittenValueConsumer() {
        val written = mutableListOf<Pair<ByteArray, BLEError?>>()
        val handler = object : ServiceHandler(handle, Dispatchers.Unconfined) {
            override val serviceName = "Routine"
            // The three-argument lambda in parentheses ignores its input. The trailing
            // four-argument lambda records the bytes and the error it receives, and it is the
            // consumer under test.
            override val serviceDescription = ServiceDescription(service, setOf(
                CharacteristicDescription(routine, true, emptySet(), { _, _, _ -> }) { _, _, bytes, error -> written += bytes to error }
            ))
        }

        // Only the characteristic UUID and the bytes are named here; the remaining parameters take
        // their default values.
        runBlocking { handler.writeCharacteristic(characteristicUUID = routine, bytes = byteArrayOf(1)) }

        assertEquals(1, written.size)
        assertArrayEquals(byteArrayOf(1), written[0].first)
        assertEquals(null, written[0].second)
    }
}
