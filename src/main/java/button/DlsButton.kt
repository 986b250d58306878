package button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.philips.filament.components.button.DlsButtonSize
import com.philips.filament.components.button.DlsButtonVariant

/**
 * The design system's button: filled (Primary), tonal (Secondary), outlined (Outline,
 * QuietOutline) or text only (Quiet), with an icon, a label, or both. Dense buttons have less
 * padding; a full-width button fills its row.
 *
 * Callers name the click handler onClick or onButtonClick, the variant variant or buttonVariant,
 * the icon iconRes or iconId, and give the label as text or as dlsButtonText content; when both
 * of a pair are given, the first wins.
 */
@Composable
fun DlsButton(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onButtonClick: (() -> Unit)? = null,
    variant: DlsButtonVariant? = null,
    buttonVariant: DlsButtonVariant? = null,
    size: DlsButtonSize = DlsButtonSize.Regular,
    text: String? = null,
    dlsButtonText: (@Composable () -> Unit)? = null,
    @DrawableRes iconRes: Int? = null,
    @DrawableRes iconId: Int? = null,
    isEnabled: Boolean = true,
    isFullWidth: Boolean = false,
) {
    val click = onClick ?: onButtonClick ?: {}
    val icon = iconRes ?: iconId
    val buttonModifier = if (isFullWidth) modifier.fillMaxWidth() else modifier
    val padding = if (size == DlsButtonSize.Dense) {
        PaddingValues(horizontal = 8.dp, vertical = 4.dp)
    } else {
        PaddingValues(horizontal = 16.dp, vertical = 8.dp)
    }
    val content: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) {
                Icon(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(24.dp))
            }
            if (icon != null && (text != null || dlsButtonText != null)) {
                Spacer(modifier = Modifier.width(8.dp))
            }
            when {
                text != null -> Text(text = text)
                dlsButtonText != null -> dlsButtonText()
            }
        }
    }
    when (variant ?: buttonVariant ?: DlsButtonVariant.Primary) {
        DlsButtonVariant.Primary ->
            Button(onClick = click, modifier = buttonModifier, enabled = isEnabled, contentPadding = padding) { content() }
        DlsButtonVariant.Secondary ->
            FilledTonalButton(onClick = click, modifier = buttonModifier, enabled = isEnabled, contentPadding = padding) { content() }
        DlsButtonVariant.Outline, DlsButtonVariant.QuietOutline ->
            OutlinedButton(onClick = click, modifier = buttonModifier, enabled = isEnabled, contentPadding = padding) { content() }
        DlsButtonVariant.Quiet ->
            TextButton(onClick = click, modifier = buttonModifier, enabled = isEnabled, contentPadding = padding) { content() }
    }
}
