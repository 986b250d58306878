package com.philips.c2me.appupgrade.commonui

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import app.ui.components.ActionButton
import kotlinx.coroutines.CoroutineScope

/**
 * Data model class representing the upgrade information for a screen.
 *
 * This class holds the details needed to display the upgrade information, including the screen's
 * scaffold state, coroutine scope, and actions associated with user interaction.
 *
 * @param upgradeInformationData The data containing the upgrade title and description.
 * @param positiveButton The positive action button.
 * @param negativeButton The negative action button (optional).
 * @param onClose The action triggered on close (optional).
 * @param screenName The name of the screen.
 * @param scaffoldState The scaffold state of the screen.
 * @param scope The coroutine scope of the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
data class UpgradeInformationScreenModel(
    val upgradeInformationData: UpgradeInformationCardData,
    val positiveButton: ActionButton,
    val negativeButton: ActionButton?,
    val onClose: (() -> Unit)?,
    val screenName: String,
    val scaffoldState: BottomSheetScaffoldState,
    val scope: CoroutineScope
)
