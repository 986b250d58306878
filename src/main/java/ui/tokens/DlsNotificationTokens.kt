/*
 * Bundles size, typography and color tokens into one notification theme value.
 */
package ui.tokens

data class DlsNotificationTokens(
    val size: DlsNotificationSizeTokens,
    val typography: DlsNotificationTypographyTokens,
    val color: DlsNotificationColorTokens,
)
