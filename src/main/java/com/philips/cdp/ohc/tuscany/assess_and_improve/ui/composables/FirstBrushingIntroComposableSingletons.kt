/*
 * Supplies the button labels for the first-brushing intro screen as ready-made composable lambdas.
 * Each private val wraps a private @Composable function that draws a Text from a string resource
 * in DLS button typography. A public getter returns that val, so every caller receives the same
 * lambda instance, created once when the object initializes. The OK and back-to-brushing-check-in
 * labels attach semantics test tags, exposed as resource ids, so UI tests can find them. The two
 * back-to-home labels carry no tags and differ only in color.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

object FirstBrushingIntroComposableSingletons {

    /**
     * The lambda only forwards to backToHomeButton, so any change to the label belongs in that
     * function.
     */
    private val backToHomeLambda: @Composable () -> Unit = {
        backToHomeButton()
    }

    @Composable
    private fun backToHomeButton() {
        // No color is passed, so the text color comes from the style or the surrounding content
        // color.
        Text(
            stringResource(R.string.BACK_TO_HOME),
            style = DlsTheme.typography.buttonStyle()
        )
    }

    fun getBackToHomeLambdaValue(): @Composable () -> Unit = backToHomeLambda

    private val backToHomeColoredLambda: @Composable () -> Unit = {
        backToHomeColoredButton()
    }

    @Composable
    private fun backToHomeColoredButton() {
        // Same string and style as backToHomeButton, but the color is forced to the black_primary
        // resource, which is resolved at composition time.
        Text(
            stringResource(R.string.BACK_TO_HOME),
            color = colorResource(R.color.black_primary),
            style = DlsTheme.typography.buttonStyle()
        )
    }

    fun getBackToHomeColoredLambdaValue(): @Composable () -> Unit = backToHomeColoredLambda

    private val okButtonLambda: @Composable () -> Unit = {
        okButton()
    }

    @Composable
    private fun okButton() {
        // The arguments after the string are positional: the second is the Modifier and the third
        // the text color, here fixed white whatever the theme.
        Text(
            stringResource(R.string.OK),
            Modifier.semantics { okButtonSemantics(this) },
            Color.White,
            textAlign = TextAlign.Center,
            style = DlsTheme.typography.buttonStyle()
        )
    }

    /**
     * Called inside the semantics block. UI tests look nodes up by this tag string, so renaming it
     * breaks those lookups. Setting testTagsAsResourceId also exposes the tag as a resource id to
     * tools outside Compose.
     */
    private fun okButtonSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "firstBrushingIntroDialogButtonPositive"
        semantics.testTagsAsResourceId = true
    }

    fun getOkButtonLambdaValue(): @Composable () -> Unit = okButtonLambda

    private val backToBrushingCheckInLambda: @Composable () -> Unit = {
        backToBrushingCheckInButton()
    }

    @Composable
    private fun backToBrushingCheckInButton() {
        // The positional third argument is the color: black_primary here, not white. The text is
        // centered like the OK label.
        Text(
            stringResource(R.string.BACK_TO_BRUSHING_CHECK_IN),
            Modifier.semantics { backToBrushingCheckInSemantics(this) },
            colorResource(R.color.black_primary),
            textAlign = TextAlign.Center,
            style = DlsTheme.typography.buttonStyle()
        )
    }

    /**
     * The Negative tag pairs with the Positive tag on the OK label of the same dialog.
     */
    private fun backToBrushingCheckInSemantics(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "firstBrushingIntroDialogButtonNegative"
        semantics.testTagsAsResourceId = true
    }

    fun getBackToBrushingCheckInLambdaValue(): @Composable () -> Unit = backToBrushingCheckInLambda
}
