/*
 * Shows an upgrade-info screen inside a Material 3 bottom sheet scaffold whose sheet has no peek
 * height, so it is invisible until it expands, and then shows app store details. On each
 * composition the sheet's current value is read. That value sets the top bar and container color,
 * the state text passed into the sheet and the back button's accessibility label. It also sets
 * whether the main list scrolls and what is reported through onSheetStateChange. The main list
 * holds a centered title, a description and positive/negative action buttons. Taps on the scaffold
 * or top bar collapse the sheet using the coroutine scope carried in UpgradeInfoDescCardData, and
 * both back paths call its onBackPress.
 */
package com.philips.c2me.appupgrade.commonui

import android.content.res.Configuration

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle

import com.philips.c2me.appupgrade.composeviews.AppStoreInfoView

import app.ui.components.ActionButtonsColumn
import app.ui.components.NavigationIconData
import app.ui.components.NavigationTopBar

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import textviews.DescriptionText

import app.theme.DlsTheme as AppTheme

import valritra.R
import icons.R as IconsR

/**
 * This composable function is used to render UpgradeInfoDescCardView.
 * It is a scaffold that contains a top bar, an app store info view and a content of the upgrade info desc card.
 *
 * @param upgradeInfoDescCardData data class to hold data for UpgradeInfoDescCardView.
 * @param modifier modifier used for the top bar and the lazy column
 * @param onSheetStateChange called with true when the sheet is expanded and with false when it is partially expanded
 * <p>
 * Top bar is rendered using DescTopBar() composable function.
 * App store info view is rendered using AppStoreInfoView() composable function.
 * Content of the upgrade info desc card is rendered using DescriptionScreenContent() composable function.
 * </p>
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UpgradeInfoDescCardView(
    upgradeInfoDescCardData: UpgradeInfoDescCardData,
    modifier: Modifier = Modifier,
    onSheetStateChange: ((Boolean) -> Unit)? = null,
) {

    val context = LocalContext.current
    val colors = AppTheme.colors
    // Remembered color shared by the top bar and the scaffold container; the branches below
    // overwrite it during composition.
    var topBarColorState by remember { mutableStateOf(colors.semantic.background.surface.primary) }
    val configuration = LocalConfiguration.current
    // A plain local rebuilt on every composition; it stays empty when the sheet is in any value
    // other than PartiallyExpanded or Expanded.
    var screenTitleDesc = ""
    // remember returns the stored true, so this local starts at true on each composition and the
    // assignments below only affect the current pass.
    var shouldDimBackground = remember { true }
    // Holds a string resource id, not text; DescTopBar receives it as the back icon's content
    // description.
    var backBtnAccessibilityLabel by remember { mutableIntStateOf(R.string.accessibility_back_icon) }


    when {
        // With a peek height of 0 dp, PartiallyExpanded is the state in which the sheet is fully
        // out of view.
        upgradeInfoDescCardData.scaffoldState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded -> {
            topBarColorState = colors.semantic.background.surface.primary
            screenTitleDesc = context.getString(R.string.accessibility_bottom_sheet_collapsed)
            backBtnAccessibilityLabel = R.string.accessibility_back_icon_with_bottom_sheet_state
            // Restore the plain back button label after a while
            LaunchedEffect(Unit) {
                // 14000 ms is 14 seconds of the state-specific label before the plain one returns.
                delay(14000L)
                backBtnAccessibilityLabel = R.string.accessibility_back_icon
            }

            shouldDimBackground = true
            // Called during composition, so the host receives false on every recomposition while
            // collapsed, not only on the change of state.
            onSheetStateChange?.invoke(false)
        }

        // The expanded branch uses the base background color and resets the label at once, with no
        // timer.
        upgradeInfoDescCardData.scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded -> {
            topBarColorState = colors.semantic.background.base.primary
            screenTitleDesc = context.getString(R.string.accessibility_bottom_sheet_expanded)
            backBtnAccessibilityLabel = R.string.accessibility_back_icon
            shouldDimBackground = false
            onSheetStateChange?.invoke(true)

        }
    }

    // Reset the back button label whenever the screen is resumed
    val lifecycleState = LocalLifecycleOwner.current.lifecycle.currentState
    // currentState is read as a plain value, so this effect only reruns when a recomposition
    // happens to see a different lifecycle state.
    LaunchedEffect(key1 = lifecycleState) {
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> backBtnAccessibilityLabel = R.string.accessibility_back_icon
            else -> {}
        }
    }

    // Handles system back while this screen is composed; when onBackPress is null the safe call
    // skips it.
    BackHandler {
        upgradeInfoDescCardData.onBackPress?.invoke()
    }

    // The sheet is driven entirely by the scaffoldState in the data, so the caller can also expand
    // or collapse it from outside.
    BottomSheetScaffold(
        topBar = {
            DescTopBar(
                upgradeInfoDescCardData = upgradeInfoDescCardData,
                modifier = modifier,
                contentDesc = backBtnAccessibilityLabel,
                colorValue = topBarColorState
            )
        },

        scaffoldState = upgradeInfoDescCardData.scaffoldState,
        sheetPeekHeight = 0.dp,
        sheetContent = {
          AppStoreInfoView(
                title = upgradeInfoDescCardData.appStoreTitle,
                description = upgradeInfoDescCardData.appStoreDesc,
                onDismiss = {
                    upgradeInfoDescCardData.scope.launch {
                        // Dismissing returns to PartiallyExpanded, the collapsed state checked
                        // above, instead of hiding the sheet.
                        upgradeInfoDescCardData.scaffoldState.bottomSheetState.partialExpand()
                    }

                },
                bottomSheetState = screenTitleDesc
            )

        },
        sheetContainerColor = AppTheme.colors.semantic.background.surface.primary,
        sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        sheetContentColor = AppTheme.colors.semantic.background.surface.primary,
        sheetShadowElevation = 15.dp,
        containerColor = topBarColorState,
        modifier = Modifier
            .background(AppTheme.colors.semantic.background.surface.primary)
            .semantics {
                // Groups the scaffold's children for accessibility traversal, so the top bar's
                // traversalIndex of -1 orders it first within this group.
                isTraversalGroup = true
            }
            .clickable(onClick = {
                upgradeInfoDescCardData.scope.launch {
                    // A tap anywhere on the scaffold collapses the sheet; on an already collapsed
                    // sheet it still launches a partialExpand call.
                    upgradeInfoDescCardData.scaffoldState.bottomSheetState.partialExpand()
                }
            })
            .fillMaxSize(),
        sheetMaxWidth = configuration.screenWidthDp.dp,
        content = { innerPadding ->
            DescriptionScreenContent(
                upgradeInfoDescCardData = upgradeInfoDescCardData,
                modifier = modifier,
                innerPadding = innerPadding,
                shouldShowDim = shouldDimBackground
            )
        }
    )
}

/**
 * This composable function is used to render top bar of UpgradeInfoDescCardView
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DescTopBar(
    upgradeInfoDescCardData: UpgradeInfoDescCardData,
    modifier: Modifier,
    contentDesc: Int,
    colorValue: Color
) {

    // Without a back action no top bar is shown; an 8 dp spacer takes its place.
    if (upgradeInfoDescCardData.onBackPress != null) {
        NavigationTopBar(
            navigationIconData = NavigationIconData(
                dlsIconId = IconsR.drawable.icon_chevron_left_bold,
                contentDescription = contentDesc,
                accessibilityRole = R.string.accessibility_back_icon_role,
                onClick = {
                    upgradeInfoDescCardData.onBackPress.invoke()
                }
            ),
            modifier = modifier
                .semantics {
                    // Negative index places the top bar ahead of siblings that keep the default
                    // index of 0.
                    traversalIndex = -1f

                }.clickable(onClick = {
                    upgradeInfoDescCardData.scope.launch {
                        // Tapping the bar outside the back icon also collapses the sheet.
                        upgradeInfoDescCardData.scaffoldState.bottomSheetState.partialExpand()
                    }
                }),
            backgroundColor = colorValue
        )
    } else {
        Spacer(
            modifier = Modifier
                .height(8.dp)
        )
    }
}

/**
 * This composable function is used to render the content of UpgradeInfoDescCardView
 */
