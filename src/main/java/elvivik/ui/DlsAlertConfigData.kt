/*
 * Holds an alert's resource ids and test tags; the secondary button's id and tag default to null.
 */
package elvivik.ui

data class DlsAlertConfigData(
    val titleResId: Int,
    val descResId: Int,
    val primaryButtonResId: Int,
    val secondaryButtonResId: Int? = null,
    val titleTestTag: String,
    val descTestTag: String,
    val primaryButtonTestTag: String,
    val secondaryButtonTestTag: String? = null,
)
