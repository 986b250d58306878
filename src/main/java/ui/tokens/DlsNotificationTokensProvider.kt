/*
 * Exposes notification tokens to Compose through a composition local that falls back to
 * placeholder values. Composables read tokensState.current. A provider higher in the tree can
 * supply real tokens. Without one, every size is Dp.Unspecified, every color is Color.Unspecified
 * and text uses TextStyle.Default.
 */
package ui.tokens

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * The lambda runs only when no value has been provided above the reader. When a provided value
 * changes, compositionLocalOf recomposes just the composables that read this local.
 */
val tokensState = compositionLocalOf { defaultTokens }

/**
 * Declared below tokensState yet usable there, because the factory lambda reads it only when a
 * composable first asks for the local, by which time this file's top-level properties have been
 * initialized.
 */
private val defaultTokens: DlsNotificationTokens =
    DlsNotificationTokens(
        size =
            DlsNotificationSizeTokens(
                radius = Dp.Unspecified,
                hSpacing = Dp.Unspecified,
                border = Dp.Unspecified,
                paddingLeft = Dp.Unspecified,
                paddingRight = Dp.Unspecified,
                paddingTop = Dp.Unspecified,
                paddingBottom = Dp.Unspecified,
            ),
        typography =
            DlsNotificationTypographyTokens(
                textStyle = TextStyle.Default,
            ),
        color =
            DlsNotificationColorTokens(
                background =
                    DlsNotificationColorVariantTokens(
                        default = Color.Unspecified,
                        notice = Color.Unspecified,
                        error = Color.Unspecified,
                        warning = Color.Unspecified,
                        caution = Color.Unspecified,
                        success = Color.Unspecified,
                    ),
                border =
                    DlsNotificationColorVariantTokens(
                        default = Color.Unspecified,
                        notice = Color.Unspecified,
                        error = Color.Unspecified,
                        warning = Color.Unspecified,
                        caution = Color.Unspecified,
                        success = Color.Unspecified,
                    ),
                label =
                    DlsNotificationColorVariantTokens(
                        default = Color.Unspecified,
                        notice = Color.Unspecified,
                        error = Color.Unspecified,
                        warning = Color.Unspecified,
                        caution = Color.Unspecified,
                        success = Color.Unspecified,
                    ),
                title =
                    DlsNotificationColorVariantTokens(
                        default = Color.Unspecified,
                        notice = Color.Unspecified,
                        error = Color.Unspecified,
                        warning = Color.Unspecified,
                        caution = Color.Unspecified,
                        success = Color.Unspecified,
                    ),
            ),
    )
