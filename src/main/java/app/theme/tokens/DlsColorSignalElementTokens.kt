/*
 * Gathers one state group for each signal kind: information, success, warning, error and caution.
 * Groups are compared through their own equals, so equality here checks fifteen colors member by
 * member. Only success, warning and error can be read from outside. information and caution are
 * private but still counted.
 */
package app.theme.tokens

public class DlsColorSignalElementTokens(
    private val information: DlsColorSignalElementStateTokens,
    public val success: DlsColorSignalElementStateTokens,
    public val warning: DlsColorSignalElementStateTokens,
    public val error: DlsColorSignalElementStateTokens,
    private val caution: DlsColorSignalElementStateTokens
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorSignalElementTokens) return false

        if (information != other.information) return false
        if (success != other.success) return false
        if (warning != other.warning) return false
        if (error != other.error) return false
        if (caution != other.caution) return false

        return true
    }

    /**
     * Each group's hash is itself a fold of three colors, so this result nests two levels of
     * 31-folds.
     */
    override fun hashCode(): Int {
        var result = information.hashCode()
        result = 31 * result + success.hashCode()
        result = 31 * result + warning.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + caution.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorSignalElementTokens(information=$information, success=$success, warning=$warning, error=$error, caution=$caution)"
    }
}
