package app.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * Top bar without a title that shows one navigation icon (close or back) at its start. With no
 * icon data the bar stays empty and only keeps its height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigationTopBar(
    navigationIconData: NavigationIconData? = null,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
) {
    TopAppBar(
        title = {},
        modifier = modifier,
        navigationIcon = {
            navigationIconData?.let { data ->
                // The role text is read after the description, e.g. "Close, button".
                val description = data.contentDescription?.let { stringResource(it) }
                val role = data.accessibilityRole?.let { stringResource(it) }
                val label = listOfNotNull(description, role).joinToString(", ")
                IconButton(
                    onClick = data.onClick,
                    modifier = Modifier.semantics { if (label.isNotEmpty()) contentDescription = label },
                ) {
                    Icon(painter = painterResource(data.dlsIconId), contentDescription = null)
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundColor),
    )
}
