/*
 * Collects the search field's dimension tokens: height, nested padding, horizontal gap, corner
 * radius and border width. Equality and hashing cover all five.
 */
package app.searchfield

import androidx.compose.ui.unit.Dp

class DlsSearchFieldSizeTokens(
    private val height: Dp,
    private val padding: DlsSearchFieldPaddingSizeTokens,
    private val horizontalGap: Dp,
    private val cornerRadius: Dp,
    private val border: Dp,
) {
    /**
     * Padding is compared through DlsSearchFieldPaddingSizeTokens.equals. Two size objects built
     * separately match when every Dp and padding value matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldSizeTokens) return false

        if (height != other.height) return false
        if (padding != other.padding) return false
        if (horizontalGap != other.horizontalGap) return false
        if (cornerRadius != other.cornerRadius) return false
        if (border != other.border) return false

        return true
    }

    /**
     * Folds height, padding, gap, radius and border in that order with multiplier 31. The padding
     * hash is itself a 31-based fold of its three values.
     */
    override fun hashCode(): Int {
        var result = height.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + horizontalGap.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + border.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsSearchFieldSizeTokens(" +
                "height=$height, " +
                "padding=$padding, " +
                "horizontalGap=$horizontalGap, " +
                "cornerRadius=$cornerRadius, " +
                "border=$border" +
                ")"
    }

}
