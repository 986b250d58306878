package app.components.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import button.DlsButtonDefaults
import app.theme.DlsTheme
import app.theme.DlsThemeDefaults
import vellerio.DlsIcon
import vellerio.R

/**
 * Each composable lambda is built once here, so every read returns the same instance and callers
 * never see a new lambda on recomposition. Keys stay distinct even where two entries call the same
 * preview.
 */
object DlsListComposableSingletons {
    /**
     * Pattern for every entry below. The key must stay unique and unchanged, because the composer
     * matches this lambda's group by it across recompositions. False marks the lambda as
     * untracked, which fits because its body reads no outside state. The body runs unless the low
     * two bits of changed equal 0x2, the value that lets the composer skip. Bit 0x1 is passed on
     * unchanged.
     */
    private val lambda_266644496 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        266644496,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                // Tracing is checked both before and after the body so start and end events pair
                // up. The label string only names the event in a trace.
                if (isTraceInProgress()) {
                    traceEventStart(
                        266644496,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$266644496.<anonymous> (DlsList.kt:215)",
                    )
                }
                // Passing 0 as changed gives the preview no hints about changed parameters, so it
                // decides about skipping on its own.
                trailingCheckboxPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // A skipped body still has to move the composer past this group. Otherwise later
                // groups would be read from the wrong slots.
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * Every read returns the same shared instance.
     */
    val getLambda_266644496: (Composer, Int) -> Unit
        get() = lambda_266644496

    /**
     * A negative key works as well as a positive one, as long as no other entry uses it.
     */
    private val lambda_1122649518 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        -1122649518,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1122649518,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$-1122649518.<anonymous> (DlsList.kt:213)",
                    )
                }
                trailingChevronPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    val getLambda_1122649518: (Composer, Int) -> Unit
        get() = lambda_1122649518

    /**
     * This calls the same preview as the entry above but keeps its own key, so the two call sites
     * get separate groups.
     */
    private val lambda_428002511 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        -428002511,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -428002511,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$-428002511.<anonymous> (DlsList.kt:214)",
                    )
                }
                trailingChevronPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    val getLambda_428002511: (Composer, Int) -> Unit
        get() = lambda_428002511

    private val lambda_903406186 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        903406186,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        903406186,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$903406186.<anonymous> (DlsList.kt:186)",
                    )
                }
                // The icon arguments come from consume, which subscribes this group to the button
                // token and theme color locals. A newly provided value for either local therefore
                // recomposes the icon. Alpha is applied through graphicsLayer, which fades the
                // drawn icon without changing its layout.
                DlsIcon(
                    composer.consume(DlsButtonDefaults.getTokensState()).b().b().a(),
                    R.drawable.icon_chevron_right,
                    composer
                        .consume(DlsThemeDefaults.getColorsState())
                        .b()
                        .k()
                        .c(),
                    Modifier.graphicsLayer(
                        alpha = DlsTheme.getColors(composer, 0x6).b().b(),
                    ),
                    composer,
                    0,
                    0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    private val lambda_961291503 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        961291503,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        961291503,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$961291503.<anonymous> (DlsList.kt:216)",
                    )
                }
                // This has the same body as the entry keyed 266644496 but a separate key, so the
                // two groups are never confused.
                trailingCheckboxPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    val getLambda_961291503: (Composer, Int) -> Unit
        get() = lambda_961291503

    private val lambda_1062253490 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        1062253490,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1062253490,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$1062253490.<anonymous> (DlsList.kt:227)",
                    )
                }
                trailingToggleSwitchPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    private val lambda_1277082643 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        1277082643,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1277082643,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$1277082643.<anonymous> (DlsList.kt:226)",
                    )
                }
                leadingIconPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    private val lambda_1655938510 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        1655938510,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1655938510,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$1655938510.<anonymous> (DlsList.kt:217)",
                    )
                }
                trailingTogglePreviewWrapper(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    val getLambda_1655938510: (Composer, Int) -> Unit
        get() = lambda_1655938510

    private val lambda_1944381779 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        -1944381779,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1944381779,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$-1944381779.<anonymous> (DlsList.kt:218)",
                    )
                }
                // This has the same body as the entry above but its own key, so each call site
                // keeps its own group.
                trailingTogglePreviewWrapper(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    val getLambda_1944381779: (Composer, Int) -> Unit
        get() = lambda_1944381779

    private val lambda_847424337 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        847424337,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        847424337,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$847424337.<anonymous> (DlsList.kt:228)",
                    )
                }
                leadingImagePreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    private val lambda_632595184 : (Composer, Int) -> Unit =
        composableLambdaInstance(
        632595184,
        false,
        { composer: Composer, changed: Int ->
            if (composer.shouldExecute((changed and 0x3) != 0x2, changed and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        632595184,
                        changed,
                        -1,
                        "com.philips.filament.components.list.ComposableSingletons\$DlsListKt.lambda\$632595184.<anonymous> (DlsList.kt:229)",
                    )
                }
                leadingVideoPreview(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit
}
