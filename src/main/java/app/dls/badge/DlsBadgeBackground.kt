package app.dls.badge

/**
 * Background colors of a badge, for the default badge and for the dot badge.
 */
data class DlsBadgeBackground(
    val default: DlsBadgeColorVariants,
    val dot: DlsBadgeColorVariants,
)
