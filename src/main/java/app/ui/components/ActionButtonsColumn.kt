/*
 * Lays out up to two optional text buttons in a padded, full-width column, with the positive
 * button above the negative one and 8dp between them. Each ActionButton supplies the label and
 * click handler, and a null action leaves its button out.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

import com.philips.filament.components.button.DlsTextButton

import com.philips.filament.components.button.DlsButtonVariant

@Composable
fun ActionButtonsColumn(
    modifier: Modifier,
    positiveAction: ActionButton?,
    negativeAction: ActionButton?
) {
    // The context is read here in composable scope because the semantics lambdas below are not
    // composable, so they resolve strings through context.getString.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = 0.dp,
                start = 32.dp,
                end = 32.dp,
                bottom = 40.dp
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The Primary variant marks the positive choice, and its accessibility description comes
        // from a fixed resource rather than from it.label.
        positiveAction?.let {
            DlsTextButton(
                modifier = modifier
                    .semantics {
                        contentDescription = context.getString(R.string.positive_action_btn)
                        stateDescription = ""
                    },
                onClick = it.onClick,
                text = it.label,
                variant = DlsButtonVariant.Primary,
                enabled = true
            )
        }

        // This button is drawn after the positive one in the Quiet variant. If both actions are
        // null, the column is empty but keeps its padding.
        negativeAction?.let {
            DlsTextButton(
                modifier = modifier
                    .semantics {
                        contentDescription = context.getString(R.string.negative_action_btn)
                        stateDescription = ""
                    },
                onClick = it.onClick,
                text = it.label,
                variant = DlsButtonVariant.Quiet,
                enabled = true
            )
        }
    }
}
