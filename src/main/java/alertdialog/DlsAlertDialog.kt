package alertdialog

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

import app.theme.DlsTheme

/**
 * Design System Alert Dialog composable.
 * This component displays a dialog with a custom content and optional dismiss action.
 * @param content composable content of the dialog. Composable lambda.
 * @param onDismiss optional action to be called when the dialog is dismissed. The dialog hides
 * itself on a dismiss request only when this is set.
 * @param dimAmount the amount to dim the background behind the dialog. Value between 0f and 1f.
 */
@Composable
fun DlsAlertDialog(
    content: @Composable () -> Unit,
    onDismiss: (() -> Unit)? = null,
    dimAmount: Float = 0.7f
) {
    val tokens = LocalAlertDialogTokens.current
    // The flag is remembered across recompositions and starts true. Once it is false, the dialog
    // stays hidden while this call stays in composition.
    val showDialog = remember { mutableStateOf(true) }
    if (showDialog.value) {
        Dialog(
            onDismissRequest = {
                onDismiss?.let {
                    it()
                    showDialog.value = false
                }
            },
            properties = DialogProperties(usePlatformDefaultWidth = false),
            content = {
                val dialogWindowProvider = (LocalView.current.parent as DialogWindowProvider)
                dialogWindowProvider.window.setDimAmount(dimAmount)
                Surface(
                    modifier = Modifier.padding(tokens.size.outerPadding),
                    shape = RoundedCornerShape(tokens.size.cornerRadius),
                    color = if (isSystemInDarkTheme()) {
                        // In dark theme the token background is ignored for the surface.
                        Color.Unspecified
                    } else tokens.color.background
                ) {
                    HighlightBorder(content)
                }
            }
        )
    }
}

/**
 * A Composable function that adds a custom border around a Modal Dialog content in dark theme.
 * @param content The content property is a composable lambda that
 * contains the content of the Modal Dialog.
 */
@Composable
private fun HighlightBorder(content: @Composable () -> Unit) {
    val tokens = LocalAlertDialogTokens.current

    if (isSystemInDarkTheme()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.Gray,
                    shape = RoundedCornerShape(tokens.size.cornerRadius)
                )
        ) {
            // The inner box is inset only at the top, so a strip of the outer color shows along
            // the top edge as a border.
            Box(
                modifier = Modifier
                    .padding(top = Dp(DlsTheme.dimension.spacing.xSmall.value.toFloat()))
                    .fillMaxWidth()
                    .background(
                        color = tokens.color.background,
                        shape = RoundedCornerShape(
                            tokens.size.cornerRadius,
                            tokens.size.cornerRadius,
                            Dp(0f),
                            Dp(0f)
                        )
                    )
            ) { content() }
        }
    } else {
        // In light theme the content is drawn with no border.
        content()
    }
}