@Composable
private fun DescriptionScreenContent(
    upgradeInfoDescCardData: UpgradeInfoDescCardData,
    modifier: Modifier,
    innerPadding: PaddingValues,
    shouldShowDim: Boolean
) {
    // A bare Modifier reused as the starting chain for each item, kept separate from the caller's
    // modifier.
    val itemModifier = Modifier
    // shouldShowDim becomes userScrollEnabled. The list therefore scrolls while the sheet is
    // collapsed and is locked while it is expanded.
    LazyColumnUtil(
        modifier = modifier,
        innerPadding = innerPadding,
        userScrollEnabled = shouldShowDim,
        content =
        {
            item {
                // Upgrade Info
                Box(
                    modifier = itemModifier
                        .fillMaxSize()
                        .padding(bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // IntrinsicSize.Max gives the column the height of its tallest child's
                    // intrinsic measurement, inside 32 dp side padding.
                    Column(
                        modifier = itemModifier
                            .height(IntrinsicSize.Max)
                            .padding(horizontal = 32.dp)
                    ) {
                        UpgradeInfoTextView(upgradeInfoDescCardData)
                    }
                }
            }
            item {
                // Read inside the item so a rotation recomposes this item with the new padding.
                val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
                // Button Bar
                Box(
                    modifier = Modifier.padding(
                        horizontal = if (isPortrait) 0.dp else 24.dp,
                        vertical = 0.dp
                    )
                ) {
                    // Positive and negative actions come directly from the data;
                    // ActionButtonsColumn decides how they are laid out.
                    ActionButtonsColumn(
                        modifier = itemModifier,
                        positiveAction = upgradeInfoDescCardData.positiveButton,
                        negativeAction = upgradeInfoDescCardData.negativeButton,
                    )
                }
            }
        }
    )

}

/**
 * This composable function is used to render the Upgrade Info Text of the UpgradeInfoDescCardView
 */
@Composable
private fun UpgradeInfoTextView(upgradeInfoDescCardData: UpgradeInfoDescCardData){
    val context = LocalContext.current
    // Orientation decides the description's side padding below.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    Text(
        text = upgradeInfoDescCardData.title,
        color = AppTheme.colors.value.primary.dark,
        style = AppTheme.typography.headlineSmall,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                // Screen readers announce a fixed resource string instead of the visible title
                // text, and heading() lets users jump to it.
                contentDescription =
                    context.getString(R.string.upgrade_info_desc_screen_title)
                this.heading()
            }
    )
    Spacer(
        modifier = Modifier
            .height(8.dp)
    )
    // In landscape, 136 dp on each side removes 272 dp from the width. On an 800 dp row that
    // leaves 528 dp before the 32 dp column padding applies.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = if (isPortrait) 0.dp else 136.dp)
    ) {
        // The description text is passed through unchanged to the shared DescriptionText
        // component.
        DescriptionText(upgradeInfoDescCardData.desc)
    }
}
