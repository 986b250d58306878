/*
 * Provides the finish label for the summary screen as one composable lambda, built when the object
 * initializes and returned by its getter, so every caller shares the same instance. The label
 * draws the FINISH string in white with DLS button typography. It tags itself so UI tests can find
 * it.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

import com.philips.ohc.sonicpro.R

import app.theme.DlsTheme

object SummaryComposableSingletons {

    private val summaryFinishLambda: @Composable () -> Unit = {
        finishButton()
    }

    @Composable
    private fun finishButton() {
        Text(
            stringResource(R.string.FINISH),
            Modifier.semantics { finishButtonSemantics(this) },
            Color.White,
            style = DlsTheme.typography.buttonStyle()
        )
    }

    /**
     * Tests find the finish button by this tag string, exposed as a resource id, so changing the
     * string breaks them.
     */
    private fun finishButtonSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "firstBrushingSummaryFinishButton"
        semantics.testTagsAsResourceId = true
    }

    fun getSummaryFinishLambdaValue(): @Composable () -> Unit = summaryFinishLambda

}
