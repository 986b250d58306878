package com.philips.connectivity.condor.bluetooth.communication

/**
 * The requests a port message carries over Bluetooth.
 */
enum class MessageType {
    PutPropsRequest,
    GetPropsRequest,
    SubscribeRequest,
    UnsubscribeRequest,
}
