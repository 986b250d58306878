/*
 * Compose building blocks for the Dart teaser screen: a header with a cancel button and a centered
 * banner, a subheader title with a divider, checkmark list items for three fixed "how it works"
 * steps, and a promotion block. None of them navigate themselves; clicks go to callbacks supplied
 * by the caller. The promotion text moves through the view model's promotionText LiveData: it is
 * cleared when the block first enters composition, written by the fetchPromotion callback, and
 * observed for display. Sizes all come from dart_teaser dimen resources.
 */
package com.philips.cdp.ohc.tuscany.amazondart.ui.onboarding.teaser

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import button.DlsButton
import com.philips.cdp.ohc.tuscany.amazondart.ui.DrawHorizontalDivider
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartHowItWorksStep
import com.philips.cdp.ohc.tuscany.amazondart.ui.DartSignUpViewModel
import com.philips.cdp.ohc.tuscany.amazondart.ui.ComposableHtmlTextView
import com.philips.filament.components.button.DlsButtonSize
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R
import vellerio.DlsIcon
import ui.tokens.SizeTokenValues.IconSize
import listitem.DlsListItem
import typography.TextStyles

/**
 * Places two Rows in one full-width Box: the one aligned CenterEnd holds the cancel button, and
 * the one aligned Center holds the banner. The banner's position therefore does not depend on the
 * button. A click only invokes resourceProvider, so the caller decides what cancelling does.
 */
@Composable
internal fun DrawHeader(resourceProvider: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dart_teaser_20dp))
            .semantics {
                testTag = "headerBox"
            }
    ) {
        Row(modifier = Modifier.align(Alignment.CenterEnd)) {
            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.dart_teaser_6dp)))

            DlsButton(
                variant = DlsButtonVariant.QuietOutline,
                size = DlsButtonSize.Dense,
                modifier = Modifier
                    .semantics {
                        contentDescription = "dartCancel"
                        testTag = "dartCancel"
                        role = Role.Image
                    },
                onClick = { resourceProvider() },
                iconRes = R.drawable.icon_cross,
            )
        }
        Row(modifier = Modifier.align(Alignment.Center)) {
            Spacer(modifier = Modifier.size(dimensionResource(R.dimen.dart_teaser_16dp)))
            // A null contentDescription keeps the banner out of accessibility. Crop fills the
            // fixed dart_teaser_113dp by dart_teaser_34dp box and clips any overflow.
            Image(modifier = Modifier
                .size(
                    dimensionResource(R.dimen.dart_teaser_113dp),
                    dimensionResource(R.dimen.dart_teaser_34dp)
                )
                .semantics {
                    testTag = "dartAmazonBanner"
                    role = Role.Image
                },
                painter = painterResource(id = R.drawable.amazon_dart),
                contentDescription = null,
                contentScale = ContentScale.Crop)
        }
    }

}

// One list item per "how it works" step, each with a checkmark icon tagged by its index.
internal fun getHowItWorksComposableList(): ArrayList<@Composable () -> Unit> {
    // This function is not @Composable, so it only builds lambdas. stringResource and the icon
    // resolve later, whenever each lambda is invoked during composition.
    val list = ArrayList<@Composable () -> Unit>()
    // The index is zero-based, so the three steps get tags stepImageUi0, stepImageUi1 and
    // stepImageUi2, with matching checkmark descriptions.
    getHowItWorksData().forEachIndexed { index, step ->
        list.add {
            val title = stringResource(step.titleId)
            val description = stringResource(step.descriptionID)
            DlsListItem(
                title = title,
                leadingElement = {
                    DlsIcon(
                        IconSize(24.dp),
                        R.drawable.icon_checkmark,
                        colorResource(R.color.black),
                        Modifier.semantics {
                            contentDescription = "How It works checkmark $index"
                            testTag = "stepImageUi$index"
                            role = Role.Image
                        }
                    )
                },
                supportingText = description,
            )
        }
    }
    return list
}

/**
 * The order here sets both the display order and the index-based tags. Inserting or reordering a
 * step shifts the tags of every later step.
 */
private fun getHowItWorksData(): List<DartHowItWorksStep> {
    return listOf(
        DartHowItWorksStep(
            titleId = R.string.DART_EASY_SETUP,
            descriptionID = R.string.DART_EASY_SETUP_DESC,
        ),

        DartHowItWorksStep(
            titleId = R.string.DART_HASSLE_FREE,
            descriptionID = R.string.DART_HASSLE_FREE_DESC,
        ),

        DartHowItWorksStep(
            titleId = R.string.DART_AUTOMATIC_DELIVERY,
            descriptionID = R.string.DART_AUTOMATIC_DELIVERY_DESC,
        ),
    )
}

/**
 * Emits the title Box and the divider as two siblings with no wrapping layout, so the caller's
 * layout decides how they are arranged.
 */
@Composable
internal fun DrawSubHeader() {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.dart_teaser_8dp),
                    bottom = dimensionResource(R.dimen.dart_teaser_8dp)
                )
                .semantics {
                    testTag = "elviVikReorderingTitle"
                },
            text = stringResource(R.string.DART_BRUSH_HEAD_SUBSCRIPTION),
            style = TextStyles(1.0).headlineLarge,
        )
    }
    DrawHorizontalDivider(
        modifier = Modifier.padding(
            horizontal = dimensionResource(R.dimen.dart_teaser_34dp)
        )
    )
}

/**
 * Shows a fixed offer image above HTML promotion text from the view model. Taps on the text go to
 * onClick.
 */
@Composable
internal fun DrawPromotionText(
    viewModel: DartSignUpViewModel,
    onClick: () -> Unit
) {
    // Starts from the LiveData's current value and recomposes on every change. It stays null until
    // something is set.
    val promotionText by viewModel.promotionText.observeAsState()
    // Keyed on viewModel, so it runs once after this block first composes and again only if a
    // different view model instance is passed. It drops any promotion text already held by that
    // view model.
    LaunchedEffect(viewModel) {
        viewModel.promotionText.value = null
    }
    val dynamicTextColor = colorResource(R.color.black)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dart_teaser_52dp),
                end = dimensionResource(R.dimen.dart_teaser_52dp),
                top = dimensionResource(R.dimen.dart_teaser_16dp),
                bottom = dimensionResource(R.dimen.dart_teaser_8dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier
                .semantics {
                    testTag = ""
                    role = Role.Image
                }
                .size(
                    dimensionResource(R.dimen.dart_teaser_102dp),
                    dimensionResource(R.dimen.dart_teaser_102dp)
                ),
            painter = painterResource(id = R.drawable.amazon_offer_promotion),
            contentDescription = null,
            contentScale = ContentScale.Inside,
        )
        Spacer(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dart_teaser_17dp))
        )
        // promotionText may be null here, either before the fetch answers or after the reset. It
        // is passed through unchanged.
        ComposableHtmlTextView(
            promotionText,
            dynamicTextColor,
            { onClick() },
            null,
        )
        // Called directly in the Column body rather than in an effect, so it runs on each
        // composition of this Column. Its callback stores the result in promotionText, and the
        // observed state above picks that up.
        viewModel.fetchPromotion {
            viewModel.promotionText.value = it
        }
    }
}
