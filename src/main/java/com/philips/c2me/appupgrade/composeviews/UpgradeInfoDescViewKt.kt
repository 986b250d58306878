/*
 * Renders the details bottom-sheet card for an app upgrade prompt, choosing one of three layouts
 * from the UpgradeState variant. Each layout builds an UpgradeInfoDescCardData from the upgrade
 * information's long description and hands it to UpgradeInfoDescCardView. When that description is
 * null or blank, no card is shown and the sheet is dismissed instead. Button and back-press
 * handlers are plain private functions wrapped in remembered lambdas, and each user action ends in
 * a BottomSheetDismissCallback method. The normal and mandatory layouts also hold a modifier state
 * that the sheet-state handler swaps so the card is hidden from accessibility services while
 * expanded.
 */
package com.philips.c2me.appupgrade.composeviews

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.philips.c2me.appupgrade.commonui.UpgradeInfoDescCardData
import com.philips.c2me.appupgrade.commonui.UpgradeInfoDescCardView
import com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModel
import app.ui.components.ActionButton
import kotlinx.coroutines.CoroutineScope
import upgradeconfig.UpgradeInformation
import valritra.UpgradeStrings

/**
 * Dispatches on the variant of upgradeScreenInfo. Only the normal-upgrade branch uses the view
 * model, for saving remind information; the mandatory and OS-support branches delegate to private
 * composables below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("LongMethod", "LongParameterList")
fun UpgradeDetailsScreen(
    viewModel: AppUpgradeViewModel,
    upgradeScreenInfo: UpgradeState,
    callbacks: BottomSheetDismissCallback,
    scaffoldState: BottomSheetScaffoldState,
    scope: CoroutineScope,
) {
    when (upgradeScreenInfo) {
        is UpgradeState.MandatoryUpgrade -> MandatoryUpgradeDetailsScreen(
            upgradeInformation = upgradeScreenInfo.upgradeInformation,
            callbacks = callbacks,
            scaffoldState = scaffoldState,
            scope = scope
        )

        is UpgradeState.NormalUpgrade -> {
            // Starts as the plain Modifier and is replaced through onUpgradeDetailsToggled.
            // Because it is remembered inside this branch, switching to another UpgradeState
            // variant drops it, and it restarts as Modifier.
            var accessibilityModifier by remember { mutableStateOf(Modifier as Modifier) }
            val upgradeInformation = upgradeScreenInfo.normalUpgradeInformation.upgradeInformation
            // A null or blank longDescription leaves nothing to show, so the else branch dismisses
            // the sheet instead of rendering an empty card.
            if (!upgradeInformation.longDescription.isNullOrBlank()) {
                // Each handler lambda is remembered with its inputs as keys. The same instance is
                // reused across recompositions and is only rebuilt when the upgrade information,
                // view model or callbacks change.
                val upgradeInfoDescCardData = UpgradeInfoDescCardData(
                    title = stringResource(UpgradeStrings.app_upgrade_whats_new),
                    desc = upgradeInformation.longDescription,
                    appStoreTitle = upgradeInformation.appStoreTitle,
                    appStoreDesc = upgradeInformation.appStoreDescription,
                    positiveButton = ActionButton(
                        stringResource(UpgradeStrings.app_upgrade_update),
                        remember(upgradeInformation, viewModel, callbacks) {
                            { onUpdateClicked(upgradeInformation, viewModel, callbacks) }
                        }
                    ),
                    negativeButton = ActionButton(
                        stringResource(UpgradeStrings.app_upgrade_maybe_later),
                        remember(upgradeInformation, viewModel, callbacks) {
                            { onMaybeLaterClicked(upgradeInformation, viewModel, callbacks) }
                        }
                    ),
                    onBackPress = remember(callbacks) {
                        { onUpgradeDismissed(callbacks) }
                    },
                    scaffoldState = scaffoldState,
                    scope = scope
                )
                // The setter lambda passed to onUpgradeDetailsToggled writes the remembered state,
                // so a sheet toggle recomposes this card with the new modifier.
                UpgradeInfoDescCardView(
                    upgradeInfoDescCardData = upgradeInfoDescCardData,
                    modifier = accessibilityModifier,
                    onSheetStateChange = remember(callbacks) {
                        { isExpanded: Boolean ->
                            onUpgradeDetailsToggled(callbacks, { accessibilityModifier = it }, isExpanded)
                        }
                    }
                )
            } else {
                // Called directly from composition, so it runs on every recomposition that reaches
                // this branch with an empty description.
                callbacks.onDismissed()
            }
        }

        is UpgradeState.OsSupport -> OsSupportDetailsScreen(
            upgradeScreenInfo = upgradeScreenInfo,
            callbacks = callbacks,
            scaffoldState = scaffoldState,
            scope = scope
        )
    }
}

/**
 * Builds the same card as the normal branch but with no negative button, so the user can only
 * update or go back. Both back press and an empty description end in onDismissed, and there is no
 * view model call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongParameterList", "LongMethod")
@Composable
private fun MandatoryUpgradeDetailsScreen(
    upgradeInformation: UpgradeInformation,
    callbacks: BottomSheetDismissCallback,
    scaffoldState: BottomSheetScaffoldState,
    scope: CoroutineScope,
) {
    // Plays the same role as the state in the normal branch; onMandatoryDetailsToggled swaps it
    // when the sheet expands or collapses.
    var accessibilityModifier by remember { mutableStateOf(Modifier as Modifier) }
    if (!upgradeInformation.longDescription.isNullOrBlank()) {
        val upgradeInfoDescCardData = UpgradeInfoDescCardData(
            title = stringResource(UpgradeStrings.app_upgrade_whats_new),
            desc = upgradeInformation.longDescription,
            appStoreTitle = upgradeInformation.appStoreTitle,
            appStoreDesc = upgradeInformation.appStoreDescription,
            positiveButton = ActionButton(
                stringResource(UpgradeStrings.app_upgrade_update),
                remember(callbacks) {
                    { onMandatoryUpdateClicked(callbacks) }
                }
            ),
            negativeButton = null,
            onBackPress = remember(callbacks) {
                { onMandatoryExitClicked(callbacks) }
            },
            scaffoldState = scaffoldState,
            scope = scope
        )
        UpgradeInfoDescCardView(
            upgradeInfoDescCardData = upgradeInfoDescCardData,
            modifier = accessibilityModifier,
            onSheetStateChange = remember(callbacks) {
                { isExpanded: Boolean ->
                    onMandatoryDetailsToggled(callbacks, { accessibilityModifier = it }, isExpanded)
                }
            }
        )
    } else {
        callbacks.onDismissed()
    }
}

/**
 * When the version is known, onCollapsed is passed as the trailing lambda to
 * saveRemindInformation, so the view model decides when it runs. A null version skips the save and
 * collapses at once.
 */
