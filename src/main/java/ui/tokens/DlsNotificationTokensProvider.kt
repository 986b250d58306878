package ui.tokens

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * The default lambda runs only when the local is read without a provider, so defaultTokens,
 * declared below, is initialised by then. Composables that read this recompose when a provider
 * supplies a different value.
 */
val tokensState = compositionLocalOf { defaultTokens }

/**
 * Fallback used when no tokens are provided. Each slot of a given type is filled by the same call,
 * so the seven sizes, and the six variants within each colour role, come from identical factory
 * calls. Supply a provider to give real per-variant values.
 */
private val defaultTokens: DlsNotificationTokens =
    DlsNotificationTokens(
        size =
            DlsNotificationSizeTokens(
                radius = Dp.b(),
                hSpacing = Dp.b(),
                border = Dp.b(),
                paddingLeft = Dp.b(),
                paddingRight = Dp.b(),
                paddingTop = Dp.b(),
                paddingBottom = Dp.b(),
            ),
        typography =
            DlsNotificationTypographyTokens(
                textStyle = TextStyle.a(),
            ),
        color =
            DlsNotificationColorTokens(
                background =
                    DlsNotificationColorVariantTokens(
                        default = Color.f(),
                        notice = Color.f(),
                        error = Color.f(),
                        warning = Color.f(),
                        caution = Color.f(),
                        success = Color.f(),
                    ),
                border =
                    DlsNotificationColorVariantTokens(
                        default = Color.f(),
                        notice = Color.f(),
                        error = Color.f(),
                        warning = Color.f(),
                        caution = Color.f(),
                        success = Color.f(),
                    ),
                label =
                    DlsNotificationColorVariantTokens(
                        default = Color.f(),
                        notice = Color.f(),
                        error = Color.f(),
                        warning = Color.f(),
                        caution = Color.f(),
                        success = Color.f(),
                    ),
                title =
                    DlsNotificationColorVariantTokens(
                        default = Color.f(),
                        notice = Color.f(),
                        error = Color.f(),
                        warning = Color.f(),
                        caution = Color.f(),
                        success = Color.f(),
                    ),
            ),
    )
