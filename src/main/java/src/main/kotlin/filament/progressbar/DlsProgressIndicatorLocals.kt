package filament.progressbar

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The default lambda runs only when a reader finds no provider. By then defaultTokens, declared
 * below, has been initialized. With compositionLocalOf, a provider changing the value recomposes
 * only the readers of that value.
 */
internal val tokensLocal =
    compositionLocalOf { defaultTokens }

// Placeholder tokens used when no theme provides its own.
private val defaultTokens =
    run {
        // colors and sizes are the Color and Dp companion objects, so every token below comes from
        // calling f() or b() on them.
        val colors = Color
        val sizes = Dp
        // All five variants get both linear and circular colour sets. DlsSpinner reads only
        // circular.progressBar, plus the circular diameter and thickness, so changing the other
        // values here does not affect it.
        DlsProgressIndicatorTokens(
            variants =
                DlsProgressColorVariantsTokens(
                    on =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                        ),
                    off =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                        ),
                    success =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                        ),
                    warning =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                        ),
                    error =
                        DlsProgressIndicatorColorTokens(
                            linear =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                            circular =
                                DlsProgressIndicatorVariantColorTokens(
                                    track = colors.f(),
                                    progressBar = colors.f(),
                                    bufferProgressBar = colors.f(),
                                ),
                        ),
                ),
            size =
                DlsProgressIndicatorSizeTokens(
                    linear =
                        DlsProgressIndicatorLinearSizeTokens(
                            height = sizes.b(),
                        ),
                    circular =
                        DlsProgressIndicatorCircularSizeTokens(
                            diameter = sizes.b(),
                            thickness = sizes.b(),
                        ),
                    padding =
                        DlsProgressIndicatorPaddingSizeTokens(
                            vertical = sizes.b(),
                        ),
                    cornerRadius = sizes.b(),
                ),
        )
    }
