/*
 * Draws the completion screen shown after a first brushing. A white, padded box is passed as
 * content to DrawContentWithAnimation. In it, a full-size column stacks a tick icon and three
 * centred texts, and a primary button is pinned to the bottom centre. The button is the screen's
 * only action: it calls homeNavigation.navigateHome(), so the caller's navigation object decides
 * where the user goes next. Each text carries a test tag that UI tests match by string.
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import button.DlsContentButton
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R
import vellerio.DlsIcon
import app.theme.DlsTheme
import ui.tokens.SizeTokenValues

/**
 * Holds no remembered state; the only input is the navigation object, which is used solely inside
 * the button's click lambda, so recomposition simply rebuilds the same layout.
 */
@Composable
fun DrawPostFirstBrushingComposable(homeNavigation: HomeNavigation) {
    // The whole layout below is the trailing lambda handed to DrawContentWithAnimation. This
    // function supplies only the content.
    DrawContentWithAnimation {
        // Background comes before padding in the modifier chain, so the white also fills the
        // padded margins. With no top padding, the tick's own top padding is the whole gap from
        // the top edge. Example: in a 360dp-wide space, the 24dp-named start and end padding leave
        // 312dp for the column and the button's row.
        Box(
            modifier = Modifier
                .background(Color.White)
                .padding(
                    start = dimensionResource(R.dimen.reg_dimen_24dp),
                    end = dimensionResource(R.dimen.reg_dimen_24dp),
                    bottom = dimensionResource(R.dimen.reg_dimen_24dp)
                )
        ) {
            // Column with the tick icon and the texts
            Column(modifier = Modifier.fillMaxSize()) {
                // The tick is centred horizontally in the column. first_brushing_109_19dp is its
                // top padding, the same padding slot that each text below fills with its own dimen.
                DlsIcon(
                    SizeTokenValues.Standard,
                    R.drawable.first_brushing_tick,
                    Color.Unspecified,
                    Modifier
                        .padding(top = dimensionResource(R.dimen.first_brushing_109_19dp))
                        .align(Alignment.CenterHorizontally)
                )
                // Spaced from the tick by dart_teaser_39dp. fillMaxWidth plus TextAlign.Center
                // keeps wrapped lines centred across the column's full width.
                Text(
                    text = stringResource(R.string.CONGRATULATIONS),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = dimensionResource(R.dimen.dart_teaser_39dp))
                        .semantics { testTag = "firstBrushingCompleteTitle" },
                    color = colorResource(R.color.black_primary),
                    textAlign = TextAlign.Center,
                    style = DlsTheme.typography.headlineMedium
                )
                // Follows the title with the 24dp-named gap and the same centring pattern; the tag
                // differs only by its SubTitle suffix.
                Text(
                    text = stringResource(R.string.GUIDED_BRUSHING_UNLOCKED),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = dimensionResource(R.dimen.reg_dimen_24dp))
                        .semantics { testTag = "firstBrushingCompleteSubTitle" },
                    color = colorResource(R.color.black_primary),
                    textAlign = TextAlign.Center,
                    style = DlsTheme.typography.titleMediumEmphasized
                )
                // Of the three texts, this is the only one drawn in black_secondary rather than
                // black_primary, with the smaller bodyMedium style.
                Text(
                    text = stringResource(R.string.BRUSHING_APP_GOOD_ORAL_HABITS),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(top = dimensionResource(R.dimen.reg_dimen_24dp))
                        .semantics { testTag = "firstBrushingCompleteMessage" },
                    color = colorResource(R.color.black_secondary),
                    textAlign = TextAlign.Center,
                    style = DlsTheme.typography.bodyMedium
                )
            }

            // The button is built in the outer box, after the column, and placed at its bottom
            // centre, so it is not stacked under the texts. It is first_brushing_295dp wide; its
            // content is the done label of GuidedBrushingUnlockedComposableSingletons.
            DlsContentButton(
                { homeNavigation.navigateHome() },
                Modifier
                    .width(dimensionResource(R.dimen.first_brushing_295dp))
                    .align(Alignment.BottomCenter),
                DlsButtonVariant.Primary
            ) {
                // The trailing () invokes the value the getter returns, inside the button's
                // content scope, so the button shows whatever that lambda emits.
                GuidedBrushingUnlockedComposableSingletons.getGuidedBrushingUnlockedLambdaValue()()
            }
        }
    }
}
