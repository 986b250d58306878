/*
 * Wraps the firmware port so that properties parsed from a JSON string report three quarters of
 * the parsed max chunk size. The reduced value is written straight into the parsed properties
 * object, so every caller of propertiesFromJsonString sees it.
 */
package com.philips.cdp.ohc.cbt.services.firmware

import com.philips.connectivity.condor.core.communication.Communicator
import com.philips.connectivity.condor.core.port.firmware.FirmwarePort
import com.philips.connectivity.condor.core.port.firmware.FirmwarePortProperties
import java.lang.reflect.Field

class FirmwarePortWithMaxChunkSizeWorkAround(communicationStrategy: Communicator) :
    FirmwarePort(communicationStrategy) {

    private var workAroundEnabled: Boolean = true

    override fun propertiesFromJsonString(jsonString: String): FirmwarePortProperties? {
        val properties = super.propertiesFromJsonString(jsonString)
        if (workAroundEnabled && properties != null) {
            // Worked example: a parsed size of 200 becomes (200 * 0.75).toInt() = 150, and 201
            // gives 150.75, truncated to 150. A null size is skipped.
            properties.maxChunkSize?.toInt()?.let {
                // Shrinks the reported max chunk size to three quarters through reflection
                try {
                    val field: Field =
                        FirmwarePortProperties::class.java.getDeclaredField("maxChunkSize")
                    field.isAccessible = true
                    field.set(properties, (it * 0.75).toInt())
                } catch (e: NoSuchFieldException) {
                } catch (e: IllegalAccessException) {
                }
            }
        }
        // If the field is missing or cannot be written, the exceptions are dropped and the
        // properties keep the size the parent parsed.
        return properties
    }
}
