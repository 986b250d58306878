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
import androidx.compose.ui.semantics.testTagsAsResourceId

import com.philips.ohc.sonicpro.R

import app.theme.DlsTheme

/**
 * Holds the finish-button label lambda for the summary screen. It is created once, so
 * getSummaryFinishLambdaValue returns one stable instance.
 */
object SummaryComposableSingletons {

    private val summaryFinishLambda: (Composer, Int) -> Unit = composableLambdaInstance(
        166855000,
        false
    ) { composer: Composer, changed: Int ->
        finishButton(composer, changed)
    } as (Composer, Int) -> Unit

    private fun finishButton(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                // This key must match the one passed to composableLambdaInstance above, or the
                // trace section is attributed to a different lambda.
                traceEventStart(166855000, changed, -1, "com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables.ComposableSingletons\$SummaryComposablesKt.lambda$166855000.<anonymous> (SummaryComposables.kt:256)")
            }
            val text = stringResource(R.string.FINISH, composer, 6)
            // The semantics block is created once and kept across recompositions.
            var properties = composer.rememberedValue()
            if (properties === Composer.Empty) {
                properties = { semantics: SemanticsPropertyReceiver -> finishButtonSemantics(semantics) }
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
     * testTagsAsResourceId exposes the tag as a resource id to tests running outside the app, and
     * the tag string is the value they match on.
     */
    private fun finishButtonSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "firstBrushingSummaryFinishButton"
        semantics.testTagsAsResourceId = true
    }

    fun getSummaryFinishLambdaValue(): (Composer, Int) -> Unit = summaryFinishLambda

}
