/*
 * Pairs a button label with the callback that runs when the button is clicked.
 */
package app.ui.components

data class ActionButton(
    val label: String,
    val onClick: () -> Unit,
)
