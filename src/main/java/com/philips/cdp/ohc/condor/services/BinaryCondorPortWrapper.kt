/*
 * Condor port wrapper for a port whose payload stays as raw bytes, under a caller-chosen name and
 * a product id that defaults to 1. Each response is wrapped whole in BinaryCondorPortProperties
 * and stored as the port's properties. Method execution is refused.
 */
package com.philips.cdp.ohc.condor.services

import com.philips.connectivity.condor.core.communication.Communicator
import com.philips.connectivity.condor.core.port.BinaryCondorPortProperties
import com.philips.connectivity.condor.core.port.PortResult
import com.philips.connectivity.condor.core.request.Error
import java.util.function.Consumer

open class BinaryCondorPortWrapper(
    communicationStrategy: Communicator,
    private val portName: String,
    private val productId: Int = 1,
) :
    BaseCondorPortWrapper<BinaryCondorPortProperties>(communicationStrategy) {

    override fun execMethod(
        methodName: String,
        params: List<*>,
        callback: Consumer<PortResult<MutableList<Any>>>,
    ) {
        // Fails synchronously: the callback receives NOT_IMPLEMENTED before execMethod returns.
        callback.accept(
            PortResult.Failure(
                Error.NOT_IMPLEMENTED,
                "ExecMethod is not implemented."
            )
        )
    }

    override fun getCondorPortName(): String = portName

    override fun getCondorProductId(): Int = productId

    override fun processResponse(responseBytes: ByteArray): Boolean =
        run {
            // Nothing is parsed here, so no response can be rejected and every one is reported as
            // handled.
            setPortProperties(BinaryCondorPortProperties(responseBytes))
            true
        }

    /**
     * The properties map has one entry, holding the stored byte payload.
     */
    override fun propertiesToMap(portProperties: BinaryCondorPortProperties): Map<String, Any> =
        mapOf("binary_condor_port_properties_key" to portProperties.data)
}
