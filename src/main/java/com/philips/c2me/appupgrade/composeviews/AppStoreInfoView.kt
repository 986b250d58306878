/*
 * Renders a centred bottom-sheet panel with a title, a description and a close button, telling the
 * user that the app store is needed. When the title or description is null, the visible text falls
 * back to one string resource and the accessibility description falls back to another resource of
 * its own. The caller passes the sheet state as a string. That string decides whether an
 * impression is logged, and it also becomes the panel's test tag. Pressing close logs a second
 * event, then calls onDismiss.
 */
package com.philips.c2me.appupgrade.composeviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.filament.components.button.DlsButtonVariant
import valritra.UpgradeStrings
import app.upgrade.ui.AppStoreLauncher
import com.philips.filament.components.button.DlsTextButton
import app.ui.components.R.string as BaseViewModel
import app.theme.DlsTheme
import logging.AppLogger

@Composable
fun AppStoreInfoView(
    title: String?,
    description: String?,
    onDismiss: () -> Unit,
    bottomSheetState: String,
) {
    val context = LocalContext.current
    // The state is compared with localized accessibility text, so the impression is logged only
    // when the caller passes exactly that expanded-sheet string.
    if (bottomSheetState == context.getString(UpgradeStrings.accessibility_bottom_sheet_expanded)) {
        // The constant key runs the effect once while this branch stays in composition. If the
        // state leaves expanded and later returns, the effect runs again and logs again.
        LaunchedEffect(true) {
            AppLogger.impressionOfConversionItem(
                tracker = AppUpgradeConfig.configuration.iAnalytics,
                linkName = "inAppNotification",
                eventName1 = "App Store Needed",
            )
        }
    }
    // On tablets the panel gets 40 dp of horizontal padding, otherwise 20 dp.
    val isTabletStoreHelp =  AppStoreLauncher.isTablet(LocalConfiguration.current)

    Column(
        modifier = Modifier
            .then(if (isTabletStoreHelp) {
                Modifier.padding(horizontal = 40.dp)
            } else {
                Modifier.padding(horizontal = 20.dp)
            })
            .fillMaxWidth()
            .semantics(mergeDescendants = false) {
                // allows test automation on accessibility sheet
                testTagsAsResourceId = true
                // The tag changes with the sheet state, so automation can find the panel by its
                // current state string.
                testTag = bottomSheetState
            }
            .background(DlsTheme.colors.semantic.background.surface.primary),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title
                ?: stringResource(UpgradeStrings.app_upgrade_app_store_title),
            color = DlsTheme.colors.semantic.text.primary,
            style = DlsTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    heading()
                    // The semantics block is not composable, so stringResource cannot be used here
                    // and context.getString supplies the fallback.
                    contentDescription =
                        title ?: context.getString(UpgradeStrings.upgrade_app_store_title)
                },
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = description
                ?: stringResource(UpgradeStrings.app_upgrade_app_store_description),
            textAlign = TextAlign.Center,
            style = DlsTheme.typography.bodyMedium,
            color = DlsTheme.colors.semantic.text.primary,
            lineHeight = 24.sp,
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    // As with the title, the null fallback is read through the context because
                    // this lambda is not composable.
                    contentDescription =
                        description ?: context.getString(UpgradeStrings.upgrade_app_store_description)
                },
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The close event is logged before onDismiss is invoked, so the event is recorded before
        // the caller removes the sheet.
        DlsTextButton(
            variant = DlsButtonVariant.Primary,
            text = stringResource(UpgradeStrings.app_upgrade_close_button),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .semantics {
                    contentDescription = context.getString(BaseViewModel.positive_action_btn)
                    stateDescription = String()
                },
            isFullWidth = true,
            onClick = {
                AppLogger.impressionOfConversionItem(
                    tracker = AppUpgradeConfig.configuration.iAnalytics,
                    linkName = "inAppNotification",
                    eventName1 = "App Store Needed",
                    eventName2 = "Close",
                )
                onDismiss.invoke()
            },
        )

        // 18 dp of bottom space keeps the button clear of the sheet edge.
        Spacer(modifier = Modifier.height(18.dp))
    }
}
