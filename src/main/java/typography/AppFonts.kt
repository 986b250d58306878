/*
 * Holds the single font family and the two weights that every TextStyles style uses.
 */
package typography

import androidx.compose.ui.text.font.FontWeight
import fonts.FontFamilies

/**
 * Object containing application-wide font configurations.
 */
object AppFonts {
    /**
     * Evaluated once, on first access to the object.
     */
    val fontFamily = FontFamilies.fontFamily()
    val regularWeight = FontWeight.Normal
    val mediumWeight = FontWeight.Medium
}
