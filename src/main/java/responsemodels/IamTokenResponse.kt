package responsemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tokens a token exchange returns: the IAM access token, and for a migrating user the new
 * identity-provider token.
 */
@Serializable
data class IamTokenResponse(
    @SerialName("access_token")
    val iamAccessToken: String? = null,
    @SerialName("id_token")
    val idpAccessToken: String? = null,
)
