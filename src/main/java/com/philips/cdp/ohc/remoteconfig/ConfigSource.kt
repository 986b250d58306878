/*
 * Supplies a notifications response through one method, which may return null.
 */
package com.philips.cdp.ohc.remoteconfig

import notifications.NotificationsResponse

interface ConfigSource {
    fun getSource(): NotificationsResponse?
}
