/*
 * Groups a badge's background colors with its label color variants.
 */
package app.dls.badge

data class DlsBadgeColorTokens(
    val background: DlsBadgeBackground,
    val label: DlsBadgeColorVariants,
)
