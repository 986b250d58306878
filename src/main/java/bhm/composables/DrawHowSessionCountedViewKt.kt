/*
 * Renders a screen explaining how sessions are counted: a header with back navigation above a
 * scrollable column holding an intro text and two title-plus-description entries.
 * DrawHowSessionCountedView builds the layout and hands the two entries to BulletPointViews, which
 * only emits them with a reg_dimen_8dp gap between them. The caller's back callback goes straight
 * to the header.
 */
package bhm.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

import com.philips.ohc.sonicpro.R

import app.theme.DlsTheme

@Composable
fun BulletPointViews() {
    // Emits no container of its own, so the two entries and the spacer between them land in
    // whatever column calls this; here that is the scrolling column below.
    CustomTextView(
        stringTitle = R.string.BHM_SESSION_COUNT_FIRST_DESC_TITLE,
        stringDescription = R.string.BHM_SESSION_COUNT_FIRST_DESC_LABEL
    )
    Spacer(
        modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_8dp))
    )
    CustomTextView(
        stringTitle = R.string.BHM_SESSION_COUNT_SECOND_DESC_TITLE,
        stringDescription = R.string.BHM_SESSION_COUNT_SECOND_DESC_LABEL
    )
}

@Composable
fun DrawHowSessionCountedView(
    onBackIconClicked: () -> Unit
) {
    // The outer column fills the screen with the settings background and is not scrollable, so the
    // header stays fixed while only the inner column scrolls.
    Column(modifier = Modifier
        .background(colorResource(id = R.color.handle_settings_bg))
        .fillMaxSize()) {
        DrawHeaderWithBackNavigation(
            title = stringResource(id = R.string.BHM_BRUSH_HEAD_SESSION_COUNT),
            onBackClick = { onBackIconClicked() }
        )
        // fillMaxSize comes before verticalScroll, so the viewport is the space left under the
        // header and taller content scrolls within it.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(id = R.dimen.reg_dimen_24dp))
            .verticalScroll(rememberScrollState())) {
            // The test tag is set through semantics so UI tests can find this intro text.
            Text(
                text = stringResource(id = R.string.BHM_SESSION_COUNT_LABEL),
                modifier = Modifier
                    .semantics { testTag = "bhmSessionCountWhatIsASessionText" },
                style = DlsTheme.typography.bodyLargeRegular,
                color = colorResource(id = R.color.black_primary)
            )
            Spacer(
                modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_8dp))
            )
            BulletPointViews()
            // Trailing spacer leaves room after the last entry at the bottom of the scrolled
            // content.
            Spacer(
                modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_28dp))
            )
        }
    }
}
