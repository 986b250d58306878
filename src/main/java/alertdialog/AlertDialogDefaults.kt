package alertdialog

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Built once when the file loads. Every default lookup returns this same instance, so defaults
 * always compare equal.
 */
private val DefaultTokens =
    AlertDialogTokens(
        size = AlertDialogSizeTokens(
            padding = 24.dp,
            outerPadding = 24.dp,
            cornerRadius = 8.dp,
            animationDuration = 150
        ),
        color = AlertDialogColorTokens(
            background = Color.White
        )
    )

/**
 * Provides the current [AlertDialogTokens] to the composition tree; nested content can
 * receive overriding [AlertDialogTokens] through it.
 */
val LocalAlertDialogTokens: ProvidableCompositionLocal<AlertDialogTokens> =
    compositionLocalOf { createDefaultTokens() }

/**
 * Creates the default component tokens, used as the default factory of [LocalAlertDialogTokens].
 */
private fun createDefaultTokens(): AlertDialogTokens = DefaultTokens
