package com.philips.c2me.appupgrade.composeviews

import app.logging.AppLogger

/**
 * Hands a page of the upgrade flow (state null) or an action taken on it (state) to the host's
 * logger.
 */
fun AppLogger.trackEvent(event: String, state: String? = null) {
    onPageEvent(event, state, HashMap())
}
