/*
 * Six status values: success, error, process, start, idle and reset.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

enum class Status {
    SUCCESS, ERROR, PROCESS, START, IDLE, RESET
}
