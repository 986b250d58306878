package app.model

/**
 * A request for the moments of one type of the user (sub), made with the user's access token to
 * the backend at baseUrl.
 */
data class MomentRequest(
    val sub: String?,
    val accessToken: String?,
    val baseUrl: String,
    val type: String,
)
