package alertdialog

import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.ui.graphics.h0_2

/**
 * Built once when the file loads. Every default lookup returns this same instance, so defaults
 * always compare equal.
 */
private val DefaultTokens =
    AlertDialogTokens(
        size = AlertDialogSizeTokens(
            padding = w2.i_2.c.b(),
            outerPadding = w2.i_2.c.b(),
            cornerRadius = w2.i_2.c.b(),
            animationDuration = 150
        ),
        color = AlertDialogColorTokens(
            background = h0_2.b.f()
        )
    )

/**
 * Provides the current [AlertDialogTokens] to the composition tree; nested content can
 * receive overriding [AlertDialogTokens] through it.
 */
val LocalAlertDialogTokens: d3_2<AlertDialogTokens> =
    n0_2.h { createDefaultTokens() }

/**
 * Creates the default component tokens, used as the default factory of [LocalAlertDialogTokens].
 */
private fun createDefaultTokens(): AlertDialogTokens = DefaultTokens
