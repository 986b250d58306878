package app.elvivik.support

/**
 * Cuts text longer than maxLength to its first maxLength characters; shorter text is returned as
 * it is.
 */
fun String.limitLength(maxLength: Int): String =
    if (length > maxLength) substring(0, maxLength) else this
