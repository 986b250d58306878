/*
 * Builds a full-screen onboarding screen for new features: a close button at the top, a horizontal
 * pager of feature pages, and a footer with a page indicator and a Next/Done button. One
 * PagerState is created at the top and passed to both the pager and the footer, so swiping and
 * pressing the button move the same page. The page count comes from the ConsentStore: the number
 * of items when Loaded, and one otherwise. While loading, a skeleton replaces the pager and the
 * footer button is disabled. Each page the pager settles on is reported to analytics.
 */
package com.philips.cdp.ohc.tuscany.new_feature.ui.composables

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import button.DlsButton
import coil.compose.AsyncImage
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.filament.components.button.DlsButtonSize
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.filament.components.common.DlsSkeletonShape
import com.philips.filament.components.pageindicator.DlsPageIndicatorVariant
import com.philips.filament.components.pageindicator.DlsPageIndicator
import com.philips.ohc.sonicpro.R
import kotlinx.coroutines.launch
import model.ConsentStore
import model.FeatureItem
import app.ui.common.dlsSkeleton
import typography.TextStyles

@Composable
fun FeatureOnboardingComposable(
    analyticsPageName: String,
    contentState: ConsentStore,
    onDoneClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // The count is passed as a lambda, so the pager follows contentState as it changes: one page
    // while Loading, and the item count once Loaded.
    val pagerState = rememberPagerState { pageCount(contentState) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // align(Alignment.End) uses the parent Column's scope to pin the close button to the
        // trailing edge. The other children stay centred.
        Header(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.reg_dimen_12dp))
                .testTag("new_feature_close_button")
                .align(Alignment.End),
            onCloseClick = { onCloseClick() },
        )
        // weight(1f) gives the pager all the height left between header and footer, which keeps
        // the footer at the bottom however short a page is.
        PagerContent(
            modifier = Modifier.weight(1f),
            analyticsPageName = analyticsPageName,
            contentState = contentState,
            pagerState = pagerState,
        )
        Footer(
          contentState = contentState,
          pagerState = pagerState,
          onDoneClick = onDoneClick,
        )
    }
}

@Composable
private fun Header(
    modifier: Modifier,
    onCloseClick: () -> Unit,
) {
    // This is an icon-only button. No text is passed, only the cross drawable.
    DlsButton(
        onClick = onCloseClick,
        modifier = modifier,
        variant = DlsButtonVariant.QuietOutline,
        size = DlsButtonSize.Dense,
        iconRes = R.drawable.icon_cross,
    )
}

@Composable
private fun FeaturePageContentWithoutCloseButton(
  item: FeatureItem,
) {
    // This flag is true when either image source is set. It controls both the gap below the text
    // and whether the image box is drawn at all.
    val showSpacing = item.imageUrl != null || item.imageRes != null
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .testTag("new_feature_content"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PageContentLayout(
          item = item,
          showSpacing = showSpacing,
          modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun PageContentLayout(
    item: FeatureItem,
    showSpacing: Boolean,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.heightIn(min = dimensionResource(R.dimen.reg_dimen_28dp)))

        Text(
            text = item.title,
            modifier = Modifier.testTag("new_feature_heading"),
            textAlign = TextAlign.Center,
            style = TextStyles(1.0).headlineMedium,
        )

        // The subheading is HTML, so it is rendered by a themed TextView
        if (item.description != null) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.onboarding_24dp)))
            // The factory creates the TextView once. The update block sets its text again from the
            // HTML on each recomposition, parsed in compact mode.
            AndroidView(
                factory = { context ->
                    val themedContext = ContextThemeWrapper(context, R.style.DartPromotionStyle)
                    TextView(themedContext, null, R.style.DartPromotionStyle).apply {
                        gravity = Gravity.CENTER
                        // This is the View's own tag, matching the Compose testTag so the view can
                        // also be found by view-based lookups.
                        tag = "new_feature_subheading"
                    }
                },
                modifier = Modifier.testTag("new_feature_subheading"),
                update = { textview ->
                    textview.text = HtmlCompat.fromHtml(item.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
            )
            // Worked cases: with a description and an image, the page shows 24dp, the text, 40dp,
            // then the image. With only an image, it shows just the 40dp gap before the image.
            // With no image, there is no gap and no image box.
            if (showSpacing) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_40dp)))
            }
        } else if (showSpacing) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_40dp)))
        }

        if (showSpacing) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // If both sources are set, imageUrl wins. A URL is loaded by Coil and scaled to
                // fill the width. A drawable resource fills the box and scales to fill its height.
                when {
                    item.imageUrl != null -> {
                        AsyncImage(
                            model = item.imageUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.reg_dimen_8dp)))
                                .testTag("new_feature_image"),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                    item.imageRes != null -> {
                        Image(
                            painter = painterResource(id = item.imageRes),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(dimensionResource(R.dimen.reg_dimen_8dp)))
                                .testTag("new_feature_image"),
                            contentScale = ContentScale.FillHeight,
                        )
                    }
                }
            }
        }

        // Spacer between image and footer
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_28dp)))
    }
}

