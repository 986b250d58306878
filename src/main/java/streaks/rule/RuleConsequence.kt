/*
 * Describes a rule's consequence: an id, a type and an optional detail map.
 */
package streaks.rule

data class RuleConsequence(
    val id: String,
    val type: String,
    val detail: Map<String, Any>?
)
