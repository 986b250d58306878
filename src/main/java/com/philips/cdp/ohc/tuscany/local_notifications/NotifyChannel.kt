package com.philips.cdp.ohc.tuscany.local_notifications

/**
 * The app's notification channels. Each Type names the channel, its group and importance; Notify
 * creates the channel on first use.
 */
class NotifyChannel private constructor() {
    typealias Type = `NotifyChannel$Type`
}
