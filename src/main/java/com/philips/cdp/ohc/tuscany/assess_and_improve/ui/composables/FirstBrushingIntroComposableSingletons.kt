package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign

import com.philips.ohc.sonicpro.R

import app.theme.DlsTheme

/**
 * Holds the button-label lambdas for the first brushing intro dialog. Each lambda is built once
 * when the object loads, so every getter returns the same instance and callers see a stable lambda
 * across recompositions.
 */
object FirstBrushingIntroComposableSingletons {

    /**
     * The key given here is repeated in traceEventStart below. Change both together so the trace
     * section stays tied to this lambda.
     */
    private val backToHomeLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -1248373134,
        false
    ) { composer: Composer, changed: Int ->
        backToHomeButton(composer, changed)
    } as (Composer, Int) -> Unit

    private fun backToHomeButton(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows it. Otherwise the label is composed again.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Keep this guard matched with the one after Text, so every started trace event is
            // also ended.
            if (isTraceInProgress()) {
                traceEventStart(-1248373134, changed, -1, "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.ComposableSingletons\$FirstBrushingIntroComposableKt.lambda$-1248373134.<anonymous> (FirstBrushingIntroComposable.kt:138)")
            }
            Text(
                stringResource(R.string.BACK_TO_HOME, composer, 6),
                null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                DlsTheme.INSTANCE.getTypography(composer, DlsTheme.stable).buttonStyle(),
                composer,
                0,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing relevant changed, so the Text emitted last time is kept as is.
            composer.skipToGroupEnd()
        }
    }

    fun getBackToHomeLambdaValue(): (Composer, Int) -> Unit = backToHomeLambda

    /**
     * Same label as backToHomeLambda, but its colour comes from the black_primary colour resource
     * rather than the default.
     */
    private val backToHomeColoredLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -2088729198,
        false
    ) { composer: Composer, changed: Int ->
        backToHomeColoredButton(composer, changed)
    } as (Composer, Int) -> Unit

    private fun backToHomeColoredButton(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-2088729198, changed, -1, "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.ComposableSingletons\$FirstBrushingIntroComposableKt.lambda$-2088729198.<anonymous> (FirstBrushingIntroComposable.kt:198)")
            }
            Text(
                stringResource(R.string.BACK_TO_HOME, composer, 6),
                null,
                colorResource(R.color.black_primary, composer, 6),
                null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                DlsTheme.INSTANCE.getTypography(composer, DlsTheme.stable).buttonStyle(),
                composer,
                0,
                0,
                131066
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    fun getBackToHomeColoredLambdaValue(): (Composer, Int) -> Unit = backToHomeColoredLambda

    private val okButtonLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -1896641063,
        false
    ) { composer: Composer, changed: Int ->
        okButton(composer, changed)
    } as (Composer, Int) -> Unit

    private fun okButton(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1896641063, changed, -1, "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.ComposableSingletons\$FirstBrushingIntroComposableKt.lambda$-1896641063.<anonymous> (FirstBrushingIntroComposable.kt:255)")
            }
            val text = stringResource(R.string.OK, composer, 6)
            // The semantics block is created once and kept across recompositions.
            var properties = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered at this slot yet, which happens
            // only on the first composition of this group.
            if (properties === Composer.Empty) {
                properties = { semantics: SemanticsPropertyReceiver -> okButtonSemantics(semantics) }
                composer.updateRememberedValue(properties)
            }
            Text(
                text,
                Modifier.semantics(properties = properties as (SemanticsPropertyReceiver) -> Unit),
                Color.White,
                null, 0L, null, null, null, 0L, null,
                TextAlign.Center,
                0L, 0, false, 0, 0, null,
                DlsTheme.INSTANCE.getTypography(composer, DlsTheme.stable).buttonStyle(),
                composer,
                384,
                0,
                130040
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * testTagsAsResourceId exposes the tag as a resource id, so UI tests outside the app's process
     * can find this node by the tag string. Renaming the string changes what they must match.
     */
    private fun okButtonSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "firstBrushingIntroDialogButtonPositive"
        semantics.testTagsAsResourceId = true
    }

    fun getOkButtonLambdaValue(): (Composer, Int) -> Unit = okButtonLambda

    private val backToBrushingCheckInLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        -341789694,
        false
    ) { composer: Composer, changed: Int ->
        backToBrushingCheckInButton(composer, changed)
    } as (Composer, Int) -> Unit

    /**
     * Negative button of the same dialog. It uses the black_primary colour like
     * backToHomeColoredButton and sets its own test tag.
     */
    private fun backToBrushingCheckInButton(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-341789694, changed, -1, "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.ComposableSingletons\$FirstBrushingIntroComposableKt.lambda$-341789694.<anonymous> (FirstBrushingIntroComposable.kt:280)")
            }
            val text = stringResource(R.string.BACK_TO_BRUSHING_CHECK_IN, composer, 6)
            // The semantics block is created once and kept across recompositions.
            var properties = composer.rememberedValue()
            if (properties === Composer.Empty) {
                properties = { semantics: SemanticsPropertyReceiver -> backToBrushingCheckInSemantics(semantics) }
                composer.updateRememberedValue(properties)
            }
            Text(
                text,
                Modifier.semantics(properties = properties as (SemanticsPropertyReceiver) -> Unit),
                colorResource(R.color.black_primary, composer, 6),
                null, 0L, null, null, null, 0L, null,
                TextAlign.Center,
                0L, 0, false, 0, 0, null,
                DlsTheme.INSTANCE.getTypography(composer, DlsTheme.stable).buttonStyle(),
                composer,
                0,
                0,
                130040
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * The counterpart of okButtonSemantics. The two tags must stay distinct so a lookup can tell
     * the positive and negative buttons apart.
     */
    private fun backToBrushingCheckInSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "firstBrushingIntroDialogButtonNegative"
        semantics.testTagsAsResourceId = true
    }

    fun getBackToBrushingCheckInLambdaValue(): (Composer, Int) -> Unit = backToBrushingCheckInLambda
}
