package listitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import typography.TextStyles

/**
 * One row of a design-system list: the leading element, then the title with the supporting text
 * below it. A null supporting text adds no second line.
 */
@Composable
fun DlsListItem(
    title: String,
    leadingElement: (@Composable () -> Unit)? = null,
    supportingText: String? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        leadingElement?.invoke()
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = TextStyles(1.0).titleMediumEmphasized)
            if (supportingText != null) {
                Text(text = supportingText, style = TextStyles(1.0).bodyMedium)
            }
        }
    }
}
