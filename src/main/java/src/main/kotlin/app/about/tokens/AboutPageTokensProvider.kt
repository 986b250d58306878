package app.about.tokens

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import h2.r2_2
import w2.i_2

@Suppress("CompositionLocalNaming")
object AboutPageTokensProvider{
    /**
     * Built once when the object is first used. Every reader of the composition local's default
     * gets this same instance.
     */
    private val tokens= AboutPageTokens(
        size = AboutPageSizeTokens(
            gap=i_2.c.b(),
            secondaryGap=i_2.c.b(),
            iconAndTextGap=i_2.c.b()
        ),
        typography= AboutPageTypographyTokens(
            modelName= r2_2.d.a(),
            buildVersion= r2_2.d.a(),
            description= r2_2.d.a()
        ),
        color= AboutPageColorTokens(textAndIconsColor = Color.f())
    )

    /**
     * This is the default value, used where no provider supplies one. compositionLocalOf tracks
     * reads, so a provided change recomposes only the readers.
     */
    private val tokensState= compositionLocalOf { this.getTokens() }

    private fun getTokens(): AboutPageTokens {
        return tokens
    }

    /**
     * Internal, so only this module can provide or read the about page tokens.
     */
    @Suppress("UnusedPrivateMember", "INAPPROPRIATE_INTEROP_BLOCK_NAME")
    internal fun getTokensState(): ProvidableCompositionLocal<AboutPageTokens> {
        return tokensState
    }
}
