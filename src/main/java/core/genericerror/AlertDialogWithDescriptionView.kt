/*
 * Shows a modal alert dialog whose card holds a scrollable list. The list has a centered text
 * block, a primary button and, when one is given, a quiet secondary button.
 * AlertDialogWithDescriptionView owns the dialog, the card and the scroll state, and hands the
 * text block to AlertDialogueTitleAndBtnDescriptions. Both read the same DialogDescriptionData, so
 * the labels, captions and click handlers all come from one object.
 */
package core.genericerror

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.layout.SpacingArrangements
import app.theme.DlsTheme
import com.philips.filament.components.button.DlsTextButton
import com.philips.filament.components.button.DlsButtonVariant

@Composable
fun AlertDialogWithDescriptionView(
    dialogDescriptionData: DialogDescriptionData,
    properties: DialogProperties = DialogProperties(),
) {
    // The scroll state is remembered outside the Dialog content lambda, so the list keeps its
    // scroll position when the dialog body recomposes.
    val cardState = rememberLazyListState()
    // onDismissRequest does nothing, so back presses and taps outside the card do not close the
    // dialog; it goes away only when the caller stops composing this function, for example from a
    // button's onClick.
    Dialog(
        onDismissRequest = {},
        properties = properties,
    ) {
        // In portrait the card gets 100dp above and below; in landscape it gets only 20dp, which
        // leaves more height on short screens. The LazyColumn scrolls when the content still does
        // not fit.
        val isLandscape =
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
        Box {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 0.dp,
                        vertical = (if (isLandscape) 20 else 100).dp,
                    )
                    .clickable(enabled = false, onClick = { }),
                shape = RoundedCornerShape(12.dp),
            ) {
                LazyColumn(
                    state = cardState,
                    modifier = Modifier
                        .background(DlsTheme.colors.semantic.surface.container.primary)
                        .fillMaxWidth()
                        .padding(
                            horizontal = 32.dp,
                            vertical = 24.dp,
                        ),
                    verticalArrangement = remember {
                        // remember keeps one arrangement instance across recompositions; it puts
                        // 8dp between the two list items.
                        SpacingArrangements.spacedBy(
                            8.dp,
                        )
                    },
                    content = {
                        item {
                            // The first item holds only the text block, so the buttons below it
                            // form a separate item.
                            AlertDialogueTitleAndBtnDescriptions(dialogDescriptionData)
                        }
                        item {
                            Spacer(modifier = Modifier.height(24.dp))
                            // The primary button is shown in every case; a click is passed to
                            // positiveButton.onClick.
                            DlsTextButton(
                                onClick = { dialogDescriptionData.positiveButton.onClick() },
                                variant = DlsButtonVariant.Primary,
                                text = dialogDescriptionData.positiveButton.label,
                                overrideFontWeight = true,
                            )
                            // The quiet button is shown only when negativeButton is non-null;
                            // otherwise the item holds just the spacer and the primary button.
                            dialogDescriptionData.negativeButton?.let {
                                DlsTextButton(
                                    onClick = { dialogDescriptionData.negativeButton.onClick() },
                                    variant = DlsButtonVariant.Quiet,
                                    text = dialogDescriptionData.negativeButton.label,
                                    overrideFontWeight = true,
                                )
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Stacks the four optional texts as a centered column; a null field is left out together with its
 * trailing spacer.
 */
@Composable
fun AlertDialogueTitleAndBtnDescriptions(
    dialogData: DialogDescriptionData,
) {
    Column(
        modifier = Modifier
            .background(DlsTheme.colors.semantic.surface.container.primary)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        dialogData.title?.let {
            val titleColor = DlsTheme.colors.semantic.text.primary
            val titleStyle = DlsTheme.typography.title
            Text(text = it, color = titleColor, textAlign = TextAlign.Center, style = titleStyle)
        }

        dialogData.description?.let {
            val descriptionColor = DlsTheme.colors.semantic.text.secondary
            val descriptionStyle = DlsTheme.typography.body
            Text(text = it, color = descriptionColor, textAlign = TextAlign.Center, style = descriptionStyle)
            // Worked gap: between the description and the next text there are 8dp of arrangement
            // spacing, this 8dp spacer and another 8dp of spacing, 24dp in all, against 8dp
            // between title and description.
            Spacer(modifier = Modifier.height(8.dp))
        }

        dialogData.positiveButtonDescription?.let {
            val subColor = DlsTheme.colors.semantic.text.secondary
            val subStyle = DlsTheme.typography.caption
            Text(text = it, color = subColor, textAlign = TextAlign.Center, style = subStyle)
            Spacer(modifier = Modifier.height(8.dp))
        }

        // The last field has no trailing spacer, so nothing is added below it.
        dialogData.negativeButtonDescription?.let {
            val footnoteColor = DlsTheme.colors.semantic.text.secondary
            val footnoteStyle = DlsTheme.typography.caption
            Text(text = it, color = footnoteColor, textAlign = TextAlign.Center, style = footnoteStyle)
        }
    }
}
