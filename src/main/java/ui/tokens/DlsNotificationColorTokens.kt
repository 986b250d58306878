/*
 * Groups per-variant colors for a notification's background, border, label and title.
 */
package ui.tokens

data class DlsNotificationColorTokens(
    val background: DlsNotificationColorVariantTokens,
    val border: DlsNotificationColorVariantTokens,
    val label: DlsNotificationColorVariantTokens,
    val title: DlsNotificationColorVariantTokens,
)