private fun onMaybeLaterClicked(upgradeInformation: UpgradeInformation, viewModel: AppUpgradeViewModel, callbacks: BottomSheetDismissCallback) {
    val version = upgradeInformation.version
    if (version != null) {
        viewModel.saveRemindInformation(version) { callbacks.onCollapsed() }
    } else {
        callbacks.onCollapsed()
    }
}

/**
 * Mirrors onMaybeLaterClicked but ends in onExpanded instead of onCollapsed. A non-null version is
 * likewise saved through saveRemindInformation first.
 */
@Suppress("LongParameterList")
private fun onUpdateClicked(upgradeInformation: UpgradeInformation, viewModel: AppUpgradeViewModel, callbacks: BottomSheetDismissCallback) {
    val version = upgradeInformation.version
    if (version != null) {
        viewModel.saveRemindInformation(version) { callbacks.onExpanded() }
    } else {
        callbacks.onExpanded()
    }
}

/**
 * Pushes the new modifier to the caller's state before reporting the flag through onStateChanged.
 * For example, isExpanded = true yields a modifier with emptied semantics, and false restores the
 * plain Modifier.
 */
private fun onUpgradeDetailsToggled(
    callbacks: BottomSheetDismissCallback,
    onAccessibilityModifierUpdate: (Modifier) -> Unit,
    isExpanded: Boolean
) {
    // While expanded, the card's semantics are cleared so accessibility services skip it
    val accessibilityModifierTmp = if (isExpanded)
        Modifier.clearAndSetSemantics { }
    else
        Modifier

    // The caller owns the modifier state; this function only hands the value back through the
    // setter.
    onAccessibilityModifierUpdate.invoke(accessibilityModifierTmp)

    callbacks.onStateChanged(isExpanded)
}

