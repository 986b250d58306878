package button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.philips.filament.components.button.DlsButtonVariant

/**
 * The design system's button with content of the caller's own (text, icons), in the look of the
 * variant: filled (Primary), tonal (Secondary), outlined (Outline, QuietOutline) or text only
 * (Quiet).
 */
@Composable
fun DlsContentButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: DlsButtonVariant = DlsButtonVariant.Primary,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    when (variant) {
        DlsButtonVariant.Primary ->
            Button(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
        DlsButtonVariant.Secondary ->
            FilledTonalButton(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
        DlsButtonVariant.Outline, DlsButtonVariant.QuietOutline ->
            OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
        DlsButtonVariant.Quiet ->
            TextButton(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
    }
}
