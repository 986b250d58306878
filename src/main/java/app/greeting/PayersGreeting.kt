/*
 * Holds nullable greeting text, welcome text, an image Asset and lastSynced.
 */
package app.greeting

import com.contentful.vault.Asset

data class PayersGreeting(
    val uid: String? = null,
    val greetingMessage: String? = null,
    val welcomeMessage: String? = null,
    val image: Asset? = null,
    val lastSynced: String? = null
)