/**
 * Same steps as onUpgradeDetailsToggled, used by the mandatory card's sheet-state listener.
 */
private fun onMandatoryDetailsToggled(
    callbacks: BottomSheetDismissCallback,
    onAccessibilityModifierUpdate: (Modifier) -> Unit,
    isExpanded: Boolean
) {
    // While expanded, the card's semantics are cleared so accessibility services skip it
    val accessibilityModifierTmp = if (isExpanded)
        Modifier.clearAndSetSemantics { }
    else
        Modifier

    onAccessibilityModifierUpdate.invoke(accessibilityModifierTmp)

    callbacks.onStateChanged(isExpanded)
}

/**
 * Only expands the sheet; unlike onUpdateClicked, it saves no remind information and needs no
 * version.
 */
@Suppress("LongParameterList")
private fun onMandatoryUpdateClicked(callbacks: BottomSheetDismissCallback) {
    callbacks.onExpanded()
}

/**
 * Back press on the mandatory card dismisses the sheet; there is no collapse path because the card
 * has no negative button.
 */
private fun onMandatoryExitClicked(callbacks: BottomSheetDismissCallback) {
    callbacks.onDismissed()
}

private fun onUpgradeDismissed(callbacks: BottomSheetDismissCallback) {
    callbacks.onDismissed()
}

/**
 * Shows the OS-support notice under the why-we-did title, and its single button exits through
 * onHidden. It passes no sheet-state listener, so no accessibility modifier is tracked and
 * onStateChanged is never called from this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongParameterList", "LongMethod")
@Composable
private fun OsSupportDetailsScreen(
    upgradeScreenInfo: UpgradeState.OsSupport,
    callbacks: BottomSheetDismissCallback,
    scaffoldState: BottomSheetScaffoldState,
    scope: CoroutineScope
) {
    val upgradeInformation = upgradeScreenInfo.upgradeInformation
    if (!upgradeInformation.longDescription.isNullOrBlank()) {
        val upgradeInfoDescCardData = UpgradeInfoDescCardData(
            title = stringResource(UpgradeStrings.app_upgrade_why_we_did),
            desc = upgradeInformation.longDescription,
            appStoreTitle = upgradeInformation.appStoreTitle,
            appStoreDesc = upgradeInformation.appStoreDescription,
            positiveButton = ActionButton(
                stringResource(UpgradeStrings.app_upgrade_exit_app),
                remember(callbacks) {
                    { onOsSupportExitClicked(callbacks) }
                }
            ),
            negativeButton = null,
            onBackPress = remember(callbacks) {
                { notifyOsSupportDismissed(callbacks) }
            },
            scaffoldState = scaffoldState,
            scope = scope
        )
        // No modifier is passed, so the view's own default applies. With onSheetStateChange null,
        // expanding the sheet sends no callback from here.
        UpgradeInfoDescCardView(
            upgradeInfoDescCardData = upgradeInfoDescCardData,
            onSheetStateChange = null
        )
    } else {
        callbacks.onDismissed()
    }
}

/**
 * The exit button hides the sheet, unlike the back press below, which dismisses it.
 */
private fun onOsSupportExitClicked(callbacks: BottomSheetDismissCallback) {
    callbacks.onHidden()
}

private fun notifyOsSupportDismissed(callbacks: BottomSheetDismissCallback) {
    callbacks.onDismissed()
}
