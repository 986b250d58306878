/*
 * Reminder count and interval, both nullable, read by Gson under their field names.
 */
package com.philips.cdp.ohc.tuscany.upgrade.models

data class Reminder(
        val remindCount:Int?,
        val remindInterval:Int?
)
