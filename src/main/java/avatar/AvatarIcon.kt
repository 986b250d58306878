package avatar

import androidx.compose.runtime.Immutable
import ui.tokens.SizeTokenValues

/**
 * Size tokens of the icon shown inside an avatar.
 *
 * @property size Size of the icon.
 */
@Immutable
public data class AvatarIcon(
    public val size: SizeTokenValues.IconSize,
)
