package app.model

/**
 * A failed call to the backend: the HTTP status code, or -1 when the call did not get that far,
 * and a message saying what went wrong.
 */
data class AuthError(
    val code: Int,
    val message: String?,
) {
    companion object {
        private const val NO_STATUS = -1

        fun defaultError() = AuthError(NO_STATUS, "The request failed")

        fun genericError() = AuthError(NO_STATUS, "The request could not be made")

        fun unknown() = AuthError(NO_STATUS, "Unknown error")

        fun missingConfig() = AuthError(NO_STATUS, "The backend configuration is missing")

        fun missingSubscription() = AuthError(NO_STATUS, "There is no subscription")

        fun maxRetriesReached() = AuthError(NO_STATUS, "No result after the last retry")
    }
}
