/*
 * Draws one navigation button from NavigationIconData on a circular background, merging its
 * optional description and role strings into a single accessibility label on the button.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * The navigation icon of NavigationTopBar on its own, on a round background of
 * [iconBackgroundColor]; its description and role are read as one label, e.g. "Close, button".
 */
@Composable
fun NavigationIcon(
    modifier: Modifier = Modifier,
    navigationIconData: NavigationIconData,
    iconBackgroundColor: Color = Color.Transparent,
) {
    val description = navigationIconData.contentDescription?.let { stringResource(it) }
    val role = navigationIconData.accessibilityRole?.let { stringResource(it) }
    // A null part is dropped, so a role alone gives just that role, and with neither the label is
    // empty and no contentDescription is set.
    val label = listOfNotNull(description, role).joinToString(", ")
    IconButton(
        onClick = navigationIconData.onClick,
        modifier = modifier
            .background(iconBackgroundColor, CircleShape)
            .semantics { if (label.isNotEmpty()) contentDescription = label },
    ) {
        // The icon carries no description, so screen readers hear only the button's combined
        // label, not it twice.
        Icon(painter = painterResource(navigationIconData.dlsIconId), contentDescription = null)
    }
}
