package app.theme.tokens

import androidx.compose.ui.graphics.Color

/** Colors of single components, read as DlsTheme.colors.components. */
data class DlsComponentColors(val skeleton: DlsSkeletonColors)

/** The skeleton (loading placeholder) colors. */
data class DlsSkeletonColors(val background: DlsSkeletonBackgroundColors)

data class DlsSkeletonBackgroundColors(val fill: DlsFillColor)

data class DlsFillColor(val color: Color)
