/*
 * Bundles a user's identity-provider and IAM identifiers and tokens with their optional
 * subscriptions and consents. The generated equality compares the lists element by element.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.philips.ohc.multiplatform.data.User")
data class User(
    val idpGUID: String?,
    val idpAccessToken: String?,
    val idpIdToken: String?,
    val iamGUID: String?,
    val iamAccessToken: String?,
    val iamAuthToken: String?,
    val amazonAuthCode: String?,
    val subscriptions: List<SubscriptionDetails>?,
    val consents: List<ConsentResult>?

)
