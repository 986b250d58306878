/*
 * Wraps the checkbox label text style and compares by TextStyle equality.
 */
package checkbox

import androidx.compose.ui.text.TextStyle

/**
 * The style is private, so it only affects equality, hashing and printing.
 */
class CheckboxTypographyTokens(private val textStyle: TextStyle) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckboxTypographyTokens) return false

        if (textStyle != other.textStyle) return false

        return true
    }

    override fun hashCode() = textStyle.hashCode()

    override fun toString() = "DlsCheckboxTypographyTokens(textStyle=$textStyle)"
}
