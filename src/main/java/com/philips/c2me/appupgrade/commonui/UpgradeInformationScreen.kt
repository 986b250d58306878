/*
 * Renders an upgrade-information screen as a Material 3 BottomSheetScaffold whose sheet shows app
 * store details, driven by the scaffold state, coroutine scope, data and callbacks held in
 * UpgradeInformationScreenModel. On each recomposition the public composable reads the sheet's
 * current value and derives the container color, the spoken sheet state, the close-button label
 * and whether the content list may scroll, then hands these to the private TopBar and
 * ScreenContent. Taps on the scaffold and on the close icon's wrapper, and the sheet's dismiss
 * callback, all launch show() on the model's scope, so that scope and scaffold state must be the
 * ones bound to this scaffold.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.philips.c2me.appupgrade.commonui

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.philips.c2me.appupgrade.composeviews.AppStoreInfoView
import app.ui.components.ActionButtonsColumn
import app.ui.components.NavigationIcon
import app.ui.components.NavigationIconData
import icons.R.drawable as DlsIcons
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.theme.DlsTheme
import valritra.UpgradeStrings

@Composable
fun UpgradeInformationScreen(
    upgradeInfoModel: UpgradeInformationScreenModel,
    modifier: Modifier = Modifier,
    onExpandedChange: ((Boolean) -> Unit)? = null
) {
    val context = LocalContext.current
    val dlsColors = DlsTheme.colors
    // Serves as both the scaffold container color and the close icon background; its initial value
    // is overwritten by the when below on every recomposition.
    var colorState by remember { mutableStateOf(dlsColors.semantic.background.surface.primary) }
    // Holds a string resource id, not text, in remembered state so the delayed and lifecycle
    // effects can change it and TopBar recomposes with the new label.
    val closeBtnAccessibilityLabel =
        remember { mutableIntStateOf(UpgradeStrings.accessibility_close_icon) }
    // Rebuilt on each recomposition from the sheet value and passed to AppStoreInfoView as the
    // spoken sheet state.
    var bottomSheetState = String()
    // remember returns a plain Boolean here, not state, so later assignments only affect this
    // composition pass; that is enough because the when sets it before ScreenContent reads it.
    var isBottomSheetCollapsed = remember { true }
    when (upgradeInfoModel.scaffoldState.bottomSheetState.currentValue) {

        SheetValue.PartiallyExpanded, SheetValue.Hidden -> {
            colorState = dlsColors.semantic.background.surface.primary
            bottomSheetState =
                context.getString(UpgradeStrings.accessibility_bottom_sheet_collapsed)
            closeBtnAccessibilityLabel.intValue =
                UpgradeStrings.accessibility_close_icon_with_bottom_sheet_state

            // Fall back to the plain close label once the sheet state has been announced
            LaunchedEffect(Unit) {
                // The effect lives inside this branch, so it starts each time the sheet enters
                // this state and is cancelled if the sheet expands before 14000 ms pass; the
                // Expanded branch then sets the plain label itself.
                delay(14000)
                closeBtnAccessibilityLabel.intValue = UpgradeStrings.accessibility_close_icon
            }
            isBottomSheetCollapsed = true

            // Called during composition, so it fires on every recomposition in this state, not
            // only on a change; callers receive repeated false values.
            onExpandedChange?.invoke(false)
        }

        SheetValue.Expanded -> {
            // Expanded uses the base color instead of surface, so the area behind the sheet
            // differs from the collapsed look.
            colorState = dlsColors.semantic.background.base.primary
            bottomSheetState =
                context.getString(UpgradeStrings.accessibility_bottom_sheet_expanded)
            closeBtnAccessibilityLabel.intValue = UpgradeStrings.accessibility_close_icon
            isBottomSheetCollapsed = false

            onExpandedChange?.invoke(true)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // currentState is read once per composition, not observed, so the effect restarts only when a
    // recomposition sees a new state; on RESUMED it restores the plain close label.
    val lifecycleState = lifecycleOwner.lifecycle.currentState
    LaunchedEffect(lifecycleState) {
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> {
                closeBtnAccessibilityLabel.intValue = UpgradeStrings.accessibility_close_icon
            }

            else -> {
                // no-op for other states
            }
        }
    }
    // The handler is always enabled, so back is consumed even when onClose is null, and then
    // nothing happens.
    BackHandler {
        upgradeInfoModel.onClose?.invoke()
    }
    // Using the screen width as sheetMaxWidth lets the sheet span the full width instead of the
    // scaffold's default cap.
    val screenWidth = LocalConfiguration.current.screenWidthDp

    BottomSheetScaffold(
        sheetContent = {
            AppStoreInfoView(
                upgradeInfoModel.upgradeInformationData.appStoreTitle,
                upgradeInfoModel.upgradeInformationData.appStoreDesc,
                onDismiss = {
                    upgradeInfoModel.scope.launch {
                        upgradeInfoModel.scaffoldState.bottomSheetState.show()
                    }
                },
                bottomSheetState = bottomSheetState
            )
        },
        modifier = Modifier
            .background(
                color =
                dlsColors.semantic.background.surface.primary
            )
            .semantics { isTraversalGroup = true }
            .fillMaxSize()
            .clickable {
                // show() suspends, so it is launched on the model's scope; any tap on the scaffold
                // reopens the sheet.
                upgradeInfoModel.scope.launch {
                    upgradeInfoModel.scaffoldState.bottomSheetState.show()
                }
            },
        scaffoldState = upgradeInfoModel.scaffoldState,
        sheetPeekHeight = 0.dp,
        sheetMaxWidth = screenWidth.dp,
        sheetShape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp
        ),
        sheetContainerColor = dlsColors.semantic.background.surface.primary,
        sheetContentColor = dlsColors.semantic.background.surface.primary,
        sheetShadowElevation = 15.dp,
        topBar = {
            TopBar(
                upgradeInfoModel,
                modifier,
                closeBtnAccessibilityLabel.intValue,
                colorState
            )
        },
        containerColor = colorState,
        content = { paddingValues ->
            ScreenContent(
                upgradeInfoModel,
                modifier,
                paddingValues,
                isBottomSheetCollapsed
            )
        }

    )
}

@Composable
private fun TopBar(
    upgradeInfoModel: UpgradeInformationScreenModel,
    modifier: Modifier,
    closeBtnAccessibilityLabel: Int,
    iconBackgroundColor: Color
) {
    // With no onClose there is no close icon; the 8 dp spacer keeps the top bar from being empty.
    if (upgradeInfoModel.onClose != null) {
        // The click lambda re-reads onClose when tapped and relies on the null check above for the
        // !!.
        val btnData = NavigationIconData(
            dlsIconId = DlsIcons.icon_cross_bold,
            contentDescription = closeBtnAccessibilityLabel,
            accessibilityRole = UpgradeStrings.accessibility_close_icon_role
        ) { upgradeInfoModel.onClose!!.invoke() }
        NavigationIcon(
            modifier = modifier
                .semantics {
                    // A traversal index of -1 within the group set on the scaffold makes screen
                    // readers reach the close icon before other content.
                    traversalIndex = -1f
                }
                .clickable {
                    // Tapping the icon's wrapper also reopens the sheet, in addition to whatever
                    // NavigationIcon does with btnData.
                    upgradeInfoModel.scope.launch {
                        upgradeInfoModel.scaffoldState.bottomSheetState.show()
                    }
                },
            navigationIconData = btnData,
            iconBackgroundColor = iconBackgroundColor
        )
    } else {
        Spacer(modifier = Modifier.width(8.dp))
    }
}

@Composable
private fun ScreenContent(
    upgradeInfoModel: UpgradeInformationScreenModel,
    modifier: Modifier,
    paddingValues: PaddingValues,
    isCollapsed: Boolean
) {
    // Scrolling is allowed only while the sheet is partially expanded or hidden, so the list stays
    // still behind an expanded sheet.
    LazyColumnUtil(
        modifier,
        paddingValues,
        userScrollEnabled = isCollapsed,
        content = {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    UpgradeInformationCardView(upgradeInfoModel.upgradeInformationData)
                }
            }
            item {
                // Horizontal padding is 0 dp in portrait and 24 dp in any other orientation, so
                // the buttons are inset in landscape.
                Box(
                    modifier = Modifier.padding(
                        horizontal =
                        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT)
                            0.dp
                        else
                            24.dp,
                        vertical = 0.dp
                    ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Both button actions come straight from the model, so their labels and
                    // callbacks are defined by its caller.
                    ActionButtonsColumn(
                        modifier = Modifier,
                        positiveAction = upgradeInfoModel.positiveButton,
                        negativeAction = upgradeInfoModel.negativeButton
                    )
                }
            }
        })
}
