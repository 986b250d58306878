package app.elvivik.support

import android.text.format.DateUtils

/**
 * True when this time in milliseconds falls on the current day in the device's time zone.
 */
val Long.isToday: Boolean
    get() = DateUtils.isToday(this)
