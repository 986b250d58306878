/*
 * Draws a circular progress indicator. Its size, stroke width and colour come from the
 * progress-indicator tokens read through tokensLocal. DlsSpinner takes the ring diameter and
 * thickness from the tokens and asks getColorVariant for the colour set of the requested variant.
 * It then draws a determinate ring when progress is non-null and an indeterminate one when it is
 * null.
 */
package filament.progressbar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.philips.filament.themes.animation.DlsAnimationSpeed
import com.philips.filament.components.progressbar.ProgressColorVariant

/**
 * Creates a spinning indicator.
 * It is determinate, with an animated progress, when a progress is given, and indeterminate otherwise.
 */
@Composable
fun DlsSpinner(
    modifier: Modifier = Modifier,
    progress: Float? = null,
    variant: ProgressColorVariant = ProgressColorVariant.on,
) {
    val tokens = tokensLocal.current
    val clrVariant = getColorVariant(variant)

    val ringModifier = modifier.size(tokens.size.circular.diameter)

    if (progress != null) {
        // Animates from the last target to each new progress value. For example, 0.2 followed by
        // 0.6 moves from 0.2 to 0.6 over the Medium duration, while the first value is shown
        // without animating.
        val animatedProgress =
            animateFloatAsState(
                targetValue = progress,
                animationSpec = tween(durationMillis = DlsAnimationSpeed.Medium.speedInMillis),
                label = "",
            )
        CircularProgressIndicator(
            modifier = ringModifier,
            progress = { animatedProgress.value },
            color = clrVariant.circular.progressBar,
            strokeWidth = tokens.size.circular.thickness,
        )
    } else {
        CircularProgressIndicator(
            modifier = ringModifier,
            color = clrVariant.circular.progressBar,
            strokeWidth = tokens.size.circular.thickness,
        )
    }
}

@Composable
private fun getColorVariant(variant: ProgressColorVariant): DlsProgressIndicatorColorTokens {
    val tokens = tokensLocal.current
    // With no else branch, the compiler requires every ProgressColorVariant value to be mapped
    // here.
    return when (variant) {
        ProgressColorVariant.on -> tokens.variants.on
        ProgressColorVariant.off -> tokens.variants.off
        ProgressColorVariant.success -> tokens.variants.success
        ProgressColorVariant.warning -> tokens.variants.warning
        ProgressColorVariant.error -> tokens.variants.error
    }
}
