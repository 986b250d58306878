/*
 * Holds a greeting view's image asset, id and two message texts, all mutable.
 */
package app.content

import com.contentful.vault.Asset

data class GreetingViewDataModel(
    var image: Asset? = null,
    var uid: String? = null,
    var greetingMessage: String? = null,
    var welcomeMessage: String? = null
)
