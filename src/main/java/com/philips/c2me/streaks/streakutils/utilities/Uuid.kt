package com.philips.c2me.streaks.streakutils.utilities

import java.util.UUID

/**
 * Generates a new random UUID string.
 * @return UUID string in format "xxxxxxxx-xxxx-4xxx-yxxx-xxxxxxxxxxxx"
 */
fun randomUuid(): String {
    // Random version-4 UUID in lowercase hex, used as a new sync guid.
    return UUID.randomUUID().toString()
}
