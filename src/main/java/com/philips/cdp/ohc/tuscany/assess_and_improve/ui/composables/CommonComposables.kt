/*
 * Builds the shared pieces of a brushing summary card: a title, plus an insight message that
 * depends on the behaviour pattern and shrinks to fit a fixed-height box. It also has a wrapper
 * that slides and fades its content in once, and a white, shadowed, fixed-height column that holds
 * summary content. The three composables do not call each other here. State stays local to each
 * one through remember, so none of them needs a particular call order.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.philips.cdp.ohc.tuscany.assess_and_improve.BehaviourPattern
import com.philips.cdp.ohc.tuscany.assess_and_improve.SummaryTypes
import com.philips.ohc.sonicpro.R
import app.theme.DlsTheme as AppTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DrawCommonSummaryDetails(context: Context, summaryTypes: SummaryTypes) {
    // The title comes from summaryTypes.titleResId and is resolved through the given Context.
    val summaryTitle = context.getString(summaryTypes.titleResId)
    Text(
        text = summaryTitle,
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .semantics {
                testTag = "firstBrushingSummaryTitle:${
                    summaryTypes.name.lowercase()
                }"
                // The tag is the enum constant's name in lower case, so a constant named FAIR_X
                // would give "firstBrushingSummaryTitle:fair_x". Exposing tags as resource ids
                // lets UI automation tools find the node.
                testTagsAsResourceId = true
            },
        color = colorResource(R.color.black_primary),
        textAlign = TextAlign.Center,
        style = AppTheme.typography.titleLarge
    )
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dimen_4dp)))
    // This fixed height is what the insight's didOverflowHeight check in onTextLayout measures
    // against.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(dimensionResource(R.dimen.first_brushing_135dp)),
        contentAlignment = Alignment.Center
    ) {
        val insightStyle = AppTheme.typography.bodyMedium
        // The style is remembered, so each reduction survives recomposition, and each new size
        // triggers another layout pass.
        var textStyle by remember { mutableStateOf(insightStyle) }
        // The dimension's numeric value is reused as sp, so a 14dp resource gives a 14sp floor.
        val minFontSize = dimensionResource(R.dimen.onboarding_14dp).value.sp

        // The when covers FAIR, GOOD and GREAT. It must name every BehaviourPattern constant to
        // compile as an expression.
        val behavior: Int = when (summaryTypes.behaviourPattern) {
            BehaviourPattern.FAIR -> summaryTypes.fairInsightResId
            BehaviourPattern.GOOD -> summaryTypes.goodInsightResId
            BehaviourPattern.GREAT -> summaryTypes.greatInsightResId
        }
        val summaryText = context.getString(behavior)

        Text(
            text = summaryText,
            modifier = Modifier
                .semantics {
                    testTag =
                        "firstBrushingSummaryInsight:${summaryTypes.name.lowercase()}"
                    testTagsAsResourceId = true
                },
            color = colorResource(R.color.black_secondary),
            overflow = TextOverflow.Ellipsis,
            onTextLayout = {
                // shrink the text by 5% per layout while it overflows and is not below the minimum size
                if (it.didOverflowHeight) {
                    // The check happens before shrinking, so the last step can go below the floor.
                    // For example, with a 14sp floor, 16sp becomes 15.2sp, then 14.44sp, then
                    // 13.718sp, and then shrinking stops.
                    if (textStyle.fontSize >= minFontSize) {
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.95)
                    }
                }
            },
            style = textStyle
        )
    }
}
@Composable
fun DrawContentWithAnimation(content : @Composable AnimatedVisibilityScope.() -> Unit) {
    // Visibility starts false so AnimatedVisibility sees a change from hidden to visible.
    // LaunchedEffect(Unit) runs once after the first composition and sets it to true, so the enter
    // animation plays only once per entry into composition.
    var canAnimateContent by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    LaunchedEffect(Unit) {
        canAnimateContent = true
    }
    // The enter transition slides in from an 8dp offset, converted to pixels with the current
    // density, while fading in. Both parts last 800ms and run together.
    AnimatedVisibility(
        visible = canAnimateContent,
        enter = slideInVertically(
            animationSpec = tween(800)
        ) { with(density) { 8.dp.roundToPx() } } + fadeIn(
            animationSpec = tween(
                800
            )
        ),
        content = content)
}
@Composable
fun DrawSummaryColumn(summaryContent: @Composable ColumnScope.() -> Unit) {
    // Shadow comes before the background in the chain, so the shadow is drawn behind the white
    // rounded surface.
    Box(
        modifier = Modifier
            .shadow(dimensionResource(R.dimen.mouth_map_17))
            .background(Color.White, RoundedCornerShape(dimensionResource(R.dimen.onboarding_14dp)))
    ) {
        // The column fills the width at a fixed height with inner padding. It centres its children
        // horizontally and runs summaryContent in its ColumnScope.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.first_brushing_416dp))
                .padding(
                    horizontal = dimensionResource(R.dimen.reg_dimen_16dp),
                    vertical = dimensionResource(R.dimen.reg_dimen_24dp)
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = summaryContent
        )
    }
}
