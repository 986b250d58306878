/*
 * Draws a row of markers for itemCount pages with the selected one highlighted. The public entry
 * either draws every page as a fixed-size rounded bar whose color animates, or hands off to a dot
 * style. The dot style shows a sliding window of seven dots: computeScrollState moves the window's
 * first index by one step when the selection nears a window edge, and computeDotSize shrinks dots
 * at the window edges unless they sit at the true ends of the list. Window state lives in
 * rememberSaveable so it survives recreation, and dot sizes and colors snap on the first pass and
 * tween afterwards.
 */
package com.philips.filament.components.pageindicator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateSizeAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.common.conditional
import app.ui.common.dpToPx
import app.ui.common.pxToDp
import com.philips.filament.themes.animation.DlsAnimationSpeed

/**
 * Page indicator drawn either as dots, where the selected dot is three times as wide,
 * or as a row of lines.
 */
@Composable
fun DlsPageIndicator(
    itemCount: Int,
    selected: Int,
    modifier: Modifier = Modifier,
    pageIndicatorVariant: DlsPageIndicatorVariant? = DlsPageIndicatorVariant.DOT
) {
    val animationSpeed = DlsAnimationSpeed.Default
    val pageIndicatorTokens = LocalPageIndicatorTokens.current
    // Fewer than four items get the huge bar width, so three pages draw wider bars than ten.
    val lineWidth = if (itemCount < 4) pageIndicatorTokens.size.dashWidthHuge else pageIndicatorTokens.size.dashWidthSmall
    val lineHeight = pageIndicatorTokens.size.dashHeight
    val itemPadding = pageIndicatorTokens.size.spaceBetweenDash

    // Only DOT takes the dot path; null or any other variant draws bars.
    if (pageIndicatorVariant == DlsPageIndicatorVariant.DOT) {
        DlsDotPageIndicator(itemCount, selected, modifier)
    } else {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(itemPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            repeat(itemCount) { index ->
                val isSelected = index == selected
                // Each bar owns its color animation, keyed by its position inside repeat.
                val color = animateColorAsState(
                    targetValue = if (isSelected) pageIndicatorTokens.color.selected else pageIndicatorTokens.color.unselected,
                    animationSpec = tween(animationSpeed.speedInMillis),
                    label = ""
                )
                Box(
                    modifier = Modifier
                        .size(width = lineWidth, height = lineHeight)
                        .background(
                            color = color.value,
                            shape = RoundedCornerShape(pageIndicatorTokens.size.radius)
                        )
                )
            }
        }
    }
}

// Scroll state: track which pages are hidden/visible
private fun computeScrollState(
    itemCount: Int,
    selected: Int,
    firstVisible: Int,
    scrolledToLeft: Boolean,
    previousSelected: Int
): Triple<Boolean, Int, Int> {
    // A drop in selection, such as 5 to 4, counts as a move left.
    val movedLeft = previousSelected > selected
    var newFirst = firstVisible

    // The direction used here is the one recorded on the previous pass, not movedLeft from this
    // call.
    if (scrolledToLeft) {
        // An offset of 0 or 1 inside the window pulls it one step left, clamped at 0; for example
        // first 3 with selected 4 gives first 2.
        if (selected - newFirst < 2) {
            newFirst -= 1
            if (newFirst < 0) newFirst = 0
        }
    } else if (selected - newFirst > 4) {
        newFirst += 1
        if (newFirst > itemCount - 7) newFirst = itemCount - 7
    }

    // The selection is returned as the next previousSelected.
    return Triple(movedLeft, selected, newFirst)
}

/**
 * The window's first index is kept as state, so each pass starts from where the last one left it
 * and a jump of several pages moves the window by at most one step per call.
 */
