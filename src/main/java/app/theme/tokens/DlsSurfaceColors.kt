package app.theme.tokens

/**
 * Background and functional surface colours.
 */
data class DlsSurfaceColors(
    val background: DlsBackgroundColors,
    val functional: DlsFunctionalSurfaceColors,
)
