/*
 * Single-method callback that is told which consent types changed, along with an optional opt-in
 * link.
 */
package app.consent4

fun interface ConsentListener {
    fun onConsentsChanged(consentTypes: List<String>, optInLink: String?)
}
