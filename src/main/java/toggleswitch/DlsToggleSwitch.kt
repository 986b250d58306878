package toggleswitch

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The design system's on/off switch. [onCheckedChange] gets the new state when the user toggles
 * it; the caller keeps the state and passes it back as [checked].
 */
@Composable
fun DlsToggleSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
    )
}
