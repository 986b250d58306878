package app.io

/**
 * Attempt to read the specified Java system property, and, if unsuccessful, return the default
 * value.
 */
fun readIntProperty(name: String, default: Int): Int = try {
    // The name gets a prefix: "bufferSize" reads "io.ktor.utils.io.bufferSize". A missing or
    // non-integer value returns the default.
    System.getProperty("io.ktor.utils.io.$name")
} catch (_: SecurityException) {
    null
}?.toIntOrNull() ?: default
