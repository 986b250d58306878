/*
 * Compose building blocks for the handle settings screens: a clickable submenu row, a white
 * rounded card and an icon wrapper. The row uses the icon wrapper for its chevron, and every piece
 * sets test tags in its semantics. Spacing comes from dimension resources rather than literal dp
 * values.
 */
package app.handlesettings.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import vellerio.DlsIcon
import app.dls.icon.IconSource
import app.theme.DlsTheme
import elvivik.ui.IconConfig
import com.philips.cdp.ohc.tuscany.handle_controls.ui.MenuEntry
import com.philips.ohc.sonicpro.R

@Composable
fun HandleSubMenuSelection(item: MenuEntry.SubMenuSelection, onSubMenuClick: () -> Unit) {
    // The whole row, not just the text or the chevron, receives the tap.
    Row(
        modifier = Modifier
            .semantics(mergeDescendants = false) { testTag = "bhmSubMenuRowSelection" }
            .fillMaxWidth()
            .clickable(onClick = onSubMenuClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the chevron does not take, so long titles wrap
        // instead of pushing the chevron off.
        Text(
            text = item.title,
            style = DlsTheme.typography.body,
            modifier = Modifier
                .weight(1f)
                .padding(
                    top = dimensionResource(R.dimen.reg_dimen_16dp),
                    bottom = dimensionResource(R.dimen.reg_dimen_16dp),
                    start = dimensionResource(R.dimen.reg_dimen_16dp),
                    end = dimensionResource(R.dimen.reg_dimen_8dp),
                )
                .semantics(mergeDescendants = false) { this.testTag = "bhmSubMenuRowSelectionText" },
        )
        // Passes no onClick, so the chevron has no click handling of its own.
        CommonDlsIcon(
            iconConfig = IconConfig(
                iconResId = R.drawable.icon_chevron_right_bold,
                testTag = "bhmSubMenuForwardClickDlsIcon",
                iconSize = dimensionResource(R.dimen.reg_dimen_24dp)
            ),
            modifier = Modifier.padding(end = dimensionResource(R.dimen.reg_dimen_16dp)),
        )
    }
}

@Composable
fun ShadowedCardView(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Corner radius and elevation both read reg_dimen_16dp.
    Card(
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.white),
            contentColor = colorResource(R.color.black_primary),
        ),
        shape = RoundedCornerShape(dimensionResource(R.dimen.reg_dimen_16dp)),
        elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen.reg_dimen_16dp)),
    ) {
        // The caller's modifier goes on this inner Column, not on the Card, so padding applies
        // inside the card and the card itself takes no size or spacing from it.
        Column(modifier = modifier) {
            content()
        }
    }
}

@Composable
fun CommonDlsIcon(iconConfig: IconConfig, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    // Every icon gets its test tag and the Image role, with or without onClick.
    var updatedModifier = modifier
        .semantics {
            testTag = iconConfig.testTag
            role = Role.Image
        }
    // Clickable is added only when onClick is non-null, after the semantics step.
    onClick?.let {
        updatedModifier = updatedModifier
            .clickable(onClick = onClick)
    }
    DlsIcon(
        IconSource.Resource(iconConfig.iconResId),
        iconConfig.iconSize,
        iconConfig.color,
        updatedModifier,
    )
}
