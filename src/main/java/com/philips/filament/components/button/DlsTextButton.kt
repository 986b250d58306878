/*
 * Renders one design-system button in Compose: the size picks a default padding and minimum
 * height, one shared content row holds the icon and text, and the variant hands that row to one of
 * four Material 3 button composables. A contentPadding from the caller replaces the size's
 * padding, and the caller's modifier stays first in the chain.
 */
package com.philips.filament.components.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Button of the design system with a text, an icon or both. The variant picks the look (filled
 * primary, tonal secondary, outlined, or quiet without a container); Dense makes it lower and
 * narrower. overrideFontWeight sets the text in bold instead of the theme's button weight;
 * isFullWidth stretches the button over the available width.
 */
@Composable
fun DlsTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    @DrawableRes icon: Int? = null,
    variant: DlsButtonVariant = DlsButtonVariant.Primary,
    size: DlsButtonSize = DlsButtonSize.Regular,
    enabled: Boolean = true,
    overrideFontWeight: Boolean = false,
    isFullWidth: Boolean = false,
    contentPadding: PaddingValues? = null,
) {
    // Example: Dense without contentPadding gives 12dp left and right and 4dp top and bottom;
    // Regular takes Material's default button padding; any contentPadding passed in wins over
    // both.
    val padding = contentPadding ?: when (size) {
        DlsButtonSize.Regular -> ButtonDefaults.ContentPadding
        DlsButtonSize.Dense -> PaddingValues(horizontal = 12.dp, vertical = 4.dp)
    }
    // Used as a default minimum height, so a height that the caller's modifier sets earlier in the
    // chain still applies.
    val minHeight = when (size) {
        DlsButtonSize.Regular -> 48.dp
        DlsButtonSize.Dense -> 32.dp
    }
    // The caller's modifier comes first, then the minimum height, then full width only when
    // isFullWidth is true; the bare Modifier in the other case leaves the chain unchanged.
    val buttonModifier = modifier.defaultMinSize(minHeight = minHeight)
        .then(if (isFullWidth) Modifier.fillMaxWidth() else Modifier)
    // Built once and passed to every variant, so the icon and text lay out the same whatever the
    // look; spacedBy adds the 8dp gap only between two children, so a button with just an icon or
    // just text has no gap.
    val content: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription marks the icon as decorative; it is drawn at a fixed 20dp
            // whatever the button size.
            icon?.let {
                Icon(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(20.dp))
            }
            // A null fontWeight lets the text keep the weight of the button's text style; with
            // neither text nor icon the button still takes its padding and minimum height.
            text?.let {
                Text(text = it, fontWeight = if (overrideFontWeight) FontWeight.Bold else null)
            }
        }
    }
    when (variant) {
        DlsButtonVariant.Primary ->
            Button(onClick = onClick, modifier = buttonModifier, enabled = enabled, contentPadding = padding) { content() }
        DlsButtonVariant.Secondary ->
            FilledTonalButton(onClick = onClick, modifier = buttonModifier, enabled = enabled, contentPadding = padding) { content() }
        // Outline and QuietOutline both map to OutlinedButton, so here the two look the same.
        DlsButtonVariant.Outline, DlsButtonVariant.QuietOutline ->
            OutlinedButton(onClick = onClick, modifier = buttonModifier, enabled = enabled, contentPadding = padding) { content() }
        DlsButtonVariant.Quiet ->
            TextButton(onClick = onClick, modifier = buttonModifier, enabled = enabled, contentPadding = padding) { content() }
    }
}
