package toggleswitch.theme

/**
 * The track background, border and icon colors of a switch in one checked state.
 */
data class CheckStateColorTokens(
    val background: InteractionStateColorTokens,
    val border: InteractionStateColorTokens,
    val icon: InteractionStateColorTokens,
)
