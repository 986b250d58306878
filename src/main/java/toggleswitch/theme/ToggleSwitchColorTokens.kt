package toggleswitch.theme

/**
 * A toggle switch's colors when on and when off, and of its focus ring.
 */
data class ToggleSwitchColorTokens(
    val checked: CheckStateColorTokens,
    val unchecked: CheckStateColorTokens,
    val focus: FocusColorTokens,
)
