package app.elvivik.support

/**
 * Keys of the stored routine slots: a slot's time in milliseconds written as a decimal string.
 * parseTimeKey reads back what formatTimeKey wrote.
 */
fun formatTimeKey(timeMillis: Long): String = timeMillis.toString()

fun parseTimeKey(key: String): Long = key.toLong()
