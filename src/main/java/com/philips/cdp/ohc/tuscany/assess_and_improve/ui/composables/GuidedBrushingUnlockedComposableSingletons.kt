package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.philips.ohc.sonicpro.R

import app.theme.DlsTheme

/**
 * Holds the done-button label lambda for the guided brushing unlocked screen. It is built once, so
 * getGuidedBrushingUnlockedLambdaValue always returns the same instance.
 */
object GuidedBrushingUnlockedComposableSingletons {

    private val guidedBrushingUnlockedLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        1832407237,
        false
    ) { composer: Composer, changed: Int ->
        doneButton(composer, changed)
    } as (Composer, Int) -> Unit

    private fun doneButton(composer: Composer, changed: Int) {
        // The body is skipped only when the low two bits of changed are 2 and the composer permits
        // it. Otherwise the label is composed again.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(1832407237, changed, -1, "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.ComposableSingletons\$GuidedBrushingUnlockedComposableKt.lambda$1832407237.<anonymous> (GuidedBrushingUnlockedComposable.kt:95)")
            }
            val text = stringResource(R.string.TXT_DONE, composer, 6)
            // The semantics block is created once and kept across recompositions.
            var properties = composer.rememberedValue()
            if (properties === Composer.Empty) {
                properties = { it: SemanticsPropertyReceiver -> doneButtonSemantics(it) }
                composer.updateRememberedValue(properties)
            }
            Text(
                text,
                Modifier.semantics(properties = properties as (SemanticsPropertyReceiver) -> Unit),
                Color.White,
                null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                DlsTheme.INSTANCE.getTypography(composer, DlsTheme.stable).buttonStyle(),
                composer,
                384,
                0,
                131064
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Only testTag is set here, not testTagsAsResourceId, so this block does not expose the tag as
     * a resource id.
     */
    private fun doneButtonSemantics(it: SemanticsPropertyReceiver) {
        it.testTag = "firstBrushingCompleteDoneButton"
    }

    fun getGuidedBrushingUnlockedLambdaValue(): (Composer, Int) -> Unit = guidedBrushingUnlockedLambda
}
