/*
 * Shows the brush head settings items: the count of sessions left on the active head and a
 * tappable shop link. The count comes from the view model's brush head flow. Each emission
 * recomposes both the number and the label under it. The shop link passes its tap straight to the
 * caller. Every text carries a test tag for UI tests.
 */
package bhm.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import app.theme.DlsTheme
import com.philips.cdp.ohc.tuscany.bhm.SmartBhmViewModel
import com.philips.ohc.sonicpro.R

/**
 * Sessions left on the active brush head; without a known head the default of 180 is shown, and
 * none left asks for a new head.
 */
@Composable
fun SessionRemainingSettingsUI(smartBhmViewModel: SmartBhmViewModel) {
    // collectAsState without an initial value reads the flow's current value. It keeps collecting
    // while this composable stays in composition.
    val brushHead = smartBhmViewModel.brushHeadFlow.collectAsState().value
    val sessionRemainingCount = brushHead?.sessionLeftCount ?: 180
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(id = R.dimen.reg_dimen_16dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = sessionRemainingCount.toString(),
            modifier = Modifier.semantics { testTag = "bhmSessionRemainingCountText" },
            style = DlsTheme.typography.headlineMedium
        )
        // The label depends only on the count. Any count below 1 shows the replace message, so 0
        // shows "0" over the replace text. A count of 5 shows "5" over the sessions remaining
        // text.
        Text(
            text = if (sessionRemainingCount < 1) {
                stringResource(id = R.string.BHM_SESSION_REPLACE_BRUSH_HEAD)
            } else {
                stringResource(id = R.string.BHM_SESSIONS_REMAINING)
            },
            modifier = Modifier.semantics { testTag = "bhmSessionRemainingText" },
            style = DlsTheme.typography.bodyMedium
        )
    }
}

/**
 * The shop link of a brush head row.
 */
@Composable
fun ShopBrushHead(
    textStyle: TextStyle,
    shopClick: () -> Unit
) {
    // The text style comes from the caller, while the colour is fixed. Each tap calls shopClick.
    Text(
        text = stringResource(id = R.string.DART_SHOP_BH),
        color = colorResource(R.color.brush_head_progress_bar_blue_dark),
        style = textStyle,
        modifier = Modifier
            .clickable { shopClick() }
            .semantics { testTag = "bhmShopLinkText" }
    )
}
