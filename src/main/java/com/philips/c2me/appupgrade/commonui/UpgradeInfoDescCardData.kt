/*
 * Groups an upgrade description card's texts and buttons, an optional back handler, and the bottom
 * sheet state and coroutine scope it uses.
 */
package com.philips.c2me.appupgrade.commonui

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import app.ui.components.ActionButton
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed because BottomSheetScaffoldState is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
data class UpgradeInfoDescCardData(
    val title: String,
    val desc: String,
    val appStoreTitle: String?,
    val appStoreDesc: String?,
    val positiveButton: ActionButton,
    val negativeButton: ActionButton?,
    val onBackPress: (() -> Unit)?,
    val scaffoldState: BottomSheetScaffoldState,
    val scope: CoroutineScope
)
