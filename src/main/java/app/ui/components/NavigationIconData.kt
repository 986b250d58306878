/*
 * Bundles a dlsIconId, optional Int description and role values, and a click callback.
 */
package app.ui.components

data class NavigationIconData(
    val dlsIconId: Int,
    val contentDescription: Int? = null,
    val accessibilityRole: Int? = null,
    val onClick: () -> Unit,
)
