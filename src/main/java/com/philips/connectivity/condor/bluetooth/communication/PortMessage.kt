package com.philips.connectivity.condor.bluetooth.communication

/**
 * One port message: what is asked, and its payload (product and port names, then properties).
 */
class PortMessage(val type: MessageType, val payload: ByteArray)
