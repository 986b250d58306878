package com.philips.connectivity.condor.bluetooth.communication

/**
 * The messages that travel over Bluetooth: the requests a port message carries, the device's
 * answer to each, and the changes it sends for a subscribed port.
 */
enum class MessageType {
    PutPropsRequest,
    GetPropsRequest,
    SubscribeRequest,
    UnsubscribeRequest,
    Response,
    ChangeIndication,
}
