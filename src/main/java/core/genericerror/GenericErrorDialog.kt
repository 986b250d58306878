/*
 * Shows a full-screen error dialog built from a GenericErrorDialogModel: the model supplies the
 * error card, the action buttons and the close icon's label and role. A Scaffold holds a top bar
 * and a Box containing a two-item LazyColumn, with the card above the buttons. Both the system
 * back press and the top bar's cross icon go to the same optional onDismiss callback.
 */
package core.genericerror

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.theme.DlsTheme
import resources.R
import app.layout.SpacingArrangements
import app.ui.components.ActionButtonsColumn
import app.ui.components.NavigationTopBar
import app.ui.components.ErrorInfoCardView
import app.ui.components.NavigationIconData
import app.ui.components.isLandscape

/**
 * Passing null for onDismiss gives a bare top bar, and back presses then do nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenericErrorDialogScreen(
    modifier: Modifier = Modifier,
    dialogModel: GenericErrorDialogModel,
    onDismiss: (() -> Unit)?,
) {
    // BackHandler is enabled by default, so it always takes the back press; when onDismiss is null
    // the press is swallowed rather than closing the screen.
    BackHandler { onDismiss?.invoke() }

    // The same surface colour is painted on the Scaffold, the Box and the list, so no gap shows a
    // different background.
    Scaffold(
        modifier = modifier
            .background(
                color = DlsTheme.colors.semantic.background.surface.primary,
            )
            .fillMaxHeight(),
        topBar = {
            // Without a dismiss callback the top bar has no navigation icon
            onDismiss?.let { onDismissNotNull ->
                NavigationTopBar(
                    navigationIconData = NavigationIconData(
                        dlsIconId = R.drawable.icon_cross_bold,
                        contentDescription = dialogModel.navIconLabel,
                        accessibilityRole = dialogModel.navIconRole,
                        onClick = { onDismissNotNull() },
                    ),
                )
            } ?: NavigationTopBar()
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(paddingValues = paddingValues)
                .background(
                    color = DlsTheme.colors.semantic.background.surface.primary,
                ),
        ) {
            // Reading LocalConfiguration makes this recompose when the orientation changes, so the
            // padding below updates on rotation.
            val isLandscape = isLandscape(LocalConfiguration.current)
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = if (isLandscape) {
                            0.dp
                        } else {
                            // In portrait the content is inset on each side, e.g. a 360 dp wide
                            // screen leaves 360 − 2 × 56 = 248 dp for the card and buttons.
                            56.dp
                        },
                    )
                    .background(
                        color = DlsTheme.colors.semantic.background.surface.primary,
                    ),
                verticalArrangement = remember { SpacingArrangements.spacedBy(16.dp) },
            ) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        ErrorInfoCardView(dialogModel.errorInfoData)
                    }
                }
                // The buttons follow the card 16 dp below it, from the list's spacedBy
                // arrangement, and keep 8 dp clear of the bottom.
                item {
                    Box(
                        modifier = Modifier
                            .padding(
                                bottom = 8.dp,
                            ),
                    ) {
                        ActionButtonsColumn(
                            Modifier,
                            dialogModel.positiveButton,
                            dialogModel.negativeButton,
                        )
                    }
                }
            }
        }
    }
}
