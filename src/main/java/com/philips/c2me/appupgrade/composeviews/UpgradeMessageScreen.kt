/*
 * Renders the bottom-sheet message for one of three upgrade states. UpgradeMessageScreen picks a
 * private composable from the UpgradeState variant. Each variant logs an analytics event once,
 * builds an UpgradeInformationCardData from the server-provided UpgradeInformation (falling back
 * to string resources when a field is null or blank), and wraps it with its buttons in an
 * UpgradeInformationScreenModel for UpgradeInformationScreen. Button taps are reported through
 * UpgradeInfoCallbacks. The optional-upgrade variant first stores a reminder through
 * AppUpgradeViewModel whenever a version is known.
 */
package com.philips.c2me.appupgrade.composeviews

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.c2me.appupgrade.commonui.UpgradeInformationCardData
import com.philips.c2me.appupgrade.commonui.UpgradeInformationScreen
import com.philips.c2me.appupgrade.commonui.UpgradeInformationScreenModel
import com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModel
import app.ui.components.ActionButton
import kotlinx.coroutines.CoroutineScope
import upgradeconfig.UpgradeInformation
import valritra.UpgradeDrawables
import valritra.UpgradeStrings

/**
 * Mandatory variant: it has no negative button and no close handler, so the update button, which
 * calls onExpanded, is the only way out besides the long-description page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MandatoryUpgradeMessageScreen(
  upgradeInformation: UpgradeInformation,
  callBacks: UpgradeInfoCallbacks,
  scaffoldState: BottomSheetScaffoldState,
  scope: CoroutineScope
) {
  // The constant key runs the effect only when the composable enters composition, not on
  // recomposition, so the event is logged once per appearance.
  LaunchedEffect(true) {
    AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Mandatory")
  }

  // This state is remembered across recompositions and starts as a plain Modifier, so the content
  // stays visible to accessibility until the sheet reports it is expanded.
  val semanticsVisibleState = remember { mutableStateOf<Modifier>(Modifier) }

  // Each text uses the server value only if it has non-whitespace characters: for example, a title
  // of "  " fails isNotBlank, takeIf gives null, and the title string resource is used instead.
  val cardData = UpgradeInformationCardData(
    image = UpgradeDrawables.upgrade_info_image,
    title = upgradeInformation.title?.takeIf { it.isNotBlank() } ?: stringResource(UpgradeStrings.app_upgrade_title),
    shortDescription = upgradeInformation.shortDescription?.takeIf { it.isNotBlank() } ?: stringResource(
      UpgradeStrings.app_upgrade_mandatory_description
    ),
    longDescription = if (!upgradeInformation.longDescription.isNullOrBlank()) {
      // The long-description slot holds a button rather than text, and it appears only when
      // longDescription is non-blank. The same event name is passed to onPageChanged as the page
      // key.
      ActionButton(
        label = stringResource(UpgradeStrings.app_upgrade_whats_new),
        onClick = {
          AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Whats New")
          callBacks.onPageChanged("App Update Whats New")
      })
    } else {
      null
    },
    appStoreTitle = upgradeInformation.appStoreTitle?.takeIf { it.isNotBlank() } ?: stringResource(
      UpgradeStrings.app_upgrade_app_store_title
    ),
    appStoreDesc = upgradeInformation.appStoreDescription?.takeIf { it.isNotBlank() } ?: stringResource(
      UpgradeStrings.app_upgrade_app_store_description
    )
  )

  val screenModel = UpgradeInformationScreenModel(
    upgradeInformationData = cardData,
    positiveButton = ActionButton(
      label = stringResource(UpgradeStrings.app_upgrade_update),
      onClick = {
        AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Mandatory", state = "update")
        callBacks.onExpanded()
      }
    ),
    negativeButton = null,
    onClose = null,
    screenName = "App Update Mandatory",
    scaffoldState = scaffoldState,
    scope = scope
  )

  // The modifier is updated before onStateChanged, so the semantics change follows every expand or
  // collapse reported by the sheet.
  UpgradeInformationScreen(
    upgradeInfoModel = screenModel,
    modifier = semanticsVisibleState.value,
    onExpandedChange = {
      // Empty semantics hide the content from accessibility services
      semanticsVisibleState.value = if (it) Modifier.clearAndSetSemantics {} else Modifier
      callBacks.onStateChanged(it)
    }
  )
}

/**
 * Optional variant: update, maybe-later and close each call the view model's saveRemindInformation
 * when the version is non-null, and go straight to their callback when it is null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NormalUpgradeMessageScreen(
  model: AppUpgradeViewModel,
  upgradeInformation: UpgradeInformation,
  callBacks: UpgradeInfoCallbacks,
  scaffoldState: BottomSheetScaffoldState,
  scope: CoroutineScope
) {
  LaunchedEffect(true) {
    AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Optional")
  }

  val semanticsVisibleState = remember { mutableStateOf<Modifier>(Modifier) }

  // The card comes from getUpgradeInformationData, so this variant shows the normal-upgrade
  // description fallback.
  val cardData = getUpgradeInformationData(
    upgradeInformation = upgradeInformation,
    callBacks = callBacks
  )

  val screenModel = UpgradeInformationScreenModel(
    upgradeInformationData = cardData,
    positiveButton = ActionButton(
      label = stringResource(UpgradeStrings.app_upgrade_update),
      onClick = {
        upgradeInformation.version?.let {
          // The callback is handed to saveRemindInformation as a lambda, so whether and when
          // onExpanded runs with a known version depends on the view model. The analytics call
          // below runs in both branches.
          model.saveRemindInformation(versionName = it) { callBacks.onExpanded() }
        } ?: callBacks.onExpanded()
        AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Optional", state = "update")
      }
    ),
    negativeButton = ActionButton(
      label = stringResource(UpgradeStrings.app_upgrade_maybe_later),
      onClick = {
        upgradeInformation.version?.let {
          // This follows the same save-then-callback pattern as the update button, but ends in
          // onCollapsed.
          model.saveRemindInformation(versionName = it) { callBacks.onCollapsed() }
        } ?: callBacks.onCollapsed()
        AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Optional", state = "may_be_later")
      }
    ),
    onClose = {
      upgradeInformation.version?.let {
        // Close ends in onRefresh and, unlike the two buttons, logs no analytics event.
        model.saveRemindInformation(versionName = it) { callBacks.onRefresh() }
      } ?: callBacks.onRefresh()
    },
    screenName = "App Update Optional",
    scaffoldState = scaffoldState,
    scope = scope
  )

  UpgradeInformationScreen(
    upgradeInfoModel = screenModel,
    modifier = semanticsVisibleState.value,
    onExpandedChange = {
      // Empty semantics hide the content from accessibility services
      semanticsVisibleState.value = if (it) Modifier.clearAndSetSemantics {} else Modifier
      callBacks.onStateChanged(it)
    }
  )
}

/**
 * OS-support variant: the card has no app-store title or description, and its only button, exit
 * app, calls onHidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OsSupportMessageScreen(
  upgradeInformation: UpgradeInformation,
  callBacks: UpgradeInfoCallbacks,
  scaffoldState: BottomSheetScaffoldState,
  scope: CoroutineScope
) {
  LaunchedEffect(true) {
    AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Not Supported")
  }

  val cardData = UpgradeInformationCardData(
    image = UpgradeDrawables.upgrade_info_image,
    title = upgradeInformation.title?.takeIf { it.isNotBlank() } ?: stringResource(UpgradeStrings.app_upgrade_os_drop_title),
    shortDescription = upgradeInformation.shortDescription?.takeIf { it.isNotBlank() } ?: stringResource(
      UpgradeStrings.app_upgrade_os_drop_description
    ),
    longDescription = if (!upgradeInformation.longDescription.isNullOrBlank()) {
      // Here the page callback runs before the analytics call, which is the reverse of the order
      // used by the "What's new" buttons.
      ActionButton(
        label = stringResource(UpgradeStrings.app_upgrade_why_we_did),
        onClick = {
          callBacks.onPageChanged("App Update Why")
          AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Why")
        }
      )
    } else {
      null
    },
    appStoreTitle = null,
    appStoreDesc = null
  )

  val screenModel = UpgradeInformationScreenModel(
    upgradeInformationData = cardData,
    positiveButton = ActionButton(
      label = stringResource(UpgradeStrings.app_upgrade_exit_app),
      onClick = {
        AppUpgradeConfig.configuration.iAnalytics.trackEvent(event = "App Update Not Supported", state = "exit_app")
        callBacks.onHidden()
      }
    ),
    negativeButton = null,
    onClose = null,
    screenName = "App Update Not Supported",
    scaffoldState = scaffoldState,
    scope = scope
  )

  // Because onExpandedChange is null, this variant never clears semantics or calls onStateChanged,
  // and no modifier is passed, so the screen's default modifier applies.
  UpgradeInformationScreen(
    upgradeInfoModel = screenModel,
    onExpandedChange = null,
  )
}

/**
 * This is the public entry point. Only the NormalUpgrade branch uses the view model, and it
 * unwraps its UpgradeInformation one level deeper, through normalUpgradeInformation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpgradeMessageScreen(
  viewModel: AppUpgradeViewModel,
  upgradeScreenInfo: UpgradeState,
  callBacks: UpgradeInfoCallbacks,
  scaffoldState: BottomSheetScaffoldState,
  scope: CoroutineScope
) {
  when (upgradeScreenInfo) {
    is UpgradeState.MandatoryUpgrade -> MandatoryUpgradeMessageScreen(
      upgradeInformation = upgradeScreenInfo.upgradeInformation,
      callBacks = callBacks,
      scaffoldState = scaffoldState,
      scope = scope
    )

    is UpgradeState.NormalUpgrade -> NormalUpgradeMessageScreen(
      model = viewModel,
      upgradeInformation = upgradeScreenInfo.normalUpgradeInformation.upgradeInformation,
      callBacks = callBacks,
      scaffoldState = scaffoldState,
      scope = scope
    )

    is UpgradeState.OsSupport -> OsSupportMessageScreen(
      upgradeInformation = upgradeScreenInfo.upgradeInformation,
      callBacks = callBacks,
      scaffoldState = scaffoldState,
      scope = scope
    )
  }
}

@Composable
fun getUpgradeInformationData(
  upgradeInformation: UpgradeInformation,
  callBacks: UpgradeInfoCallbacks
): UpgradeInformationCardData {
  return UpgradeInformationCardData(
    image = UpgradeDrawables.upgrade_info_image,
    title = upgradeInformation.title?.takeIf { it.isNotBlank() } ?: stringResource(UpgradeStrings.app_upgrade_title),
    shortDescription = upgradeInformation.shortDescription?.takeIf { it.isNotBlank() } ?: stringResource(
      UpgradeStrings.app_upgrade_normal_description
    ),
    longDescription = if (!upgradeInformation.longDescription.isNullOrBlank()) {
      // The button appears only for a non-blank long description. A tap logs "App Update Whats
      // New" and then uses the same name as the onPageChanged key.
      ActionButton(
        label = stringResource(UpgradeStrings.app_upgrade_whats_new),
        onClick = {
          AppUpgradeConfig.configuration.iAnalytics.trackEvent(
            event = "App Update Whats New"
          )
          callBacks.onPageChanged("App Update Whats New")
        }
      )
    } else {
      null
    },
    appStoreTitle = upgradeInformation.appStoreTitle?.takeIf { it.isNotBlank() } ?: stringResource(
      UpgradeStrings.app_upgrade_app_store_title
    ),
    appStoreDesc = upgradeInformation.appStoreDescription?.takeIf { it.isNotBlank() } ?: stringResource(
      UpgradeStrings.app_upgrade_app_store_description
    )
  )
}