@Composable
private fun DlsDotPageIndicator(
    itemCount: Int,
    selected: Int,
    modifier: Modifier = Modifier,
) {
    val tokens = LocalPageIndicatorTokens.current
    val animationSpeed = DlsAnimationSpeed.Default

    val dotSpacing = tokens.size.spaceBetweenDot
    val dotSize = tokens.size.dotSize

    var scrolledToLeft by rememberSaveable { mutableStateOf(false) }
    var previousSelected by rememberSaveable { mutableIntStateOf(0) }
    var firstVisibleIndex by rememberSaveable { mutableIntStateOf(0) }

    // Runs after the first pass and sets previousSelected one below a nonzero selection.
    LaunchedEffect(Unit) {
        if (selected != 0) previousSelected = selected - 1
    }

    // Results are written back into the saveable state that the next call reads.
    val (movedLeft, newPrevious, newFirst) = computeScrollState(
        itemCount, selected, firstVisibleIndex, scrolledToLeft, previousSelected
    )
    scrolledToLeft = movedLeft
    previousSelected = newPrevious
    firstVisibleIndex = newFirst

    var hasEntered by rememberSaveable { mutableStateOf(false) }
    // hasEntered is false on the first pass, so that pass uses snap() and later passes use tween.
    LaunchedEffect(Unit) { hasEntered = true }

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        repeat(itemCount) { index ->
            // Compute size
            val baseSize = computeDotSize(index, firstVisibleIndex, itemCount)
            val isSelected = index == selected
            // The selected dot is three times its base width but keeps its base height; sizes are
            // handled in pixels and turned back into dp below.
            val targetSize = if (isSelected) dpToPx(baseSize.value) * 3 else dpToPx(baseSize.value)

            val animatedSize by animateSizeAsState(
                targetValue = Size(width = targetSize, height = dpToPx(baseSize.value)),
                animationSpec = if (hasEntered) tween(animationSpeed.speedInMillis) else snap(),
                label = ""
            )

            val color: State<Color> = animateColorAsState(
                targetValue = if (isSelected) tokens.color.selected else tokens.color.unselected,
                animationSpec = if (hasEntered) tween(animationSpeed.speedInMillis) else snap(),
                label = ""
            )

            // Only indices from firstVisibleIndex to firstVisibleIndex + 6 are shown; with first 2
            // that is indices 2 through 8.
            AnimatedVisibility(
                visible = index < firstVisibleIndex + 7 && firstVisibleIndex <= index
            ) {
                // The minimum width of dotSize keeps smaller edge dots on the same pitch, and the
                // last window slot has no end padding.
                Box(
                    modifier = Modifier
                        .widthIn(min = dotSize)
                        .conditional(index != firstVisibleIndex + 6) { padding(end = dotSpacing) }
                ) {
                    Box(
                        modifier = Modifier
                            .size(
                                pxToDp(animatedSize.width).dp,
                                pxToDp(animatedSize.height).dp
                            )
                            .background(
                                color = color.value,
                                shape = RoundedCornerShape(tokens.size.radius)
                            )
                    )
                }
            }
        }
    }
}

/**
 * Is composable only so that it can read the tokens; it gives small, medium or large by slot
 * position, so with 10 items and first 3, slot 3 is small, 4 is medium, and 5 through 9 are large
 * because they reach the list's end.
 */
@Composable
private fun computeDotSize(
    index: Int,
    firstVisible: Int,
    itemCount: Int
): Dp {
    val tokens = LocalPageIndicatorTokens.current

    var baseSize = tokens.size.dotSizeSmall
    val mediumSize = tokens.size.dotSizeMiddle
    val largeSize = tokens.size.dotSize

    if (index == firstVisible) {
        // The first slot stays small unless it is index 0, which is large, or index 1, which is
        // medium.
        if (index <= 1) baseSize = if (index <= 0) largeSize else mediumSize
    } else if (index == firstVisible + 1) {
        // The second slot is large while it is index 2 or lower, otherwise medium.
        baseSize = if (index <= 2) largeSize else mediumSize
    } else if (index == firstVisible + 6) {
        // The last slot stays small unless it is the final item, which is large, or the one before
        // it, which is medium.
        if (index >= itemCount - 2) baseSize = if (index >= itemCount - 1) largeSize else mediumSize
    } else if (index == firstVisible + 5) {
        baseSize = if (index >= itemCount - 3) largeSize else mediumSize
    } else if (index >= firstVisible && index <= firstVisible + 6) {
        baseSize = largeSize
    }

    return baseSize
}
