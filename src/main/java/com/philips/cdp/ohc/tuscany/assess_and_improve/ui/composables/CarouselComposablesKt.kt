/*
 * Shows a first brushing session summary as a horizontal carousel of pages with a page indicator
 * and previous and next buttons below it. Pages are built as a list of composable lambdas: the
 * duration page first, coverage and scrubbing pages only when isIMUSupported, and the pressure
 * page last. The list's size sets both the pager's page count and the indicator's item count. One
 * PagerState links everything: the buttons scroll it, the indicator reads its current page, and
 * each page change is reported to the view model. The buttons fade and slide in once, after the
 * first composition.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import button.DlsButton
import com.philips.cdp.ohc.tuscany.assess_and_improve.SummaryTypes
import com.philips.cdp.ohc.tuscany.assess_and_improve.view_models.FirstBrushingSummaryViewModel
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.filament.components.pageindicator.DlsPageIndicator
import com.philips.ohc.sonicpro.R
import kotlinx.coroutines.launch
import app.elvivik.support.NumberFormatter
import resources.asDp
import units.formatToDp
import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DrawCarouselWithPageIndicators(
    context: Context,
    firstBrushingSummaryViewModel: FirstBrushingSummaryViewModel
) {
    // The list is rebuilt on every recomposition, so its order decides page indices: with
    // isIMUSupported true, pressure is index 3; without it, pressure is index 1.
    val list: ArrayList<@Composable () -> Unit> = arrayListOf()
    list.add {
        DrawDurationSummaryPage(context, firstBrushingSummaryViewModel.getSessionDuration())
    }

    // Coverage and scrubbing pages are only shown when IMU is supported
    if (firstBrushingSummaryViewModel.isIMUSupported) {
        list.add { DrawCommonSummaryDetails(context, SummaryTypes.COVERAGE) }
        list.add { DrawCommonSummaryDetails(context, SummaryTypes.SCRUBBING) }
    }
    list.add { DrawCommonSummaryDetails(context, SummaryTypes.PRESSURE) }

    // The page count is read through a lambda, so the pager follows the list size of the latest
    // composition.
    val pagerState = rememberPagerState(pageCount = { list.size })
    val isIMUSupported = firstBrushingSummaryViewModel.isIMUSupported
    // Keyed on the current page, so the effect restarts and calls trackPage each time the settled
    // page changes. isIMUSupported is passed along because the same index means a different page
    // in the two layouts.
    LaunchedEffect(pagerState.currentPage) {
        firstBrushingSummaryViewModel.trackPage(pagerState.currentPage, isIMUSupported)
    }
    // The context must be an Activity, or this cast throws a ClassCastException. The window width
    // in pixels feeds the fixed page size below.
    val pageWidth = (context as Activity).windowManager.currentWindowMetrics.bounds.width()
    // Only the first page gets the reg_dimen_24dp start padding; later pages use reg_32dp. Only
    // the last page gets end padding; every other page gets 0.dp there.
    HorizontalPager(
        state = pagerState,
        contentPadding = PaddingValues(
            start = if (pagerState.currentPage == 0) R.dimen.reg_dimen_24dp.asDp() else R.dimen.reg_32dp.asDp(),
            top = R.dimen.reg_dimen_16dp.asDp(),
            end = if (pagerState.currentPage == list.size - 1) R.dimen.reg_dimen_24dp.asDp() else 0.dp,
            bottom = R.dimen.reg_dimen_16dp.asDp()
        ),
        pageSize = PageSize.Fixed(pageWidth.formatToDp() - R.dimen.first_brushing_64dp.asDp()),
        pageSpacing = R.dimen.reg_dimen_16dp.asDp(),
    ) { page ->
        // Only pages next to the current one are composed
        if (abs(page - pagerState.currentPage) < 2) list.get(page).invoke()
    }

    DrawCarouselPageIndicators(pagerState, list)
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun DrawCarouselPageIndicators(
    pagerState: PagerState, list: ArrayList<@Composable() (() -> Unit)>
) {
    // The row lays out the previous button, then the indicator, then the next button, all centered
    // horizontally.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center
    ) {
        // Starts false and becomes true right after the first composition. This makes
        // AnimatedVisibility go from hidden to visible, so the enter animation runs. Starting at
        // true would show the buttons with no animation.
        var canAnimateContent by remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            canAnimateContent = true
        }
        // In a right-to-left locale the chevrons are swapped, so each arrow points the way its
        // page moves.
        val isRtl = NumberFormatter.isRtlLocale()

        val coroutineScope = rememberCoroutineScope()
        DrawNavigationButtonsWithAnimation(canAnimateContent) {
            DlsButton(
                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) } },
                modifier = Modifier
                    .size(R.dimen.reg_dimen_40dp.asDp())
                    .semantics {
                        testTag = "firstBrushingSummaryPreviousButton"
                        testTagsAsResourceId = true
                    },
                iconId = if (isRtl) {
                    R.drawable.icon_chevron_right
                } else {
                    R.drawable.icon_chevron_left
                },
                isEnabled = pagerState.currentPage > 0,
                buttonVariant = DlsButtonVariant.Outline
            )
        }
        DlsPageIndicator(
            itemCount = list.size,
            selected = pagerState.currentPage,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(horizontal = R.dimen.reg_dimen_16dp.asDp()),
        )

        DrawNavigationButtonsWithAnimation(canAnimateContent) {
            DlsButton(
                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } },
                modifier = Modifier
                    .size(R.dimen.reg_dimen_40dp.asDp())
                    .semantics {
                        testTag = "firstBrushingSummaryNextButton"
                        testTagsAsResourceId = true
                    },
                iconId = if (isRtl) {
                    R.drawable.icon_chevron_left
                } else {
                    R.drawable.icon_chevron_right
                },
                isEnabled = pagerState.currentPage < list.size - 1,
                buttonVariant = DlsButtonVariant.Outline
            )
        }
    }
}
@Composable
private fun DrawNavigationButtonsWithAnimation(
    canAnimate: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // The density turns the 8.dp start offset into pixels, which slideInVertically needs.
    val density = LocalDensity.current

    // The slide and the fade are joined with +, so both run at the same time over 800 ms. Content
    // starts 8.dp below its resting place and rises while it fades in.
    AnimatedVisibility(
        visible = canAnimate,
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 800),
            initialOffsetY = { with(density) { 8.dp.roundToPx() } }
        ) + fadeIn(animationSpec = tween(durationMillis = 800)),
        content = content
    )
}
