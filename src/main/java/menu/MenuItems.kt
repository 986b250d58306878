/*
 * Immutable description of one menu entry: icon and title resource ids, optional target class
 * name, and two display flags defaulting to false.
 */
package menu

data class MenuItems(
    val imageRes: Int,
    val title: Int,
    val classname: String? = null,
    val isFullScreen: Boolean = false,
    val canShowMenuItemIndicator: Boolean = false
) {
    override fun toString(): String {
        return "MenuItems(imageRes=$imageRes, title=$title, classname=$classname, isFullScreen=$isFullScreen, canShowMenuItemIndicator=$canShowMenuItemIndicator)"
    }
}
