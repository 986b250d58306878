package com.philips.connectivity.condor.core.port

/**
 * The properties of a binary port: the raw bytes of the device's answer, kept as they came.
 */
class BinaryCondorPortProperties(val data: ByteArray) : CondorPortProperties
