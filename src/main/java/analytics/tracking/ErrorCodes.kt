package analytics.tracking

/**
 * Error codes that change how the shop screens react.
 */
object ErrorCodes {

    /** The server refused the OAuth token: the session has expired. */
    private const val SESSION_EXPIRED = 401

    fun isSessionExpired(errorCode: Int): Boolean = errorCode == SESSION_EXPIRED
}
