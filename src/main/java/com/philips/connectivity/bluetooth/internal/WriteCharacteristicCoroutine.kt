/*
 * Suspends the caller until a characteristic write is finished. For a write with response, it
 * registers a WriteCharacteristicCallback on the platform peripheral and in pendingOperations
 * before writing, and the callback resumes the coroutine once the matching result arrives. For a
 * write without response, the coroutine resumes as soon as performWrite returns. Any exception
 * thrown by performWrite is passed back to the caller through the continuation.
 */
package com.philips.connectivity.bluetooth.internal

import app.bluetooth.advertising.Uuid
import com.philips.connectivity.bluetooth.gatt.Characteristic
import com.philips.connectivity.bluetooth.internal.util.ContinuationWrapper
import com.philips.connectivity.bluetooth.internal.util.resume
import com.philips.connectivity.bluetooth.internal.util.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import threading.ThreadGuard

/**
 * Writes the characteristic and waits until the write has finished.
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun PeripheralImpl.writeCharacteristicAndWait(
    writeType: Characteristic.WriteType,
    serviceUUID: Uuid,
    characteristicUUID: Uuid,
    value: ByteArray,
) = suspendCancellableCoroutine<Unit> { continuation ->
    val c = ContinuationWrapper(continuation)
    ThreadGuard.verify()
    if (writeType == Characteristic.WriteType.WithResponse) {
        val callback = WriteCharacteristicCallback(serviceUUID, characteristicUUID, c)
        // The callback is registered before performWrite, so a result that arrives while
        // performWrite is still running is not missed.
        platformPeripheral.addListener(callback)
        pendingOperations.add(callback)

        // The handler is given both this peripheral and the callback, so cancellation can act on
        // the same callback that was registered above.
        c.invokeOnCancellation(WriteCharacteristicCancellation(this, callback))
    }
    try {
        performWrite(serviceUUID, characteristicUUID, value, writeType)
        // Without response there is no write callback, so the write counts as finished here
        if (writeType == Characteristic.WriteType.WithoutResponse) {
            c.resume(Unit)
        }
    } catch (ex: Throwable) {
        c.resumeWithException(ex)
    }
}
