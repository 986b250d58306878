package app.components.list

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import h2.r2_2
import w2.i_2

internal object DlsListTokensHolder {
    /**
     * The factory runs only when a read finds no provider, which happens after this object is
     * initialized. That is why it can refer to DefaultDlsListTokens, which is declared further
     * down.
     */
    private val LocalDlsListTokens: ProvidableCompositionLocal<DlsListTokens> = compositionLocalOf {
        defaultTokens()
    }

    /**
     * Static for Java callers. It always returns the same local, so providers and readers refer to
     * the same key.
     */
    @JvmStatic
    fun getLocalTokens(): ProvidableCompositionLocal<DlsListTokens> = LocalDlsListTokens

    /**
     * Every call returns one shared instance.
     */
    private fun defaultTokens(): DlsListTokens = DefaultDlsListTokens

    private val DefaultDlsListTokens: DlsListTokens =
        DlsListTokens(
            color =
                DlsListColorTokens(
                    background = Color.Companion.f(),
                    border = Color.Companion.f(),
                    header = Color.Companion.f(),
                    headlineIcon = Color.Companion.f(),
                    overline = Color.Companion.f(),
                    supportingText = Color.Companion.f(),
                ),
            size =
                DlsListSizeTokens(
                    padding =
                        DlsListSizePaddingTokens(
                            vertical = i_2.c.b(),
                        ),
                    horizontalGap = i_2.c.b(),
                    cornerRadius = i_2.c.b(),
                ),
            typography =
                DlsListTypographyTokens(
                    header = r2_2.d.a(),
                    headline = r2_2.d.a(),
                    overline = r2_2.d.a(),
                    supportingText = r2_2.d.a(),
                ),
        )
}
