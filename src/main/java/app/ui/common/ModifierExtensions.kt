/*
 * Adds two Compose Modifier extensions. One chains an extra modifier only when a flag is true. The
 * other paints a looping skeleton rectangle whose colour fades between the theme's neutral
 * background and a more see-through copy of it.
 */
package app.ui.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.unit.dp

import app.theme.DlsTheme

import com.philips.filament.components.common.DlsSkeletonShape

/**
 * The lambda is applied to a fresh Modifier and the result is chained after the receiver; when
 * condition is false the receiver comes back unchanged.
 */
@Composable
fun Modifier.conditional(
    condition: Boolean,
    modifier: @Composable Modifier.() -> Modifier,
): Modifier = if (condition) {
    then(modifier(Modifier))
} else {
    this
}

/**
 * Draws a pulsing skeleton placeholder in place of the element's content.
 */
@Composable
fun Modifier.dlsSkeleton(
    shape: DlsSkeletonShape = DlsSkeletonShape.SQUARE,
): Modifier {
    val colorEvaluationFinal = DlsTheme.colors.value.surface.background.neutral.base
    val animation = rememberInfiniteTransition(label = "")
    // Alpha runs linearly from the base value to 32% of it over 800 ms and back again, so a base
    // alpha of 1.0 pulses between 1.0 and 0.32.
    val dlsColor = animation.animateColor(
        initialValue = colorEvaluationFinal,
        targetValue = colorEvaluationFinal.copy(alpha = colorEvaluationFinal.alpha * 0.32f),
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "",
    )

    val radius = when (shape) {
        DlsSkeletonShape.SQUARE -> DlsTheme.sizes.radius.skeleton.value
        // 999 dp is far larger than typical element sizes, so the corners round into a pill or
        // circle.
        DlsSkeletonShape.ROUND -> 999.dp.value
        DlsSkeletonShape.SHARP -> 0.dp.value
    }

    // drawContent is never called, so only the rectangle is drawn; the radius, held as a raw dp
    // number, is turned into pixels with the draw scope's density.
    return drawWithContent {
        drawRoundRect(
            color = dlsColor.value,
            size = size,
            cornerRadius = CornerRadius(
                x = radius.dp.toPx(),
                y = radius.dp.toPx(),
            ),
        )
    }
}
