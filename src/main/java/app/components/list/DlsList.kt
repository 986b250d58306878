package app.components.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.philips.filament.components.avatar.DlsAvatarSize

import app.theme.DlsTheme
import ui.tokens.SizeTokenValues


import vellerio.DlsIcon

import avatar.DlsAvatar

import checkbox.DlsCheckbox

import toggleswitch.DlsToggleSwitch

import app.ui.common.conditional

import resources.R

/**
 * Design List
 *
 * A listing to display multiple contents, with optional content above them.
 *
 * This Composable accepts an [items] list of Composables that you can create by using
 * [DlsListItem]. Each item is rendered separately on a new line.
 *
 * @param items List of Composables created with [DlsListItem] that
 * represent the items of this list
 * @param modifier The modifier to be applied to the layout.
 * @param leadingContent Content shown above the items.
 */
@Composable
public fun DlsList(
    items: List<@Composable () -> Unit>,
    modifier: Modifier = Modifier,
    leadingContent: (@Composable () -> Unit)? = null
) {
    // All items are composed at once and in list order, with no separators. An empty list shows
    // only leadingContent.
    Column(modifier) {
        if (leadingContent != null) {
            leadingContent()
        }
        for (item in items) {
            item()
        }
    }
}

/**
 * Design List Item
 *
 * A single list item represents an entity content.
 * Use this component to create the list
 * items to pass to the first parameter of [DlsList].
 *
 * @param headline The content of the headline text.
 * @param leadingContent A composable to be displayed at the leading end of the list item.
 * @param trailingContent A composable to be displayed at the trailing end of the list item.
 * @param supportingAlt Text shown above the headline, with its own color and style.
 * @param supporting The content of the supporting text, shown below the headline.
 * @param singleLine When true, each text is limited to a single line.
 * @param onClick Called when the user clicks the list item. When it is
 * null, the item is not clickable. Default is null.
 */
@Composable
public fun DlsListItem(
    headline: String,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    supportingAlt: String? = null,
    supporting: String? = null,
    singleLine: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // Colors, typography and spacing come from the composition local, so a provider higher in the
    // tree restyles every item.
    val tokens = DlsListTokensHolder.getLocalTokens().current
    // Padding here is only vertical. The gap between leading content and the text comes from
    // spacedBy, which adds no space when there is no leading content.
    Row(
        modifier = Modifier
            // clickable only when onClick is set
            .conditional(onClick != null) {
                // The conditional block runs only when onClick is non-null. Role.Button lets
                // accessibility services announce the row as a button, while rows without onClick
                // get no click semantics.
                clickable(role = Role.Button) { onClick?.invoke() }
            }
            .padding(
                top = tokens.size.padding.vertical,
                bottom = tokens.size.padding.vertical
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(tokens.size.horizontalGap)
    ) {
        // leading content
        if (leadingContent != null) {
            leadingContent()
        }

        // The fillMaxWidth with SpaceBetween pushes trailingContent to the end of the row even
        // when the text is short.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // headline
            val headAndSupportModifier = Modifier
                .weight(1f)
            // supportingAlt on top, headline, supporting at the bottom
            Column(headAndSupportModifier, verticalArrangement = Arrangement.Center) {
                // supporting text
                if (supportingAlt != null) {
                    Text(
                        supportingAlt,
                        color = tokens.color.overline,
                        style = tokens.typography.overline,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (singleLine) 1 else Int.MAX_VALUE
                    )
                }

                // headline
                Text(
                    headline,
                    color = tokens.color.headlineIcon,
                    style = tokens.typography.headline,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (singleLine) 1 else Int.MAX_VALUE
                )

                // A null text adds no Text at all, so no blank line is left. An empty string still
                // adds a Text.
                if (supporting != null) {
                    Text(
                        supporting,
                        color = tokens.color.supportingText,
                        style = tokens.typography.supportingText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (singleLine) 1 else Int.MAX_VALUE
                    )
                }
            }

            if (trailingContent != null) {
                trailingContent()
            }
        } // end headlines row
    }
}

@Preview(showBackground = true, heightDp = 800)
@Composable
private fun LeadingAvatarPreview() {
    DlsAvatar(painterResource(R.drawable.aiperson), DlsAvatarSize.Small)
}

@Preview(showBackground = true, heightDp = 800)
@Composable
internal fun LeadingIconPreview() {
    DlsIcon(
        SizeTokenValues.Icon.medium,
        R.drawable.icon_filter,
        DlsListTokensHolder.getLocalTokens().current.color.headlineIcon
    )
}

@Preview(showBackground = true, heightDp = 800)
@Composable
internal fun LeadingImagePreview() {
    Image(
        painterResource(R.drawable.aiperson),
        contentDescription = null,
        modifier = Modifier.size(56.dp)
    )
}

@Preview(showBackground = true, heightDp = 800)
@Composable
internal fun LeadingVideoPreview() {
    Image(
        painterResource(R.drawable.aiperson),
        contentDescription = null,
        modifier = Modifier.size(width = 114.dp, height = 64.dp),
        contentScale = ContentScale.Crop
    )
}

@Preview(showBackground = true, heightDp = 800, name = "Trailing Checkbox")
@Composable
internal fun TrailingCheckboxPreview() {
    DlsCheckbox(false, { })
}

@Preview(showBackground = true, heightDp = 800, name = "Trailing Chevron")
@Composable
internal fun TrailingChevronPreview() {
    DlsIcon(
        SizeTokenValues.Icon.medium,
        R.drawable.icon_chevron_right,
        DlsTheme.colors.value.content.strong,
        Modifier.graphicsLayer(alpha = DlsTheme.colors.value.disabled)
    )
}

@Preview(showBackground = true, heightDp = 800, name = "Trailing Toggle Switch")
@Composable
internal fun TrailingToggleSwitchPreview() {
    DlsToggleSwitch(false, { })
}

/**
 * Each trailing preview appears once with false and once with true. The last two entries pass only
 * the flag and no trailing composable.
 */
private val options = listOf(
    TrailingVariant(false) { TrailingChevronPreview() },
    TrailingVariant(true) { TrailingChevronPreview() },
    TrailingVariant(false) { TrailingCheckboxPreview() },
    TrailingVariant(true) { TrailingCheckboxPreview() },
    TrailingVariant(false) { TrailingToggleSwitchPreview() },
    TrailingVariant(true) { TrailingToggleSwitchPreview() },
    TrailingVariant(false),
    TrailingVariant(true)
)