@Composable
private fun PagerContent(
    modifier: Modifier,
    analyticsPageName: String,
    contentState: ConsentStore,
    pagerState: PagerState,
) {
    // Only Loaded has items to page through. The other states draw a placeholder in the same
    // weighted slot.
    when (contentState) {
        is ConsentStore.Loaded -> {
            // Tracks every page once the pager settles on it
            LaunchedEffect(pagerState.settledPage) {
                // The effect is keyed on settledPage, so it runs once the pager comes to rest on a
                // page and again whenever it rests on a different one, not during a drag. Page
                // index 0 is reported as "Intro 1".
                AnalyticsTracker.trackPage(formatIntroPageName(analyticsPageName, pagerState.settledPage))
            }
            // Because pageCount returns items.size for Loaded, every page index given here is a
            // valid index into items.
            HorizontalPager(
                state = pagerState,
                modifier = modifier.padding(horizontal = dimensionResource(R.dimen.onboarding_24dp)),
            ) { page ->
                FeaturePageContentWithoutCloseButton(item = contentState.content.items[page])
            }
        }
        is ConsentStore.Loading -> {
            FeatureLoadingContent(modifier = modifier)
        }
        else -> {
            // Any state other than Loaded or Loading shows an empty Box. The Box keeps the weight
            // so the footer does not move up.
            Box(modifier)
        }
    }
}

@Composable
private fun Footer(contentState: ConsentStore, pagerState: PagerState, onDoneClick: () -> Unit) {
    Column(
        modifier = Modifier.padding(top = dimensionResource(R.dimen.reg_32dp)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This scope is tied to the composition. The button click needs it to run the suspending
        // animated scroll.
        val coroutineScope = rememberCoroutineScope()
        // The indicator follows currentPage, which can change during a swipe, whereas analytics
        // uses settledPage.
        DlsPageIndicator(
            itemCount = pageCount(contentState),
            selected = pagerState.currentPage,
            modifier = Modifier
                .padding(bottom = dimensionResource(R.dimen.onboarding_24dp))
                .testTag("new_feature_page_indicator"),
            pageIndicatorVariant = DlsPageIndicatorVariant.SLASH,
        )
        // Example: with 3 items and currentPage 2, this is true and the button shows Done. In any
        // non-Loaded state the count is 1, so page 0 counts as last. While Loading the Done button
        // is disabled; in other states it is enabled.
        val isLastPage = pagerState.currentPage == pageCount(contentState) - 1
        val buttonTextRes = if (isLastPage) R.string.TXT_DONE else R.string.PG_NEXT
        // This is only reached when the page is not the last one, so currentPage + 1 is always
        // within range.
        val showNextPage = {
            coroutineScope.launch {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
        // The test tag embeds the integer string resource id rather than the displayed text, so
        // Next and Done get different tags.
        DlsButton(
            onClick = { if (isLastPage) onDoneClick() else showNextPage() },
            modifier = Modifier
                .padding(
                    bottom = dimensionResource(R.dimen.activity_horizontal_margin),
                    end = dimensionResource(R.dimen.reg_32dp),
                    start = dimensionResource(R.dimen.reg_32dp),
                )
                .testTag("new_feature_${buttonTextRes}_button")
                .fillMaxWidth(),
            variant = DlsButtonVariant.Primary,
            text = stringResource(buttonTextRes),
            isEnabled = contentState !is ConsentStore.Loading,
            isFullWidth = true,
        )
    }
}

/**
 * The skeleton roughly follows a page's shape: a wide title bar, three body-text lines and a
 * square image placeholder. It takes the caller's modifier so it fills the same weighted slot as
 * the pager.
 */
@Composable
private fun FeatureLoadingContent(modifier: Modifier) {
    // Skeleton placeholder shown while the content is loading.
    Column(
        modifier = modifier
            .fillMaxSize()
            .wrapContentHeight()
            .padding(horizontal = dimensionResource(R.dimen.reg_dimen_24dp))
            .testTag("new_feature_loading_content"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SkeletonLine(widthFraction = 0.6f, height = dimensionResource(R.dimen.reg_dimen_24dp))
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_32dp)))
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.reg_dimen_8dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // These fractions give the body lines widths of full, 95% and 50% of the column.
            listOf(1f, 0.95f, 0.5f).forEach { frac ->
                SkeletonLine(widthFraction = frac, height = dimensionResource(R.dimen.reg_dimen_12dp))
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.reg_dimen_68dp)))
        // The image placeholder is square and 75% of the width, through fillMaxWidth(0.75f) and
        // aspectRatio(1f).
        Box(
            modifier = Modifier
                .fillMaxWidth(0.75f)
                .aspectRatio(1f)
                .dlsSkeleton(DlsSkeletonShape.SQUARE)
        )
    }
}

/**
 * Draws one rounded skeleton bar whose width is a fraction of the available width and whose height
 * is fixed.
 */
@Composable
private fun SkeletonLine(widthFraction: Float, height: Dp) {
    Box(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .height(height)
            .dlsSkeleton(DlsSkeletonShape.ROUND)
    )
}

/**
 * The page index is turned into a 1-based number. For example, a base name "Home" and index 2 give
 * "Home Intro 3".
 */
private fun formatIntroPageName(analyticsPageName: String, pageIndex: Int): String {
    return "$analyticsPageName Intro ${pageIndex + 1}"
}

private fun pageCount(contentState: ConsentStore): Int {
    // Every state that is not Loaded falls back to 1, so the pager and indicator always have at
    // least one page.
    return (contentState as? ConsentStore.Loaded)?.content?.items?.size ?: 1
}
