/*
 * Renders a centered upgrade-information card from UpgradeInformationCardData: an illustration
 * (portrait only), a title, an optional short description and an optional tappable
 * long-description link. The composable reads the Context once from composition and passes it to
 * private semantics helpers, because semantics lambdas are not composable and cannot read
 * LocalContext themselves. Each helper sets a test tag taken from a string resource. For the link,
 * getAccessibilityLabel swaps in a spoken label when the visible text matches a known string.
 */
package com.philips.c2me.appupgrade.commonui

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import valritra.UpgradeStrings
import app.ui.components.ActionButton
import app.theme.DlsTheme
import app.layout.imageModifier

@Composable
fun UpgradeInformationCardView(
	upgradeInformationData: UpgradeInformationCardData,
) {
	val context = LocalContext.current

	Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
		// Reading the configuration here makes the card recompose on rotation. In landscape the
		// top padding drops to 0.dp and the illustration is skipped.
		val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
		@Suppress("MagicNumber")
		Column(
			modifier = Modifier.width(IntrinsicSize.Max).padding(
				start = 32.dp,
				top = if (isPortrait) 32.dp else 0.dp,
				end = 32.dp, bottom = 48.dp,
			),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.Start,
		) {
			// Shared by all text blocks so they fill the column yet stop at 476.dp. The column's
			// IntrinsicSize.Max width is then driven by its widest child within that cap. Each
			// Text chains its own semantics onto this value without altering it.
			val textModifier = Modifier.fillMaxWidth().widthIn(max = 476.dp)
			// The illustration is only shown in portrait orientation
			if (isPortrait) {
				// The semantics block marks the image invisible to accessibility services while
				// still giving it a test tag.
				Image(
					painter = painterResource(upgradeInformationData.image),
					contentDescription = stringResource(UpgradeStrings.accessibility_upgrade_info_screen_image),
					modifier = Modifier.imageModifier().semantics { setImageSemantics(context) },
					contentScale = ContentScale.FillWidth,
				)
				Spacer(Modifier.size(24.dp))
			}
			Text(
				text = upgradeInformationData.title,
				style = DlsTheme.typography.titleLarge,
				textAlign = TextAlign.Center,
				modifier = textModifier.semantics { setTitleSemantics(context) },
				color = DlsTheme.colors.semantic.text.primary,
			)
			// A null short description skips its spacer too, so no empty 8.dp gap is left.
			upgradeInformationData.shortDescription?.let {
				Spacer(modifier = Modifier.size(8.dp))
				Text(
					text = it,
					style = DlsTheme.typography.bodyLarge,
					textAlign = TextAlign.Center,
					modifier = textModifier.semantics { setShortDescSemantics(context) },
					color = DlsTheme.colors.semantic.text.secondary,
				)
			}
			// The long description is an ActionButton. Its label is shown in the primary brand
			// color, and a tap runs its onClick.
			upgradeInformationData.longDescription?.let {
				Spacer(modifier = Modifier.size(8.dp))
				Text(
					text = it.label,
					style = DlsTheme.typography.bodyLarge,
					textAlign = TextAlign.Center,
					modifier = textModifier.semantics {
						// Here `it` is still the ActionButton from the enclosing let, because the
						// semantics lambda takes a receiver rather than a parameter.
						setLongDescLinkSemantics(context, it)
					}.clickable {
						it.onClick.invoke()
					},
					color = DlsTheme.colors.value.primary.base,
				)
			}
		}
	}
}

/**
 * Opt-in is required because invisibleToUser is marked experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun SemanticsPropertyReceiver.setImageSemantics(context: Context) {
	testTag = context.getString(UpgradeStrings.upgrade_info_msg_screen_image)
	invisibleToUser()
}

private fun SemanticsPropertyReceiver.setLongDescLinkSemantics(context: Context, button: ActionButton) {
	testTag = context.getString(UpgradeStrings.upgrade_info_msg_screen_long_desc_link)
	(getAccessibilityLabel(button.label, context))?.also {
		contentDescription = it
	}
}

private fun SemanticsPropertyReceiver.setTitleSemantics(context: Context) {
	testTag = context.getString(UpgradeStrings.upgrade_info_msg_screen_title)
	heading()
}

private fun SemanticsPropertyReceiver.setShortDescSemantics(context: Context) {
	testTag = context.getString(UpgradeStrings.upgrade_info_msg_screen_short_desc)
}

/**
 * Matches by exact string equality against the localized resources. A label equal to the
 * app_upgrade_whats_new string returns its accessibility counterpart, and any other label returns
 * null.
 */
fun getAccessibilityLabel(label: String, context: Context): String? {
	return when (label) {
		context.getString(UpgradeStrings.app_upgrade_whats_new) -> {
			context.getString(UpgradeStrings.accessibility_app_upgrade_whats_new)
		}
		context.getString(UpgradeStrings.app_upgrade_why_we_did) -> {
			context.getString(UpgradeStrings.accessibility_app_upgrade_why_we_did)
		}
		else -> null
	}
}
