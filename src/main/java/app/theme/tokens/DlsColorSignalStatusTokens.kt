/*
 * Holds one color for each of six signal statuses as a value object. equals, hashCode and toString
 * visit information, success, warning, error, caution and notice in that order.
 * DlsColorSignalTokens uses this type for its background, border and label roles.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorSignalStatusTokens(
    public val information: Color,
    public val success: Color,
    public val warning: Color,
    public val error: Color,
    public val caution: Color,
    public val notice: Color
) {
    /**
     * Returns false at the first mismatching color, so later members are not compared once one
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorSignalStatusTokens) return false

        if (information != other.information) return false
        if (success != other.success) return false
        if (warning != other.warning) return false
        if (error != other.error) return false
        if (caution != other.caution) return false
        if (notice != other.notice) return false

        return true
    }

    override fun hashCode(): Int {
        var result = information.hashCode()
        result = 31 * result + success.hashCode()
        result = 31 * result + warning.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + caution.hashCode()
        result = 31 * result + notice.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorSignalStatusTokens(information=$information, success=$success, warning=$warning, error=$error, caution=$caution, notice=$notice)"
    }
}
