/*
 * Supplies the progress-indicator tokens to composables through a composition local, with a
 * fallback built once from unspecified colours and sizes. Readers such as DlsSpinner and
 * getColorVariant call tokensLocal.current. That returns the nearest provided
 * DlsProgressIndicatorTokens or, when no provider is above, the private default. The default fills
 * every colour and size field of the nested token tree, so any token path a reader follows
 * resolves to a value.
 */
package filament.progressbar

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * compositionLocalOf tracks its readers, so when a provider changes the tokens only the
 * composables that read current recompose. The lambda runs only when a read finds no provider.
 * That is why it can refer to defaultTokens even though that property is declared and initialised
 * after this one: by the time any composable reads the local, file initialisation has finished.
 */
internal val tokensLocal =
    compositionLocalOf { defaultTokens }

// Placeholder tokens used when no theme provides its own.
private val defaultTokens =
    run {
        // colors and sizes are the Color and Dp companion objects, so every token below comes from
        // reading Unspecified from them.
        val colors = Color
        val sizes = Dp
        // Five colour variants, each with a linear and a circular set of three colours, give
        // thirty Color.Unspecified values. The size group adds five Dp.Unspecified values: linear
        // height, circular diameter and thickness, vertical padding and corner radius. No
        // constructor parameter in this tree has a default, so building tokens means naming every
        // field.
        DlsProgressIndicatorTokens(
            variants =
                DlsProgressColorVariantsTokens(
                    on =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                        ),
                    off =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                        ),
                    success =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                        ),
                    warning =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                        ),
                    error =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.Unspecified,
                                    progressBar = colors.Unspecified,
                                    bufferProgressBar = colors.Unspecified,
                                ),
                        ),
                ),
            size =
                DlsProgressIndicatorSizeTokens(
                    linear =
                        DlsProgressIndicatorLinearSizeTokens(
                            height = sizes.Unspecified,
                        ),
                    circular =
                        DlsProgressIndicatorCircularSizeTokens(
                            diameter = sizes.Unspecified,
                            thickness = sizes.Unspecified,
                        ),
                    padding =
                        DlsProgressIndicatorPaddingSizeTokens(
                            vertical = sizes.Unspecified,
                        ),
                    cornerRadius = sizes.Unspecified,
                ),
        )
    }
