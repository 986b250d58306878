/*
 * Provides the white done label for the guided-brushing-unlocked screen as one composable lambda.
 * The lambda is built when the object initializes, and the getter returns that same instance every
 * time. The label uses bodyMediumEmphasized typography rather than the button style.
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

import com.philips.ohc.sonicpro.R

import app.theme.DlsTheme

object GuidedBrushingUnlockedComposableSingletons {

    private val guidedBrushingUnlockedLambda: @Composable () -> Unit = {
        doneButton()
    }

    @Composable
    private fun doneButton() {
        Text(
            stringResource(R.string.TXT_DONE),
            Modifier.semantics { doneButtonSemantics(this) },
            Color.White,
            style = DlsTheme.typography.bodyMediumEmphasized
        )
    }

    /**
     * Sets only the test tag. Unlike the other label objects in this package, it does not set
     * testTagsAsResourceId.
     */
    private fun doneButtonSemantics(it: SemanticsPropertyReceiver) {
        it.testTag = "firstBrushingCompleteDoneButton"
    }

    fun getGuidedBrushingUnlockedLambdaValue(): @Composable () -> Unit = guidedBrushingUnlockedLambda
}
