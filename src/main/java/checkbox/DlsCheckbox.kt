/*
 * Draws a themed checkbox with off, on and indeterminate states. It picks a color token set from
 * the state, narrows it by hover or press from the shared interaction source, and animates the
 * three colors. Enabled boxes become clickable and draw a focus ring, disabled ones are only
 * dimmed. A localized state description is set for accessibility, and a Surface paints the box
 * with a checkmark or minus icon.
 */
package checkbox

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.state.ToggleableState
import app.theme.DlsTheme
import app.theme.LocalDlsSizing
import app.ui.common.conditional
import com.philips.filament.themes.animation.DlsAnimationSpeed
import vellerio.DlsIcon
import resources.R

@Composable
fun DlsCheckbox(
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indeterminate: Boolean = false,
) {
    val context = LocalContext.current
    val tokens = checkbox.tokens.current
    // indeterminate wins over checked, so checked is ignored while it is true.
    val state = if (indeterminate) {
        ToggleableState.Indeterminate
    } else {
        ToggleableState(checked)
    }
    val disabledAlpha = DlsTheme.colors.value.disabled

    val isHovered = interactionSource.collectIsHoveredAsState()
    val isFocused = interactionSource.collectIsFocusedAsState()
    val isPressed = interactionSource.collectIsPressedAsState()

    // On and Indeterminate share one token set and differ only in the icon drawn.
    val checkTokens = when (state) {
        ToggleableState.Off -> tokens.color.unselected
        else -> tokens.color.selectedIndeterminate
    }
    // Hover is checked before press, so a hovered and pressed box uses hover colors. Focus never
    // changes colors and only adds the ring.
    val stateTokens = when {
        isHovered.value -> checkTokens.hover
        isPressed.value -> checkTokens.active
        else -> checkTokens.default
    }
    val animationDuration = DlsAnimationSpeed.Default.speedInMillis
    // Each color fades to its new token value over the default animation speed whenever state or
    // interaction changes.
    val checkmarkColor by animateColorAsState(stateTokens.checkmark, animationSpec = tween(animationDuration), label = "")
    val background by animateColorAsState(stateTokens.background, animationSpec = tween(animationDuration), label = "")
    val border by animateColorAsState(stateTokens.border, animationSpec = tween(animationDuration), label = "")

    // The outer size is the touch target, and the box's own dimensions come from tokens.
    val checkboxModifier = modifier.size(LocalDlsSizing.current.touchTarget.size)
        .conditional(!enabled) {
            graphicsLayer(alpha = disabledAlpha)
        }
        .conditional(enabled) {
            // indication is null, so there is no ripple, and press feedback comes only from the
            // active color tokens.
            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Checkbox,
                onClick = onClick,
            ).conditional(isFocused.value) {
                // Focus ring: a rounded outline around the box, one ring width away from it
                drawBehind {
                    // Half the box height plus one outline width. For a 24dp box with a 2dp
                    // outline this gives 14dp, so a 28dp square is drawn centered on the
                    // component.
                    val ringOffset = (tokens.size.height / 2 + tokens.size.outline.width).toPx()
                    drawRoundRect(
                        color = tokens.color.outline,
                        topLeft = center - Offset(ringOffset, ringOffset),
                        size = Size(ringOffset * 2.0f, ringOffset * 2.0f),
                        cornerRadius = CornerRadius(tokens.size.cornerRadius.toPx()),
                        style = Stroke(
                            width = tokens.size.outline.width.toPx(),
                        ),
                    )
                }
            }
        }
        .semantics {
            // The description follows the resolved state, so an indeterminate box reads as
            // indeterminate even when checked is true.
            val onOff = when (state) {
                ToggleableState.Off -> context.getString(R.string.dls_checkbox_unselected)
                ToggleableState.On -> context.getString(R.string.dls_checkbox_selected)
                ToggleableState.Indeterminate -> context.getString(R.string.dls_checkbox_indeterminate)
            }
            stateDescription = onOff
        }

    Surface(
        modifier = checkboxModifier,
        shape = RoundedCornerShape(tokens.size.cornerRadius),
        color = background,
        border = BorderStroke(tokens.size.borderWidth, border),
    ) {
        // Off draws no icon, leaving only the background and border.
        val icon = when (state) {
            ToggleableState.Off -> null
            ToggleableState.On -> R.drawable.icon_checkmark_bold
            ToggleableState.Indeterminate -> R.drawable.icon_minus_bold
        }
        if (icon != null) {
            DlsIcon(tokens.size.icon.size, icon, checkmarkColor)
        }
    }
}
