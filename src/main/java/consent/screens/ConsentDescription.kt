/*
 * A screen description is a string resource id, literal text, or nothing.
 */
package consent.screens

sealed class ConsentDescription {
    data class Res(val resId: Int) : ConsentDescription()
    data class Raw(val text: String) : ConsentDescription()
    object EmptyDescription : ConsentDescription()
}
