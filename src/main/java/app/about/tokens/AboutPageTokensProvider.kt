/*
 * Supplies the About page tokens through a Compose composition local whose default is one fixed
 * AboutPageTokens value, reachable only inside the module through getTokensState.
 */
package app.about.tokens

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

@Suppress("CompositionLocalNaming")
object AboutPageTokensProvider{
    /**
     * Every default is unspecified: the gaps are Dp.Unspecified, the styles TextStyle.Default and
     * the color Color.Unspecified.
     */
    private val tokens= AboutPageTokens(
        size = AboutPageSizeTokens(
            gap=Dp.Unspecified,
            secondaryGap=Dp.Unspecified,
            iconAndTextGap=Dp.Unspecified
        ),
        typography= AboutPageTypographyTokens(
            modelName= TextStyle.Default,
            buildVersion= TextStyle.Default,
            description= TextStyle.Default
        ),
        color= AboutPageColorTokens(textAndIconsColor = Color.Unspecified)
    )

    /**
     * compositionLocalOf tracks reads, so when a provider changes the value only the composables
     * that read it recompose.
     */
    private val tokensState= compositionLocalOf { this.getTokens() }

    private fun getTokens(): AboutPageTokens {
        return tokens
    }

    @Suppress("UnusedPrivateMember", "INAPPROPRIATE_INTEROP_BLOCK_NAME")
    internal fun getTokensState(): ProvidableCompositionLocal<AboutPageTokens> {
        return tokensState
    }
}
