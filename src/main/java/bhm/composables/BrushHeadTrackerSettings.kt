/*
 * Builds the brush-head tracker settings screen from a SmartBhmViewModel, reading its brush head,
 * DART check and DART status flows as Compose state. Once a brush head state is present, it shows
 * a header with back navigation, then a scrolling column with the shop link, the progress
 * indicator, the session count, the DART card for supported models and the learn-more menu. Clicks
 * go either to BrushHeadTrackerActions or straight to view-model calls. The no-internet alert
 * depends only on the DART check flag, whatever the brush head state.
 */
package bhm.composables

import android.util.Log

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import nebraska.elvivik.NebraskaModel

import com.philips.filament.components.button.DlsTextButton

import com.philips.cdp.ohc.tuscany.bhm.InputState
import com.philips.cdp.ohc.tuscany.bhm.SmartBhmViewModel
import com.philips.cdp.ohc.tuscany.bhm.data.DartStatus
import com.philips.cdp.ohc.tuscany.handle_controls.ui.HandleMenuType
import com.philips.cdp.ohc.tuscany.handle_controls.ui.MenuEntry
import com.philips.cdp.ohc.tuscany.nebraska.BhTypes
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.filament.components.button.DlsButtonSize
import com.philips.filament.components.button.DlsButtonVariant
import com.philips.ohc.sonicpro.R

import app.handlesettings.compose.CommonDlsIcon
import app.handlesettings.compose.ShadowedCardView
import app.handlesettings.compose.HandleSubMenuSelection

import app.elvivik.progress.ProgressBarStyleConfig
import app.elvivik.progress.createProgressConfig

import app.elvivik.support.SharingOptionsLoader

import app.theme.DlsTheme

import elvivik.ui.BrushHeadCommand
import elvivik.ui.BrushHeadTrackerActions
import elvivik.ui.DartCardInfo
import elvivik.ui.DlsAlertConfigData
import elvivik.ui.IconConfig

/**
 * These strings are test tags so UI tests can find each element; the replace button also uses its
 * tag as its content description.
 */
private const val LEARN_MORE_ABOUT_HEADER_TEXT = "bhmLearnMoreCardHeaderText"
private const val BHM_SESSION_REMAINING_TEXT = "bhmSessionRemainingText"
private const val BHM_SESSION_REMAINING_COUNT_TEXT = "bhmSessionRemainingCountText"
private const val SHOP_NOW_BUTTON = "bhmShopLinkText"
private const val SHOP_NOW_DLS_ICON = "bhmShopLinkClickDlsIcon"
private const val REPLACE_BRUSH_HEAD_BUTTON = "bhmIReplaceMyBhButton"
private const val SHARE_BUTTON_LABEL = "bhmShareLinkText"
private const val SHARE_BUTTON_ICON = "bhmShareLinkClickDlsIcon"

@Composable
fun DrawBrushHeadTrackerSettings(
    smartBhmViewModel: SmartBhmViewModel,
    brushHeadTrackerActions: BrushHeadTrackerActions
) {
    // Reading with by makes changes recompose this function, and this flag alone decides whether
    // the no-internet alert below is shown.
    val isDartCheckEnabled by smartBhmViewModel.dartCheckVisibleFlow.collectAsState()
    val brushHeadState = smartBhmViewModel.brushHeadFlow.collectAsState()
    val dartCheckState by smartBhmViewModel.dartCheckFlow.collectAsState()

    // While the brush head state is null, nothing but the alert can be drawn.
    if (brushHeadState.value != null) {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.handle_settings_bg))
                .fillMaxSize()
        ) {
            // The header's back arrow forwards to the onBackClick of the actions.
            BrushHeadNameAndLink(smartBhmViewModel) { brushHeadTrackerActions.onBackClick() }

            // Only this inner column scrolls, so the header above stays in place.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = dimensionResource(id = R.dimen.reg_dimen_24dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ShopButton is an extension on ColumnScope, which is why it must be called inside
                // this Column.
                ShopButton(smartBhmViewModel) { brushHeadTrackerActions.onShopNowClicked() }

                ToothBrushProgressState(smartBhmViewModel)
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_25dp)))
                BhSessionRemainingCount(smartBhmViewModel)
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_24dp)))
                // Display DART card if needed
                if (smartBhmViewModel.isModelSupported()) {
                    // The status flow is collected only while the model is supported; if
                    // isModelSupported turns false, the collection leaves the composition together
                    // with the card.
                    val dartCardState by smartBhmViewModel.dartStatusStateFlow.collectAsState()
                    // dartCheckState is passed as whether a reorder count refresh is running, and
                    // dartCardConfig turns the status into the card's texts, colors and link
                    // image.
                    ShowDartCard(
                        dartCardInfo = dartCardConfig(
                            dartCardState = dartCardState,
                            smartBhmViewModel = smartBhmViewModel
                        ),
                        isSmartReOrderCountRefreshRunning = dartCheckState,
                        onDartArrowClick = { dartStatus ->
                            brushHeadTrackerActions.onDartClicked(dartStatus)
                        },
                        onHyperLinkClick = { brushHeadTrackerActions.onLinkClick() })
                }
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_12dp)))
                LearnMoreCard(smartBhmViewModel)
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_14dp)))
            }
        }
    }

    // Show no internet alert if needed
    if (isDartCheckEnabled) {
        ShowNoInternetAlert(smartBhmViewModel)
    }
}

/**
 * Every icon built here shares the dark blue progress color and a 16dp size; only the drawable and
 * the test tag differ.
 */
@Composable
fun getIconConfig(@DrawableRes iconId: Int, testTag: String): IconConfig {
    return IconConfig(
        iconResId = iconId,
        color = colorResource(R.color.brush_head_progress_bar_blue_dark),
        testTag = testTag,
        iconSize = dimensionResource(id = R.dimen.reg_dimen_16dp)
    )
}

@Composable
fun getLearnMoreMenuItems(): List<MenuEntry.SubMenuSelection> {
    // LearnMoreCard matches the menuOrder values 0, 1 and 2 to pick its view-model call, so a new
    // entry needs a matching branch there.
    return listOf(
        MenuEntry.SubMenuSelection(
            type = HandleMenuType.SUB_MENU,
            title = stringResource(id = R.string.BRUS_MY_HEADS),
            menuOrder = 0
        ),
        MenuEntry.SubMenuSelection(
            type = HandleMenuType.SUB_MENU,
            title = stringResource(id = R.string.SMART_BH_LEARN_MORE_WHY_WHEN_REPLACE),
            menuOrder = 1
        ),
        MenuEntry.SubMenuSelection(
            type = HandleMenuType.SUB_MENU,
            title = stringResource(id = R.string.SMART_BH_LEARN_MORE_HOW_SESSION),
            menuOrder = 2
        )
    )
}

/**
 * When brushHeadInfo is null, a new fallback model is built on each call rather than shared
 * between callers.
 */
fun getBrushHeadInfoOrDefault(smartBhmViewModel: SmartBhmViewModel): NebraskaModel {
    // Unknown brush heads are shown as a non-smart brush head with the default image
    return smartBhmViewModel.brushHeadInfo
        ?: NebraskaModel(R.string.BRUS_NON_SMART_BH, 2131232238, "")
}

@Composable
private fun BrushHeadNameAndLink(
    smartBhmViewModel: SmartBhmViewModel,
    onBackClick: () -> Unit,
) {
    // Falls back to the non-smart brush head name
    var brushHeadModelId = stringResource(id = R.string.BRUS_NON_SMART_BH)
    // The title starts as the non-smart text. It is replaced by the model's brushHeadNameId text
    // only when a brush head state exists and the model's type is not NON_SMART_BH.
    val brushHeadState = smartBhmViewModel.brushHeadFlow.collectAsState().value

    if (brushHeadState != null) {
        val modelForUi = getBrushHeadInfoOrDefault(smartBhmViewModel)
        brushHeadModelId = if (modelForUi.bhType == BhTypes.NON_SMART_BH) {
            brushHeadModelId
        } else {
            stringResource(id = modelForUi.brushHeadNameId)
        }
    }
    // This logs the chosen title on every recomposition.
    Log.i("DrawElviVikTrackerSettings", "ElviVikNameAndLink: $brushHeadModelId")
    DrawHeaderWithBackNavigation(title = brushHeadModelId) {
        onBackClick()
    }
}

@Composable
fun UpdateNonRfidBhUi(smartBhmViewModel: SmartBhmViewModel) {
    val brushHeadState by smartBhmViewModel.brushHeadFlow.collectAsState()
    // The replace button appears only when a brush head state exists and the view model reports a
    // non-smart head, so smart heads never get it here.
    brushHeadState?.let {
        if (smartBhmViewModel.isNonSmartBrushHead()) {
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_32dp)))
            DlsTextButton(
                text = stringResource(R.string.PROGG_REPLACE_BH),
                variant = DlsButtonVariant.QuietOutline,
                size = DlsButtonSize.Dense,
                onClick = { smartBhmViewModel.requestBrushHeadReplaced() },
                modifier = Modifier
                    .semantics {
                        // One constant serves as both content description and test tag, and the
                        // Button role lets accessibility services announce the element as a
                        // button.
                        contentDescription = REPLACE_BRUSH_HEAD_BUTTON
                        testTag = REPLACE_BRUSH_HEAD_BUTTON
                        role = Role.Button
                    },
                contentPadding = PaddingValues(
                    horizontal = dimensionResource(id = R.dimen.sol_intro_margin_42),
                    vertical = dimensionResource(id = R.dimen.reg_dimen_12dp)
                ),
            )
        }
    }
}

@Composable
private fun ToothBrushProgressState(smartBhmViewModel: SmartBhmViewModel) {
    // getProgressBarStyleConfig maps these three values, in order, to the indicator size, the
    // inner image size and a stroke width of 50.
    val progressBarStyle =
        getProgressBarStyleConfig(
            R.dimen.home_image_banner_max_height,
            R.dimen.onboarding_200dp,
            50f
        )

    // The state is passed to createProgressConfig as it is, without a null check.
    val brushHeadState = smartBhmViewModel.brushHeadFlow.collectAsState().value

    // The image comes from the brush head info, or from the fallback model when that info is null.
    val brushHeadModelId = getBrushHeadInfoOrDefault(smartBhmViewModel).image
    BrushHeadProgressIndicator(
        config = brushHeadState.createProgressConfig(
            // Non-smart brush heads use the default image
            brushHeadImage = if (smartBhmViewModel.isNonSmartBrushHead()) 2131232238 else brushHeadModelId,
            progressBarStyle
        )
    )
}

@Composable
private fun LearnMoreCard(smartBhmViewModel: SmartBhmViewModel) {
    CommonHeaderText(
        stringResource(R.string.SMART_BH_MORE_ABOUT),
        LEARN_MORE_ABOUT_HEADER_TEXT,
    )
    ShadowedCardView(modifier = Modifier.fillMaxWidth()) {
        // Each entry's click is routed by its menuOrder; any value other than 0, 1 or 2 only logs
        // and does nothing else.
        getLearnMoreMenuItems().forEach { menu ->
            HandleSubMenuSelection(
                item = menu,
                onSubMenuClick = { // Handle menu selection log
                    TuscanyLog.d(
                        "DrawElviVikTrackerSettings",
                        "go to this menu selection: " + menu.type
                    )
                    when (menu.menuOrder) {
                        0 -> {
                            smartBhmViewModel.openMyBrushHeads()
                        }
                        1 -> {
                            smartBhmViewModel.openBrushHeadFragment()
                        }
                        2 -> {
                            smartBhmViewModel.openBrushHeadInfo()
                        }
                    }
                }
            )
        }
    }
}

/**
 * Shows a left-aligned secondary header, tagged with the given test tag for UI tests.
 */
@Composable
fun CommonHeaderText(titleText: String, testTag: String) {
    Text(
        text = titleText,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(vertical = dimensionResource(id = R.dimen.reg_dimen_12dp))
            .semantics { this.testTag = testTag },
        color = colorResource(R.color.black_secondary),
        textAlign = TextAlign.Start,
        style = DlsTheme.typography.bodyMediumEmphasized
    )
}

/**
 * trackWidth and trackHeight are dimension resource ids, resolved here to the indicator size and
 * the inner image size, and trackProgress becomes the stroke width. The threshold is fixed at
 * 0.078: a progress of 0.05 is at or below it and draws in the orange pair, while 0.5 stays blue.
 */
@Composable
fun getProgressBarStyleConfig(
    trackWidth: Int,
    trackHeight: Int,
    trackProgress: Float
): ProgressBarStyleConfig {
    return ProgressBarStyleConfig(
        pbSize = dimensionResource(id = trackWidth),
        pbInnerBhImageSize = dimensionResource(id = trackHeight),
        pbStrokeWidth = trackProgress,
        pbThresholdPercentage = 0.078f,
        pbPrimaryLightColor = colorResource(R.color.brush_head_progress_bar_blue_light),
        pbPrimaryDarkColor = colorResource(R.color.brush_head_progress_bar_blue_dark),
        pbSecondaryLightColor = colorResource(R.color.brush_head_progress_bar_orange_light),
        pbSecondaryDarkColor = colorResource(R.color.brush_head_progress_bar_orange_dark),
    )
}

/**
 * Only Confirmed and Cancelled pick their own card; every other value, null included, yields the
 * active card. For example, a null status gives DartStatus.ACTIVE with the re-order active text.
 */
private fun dartCardConfig(dartCardState: BrushHeadCommand?, smartBhmViewModel: SmartBhmViewModel): DartCardInfo {
    return when {
        // Confirmed maps to the inactive sign-up card, which sets no subText and takes its info
        // text from getInputState.
        dartCardState == BrushHeadCommand.Confirmed -> {
            DartCardInfo(
                statusColor = R.color.smart_brush_head_reorder_status_inactive,
                status = R.string.DART_SMART_BH_STATE_INACTIVE,
                title = R.string.DART_SIGN_UP_NOW,
                dartInfoText = smartBhmViewModel.getInputState(),
                linkImage = R.drawable.icon_chevron_right_bold,
                dartStatus = DartStatus.INACTIVE,
            )
        }

        // Cancelled maps to the incomplete card with the orange status color and an external-link
        // icon.
        dartCardState == BrushHeadCommand.Cancelled -> {
            DartCardInfo(
                statusColor = R.color.brush_head_progress_bar_orange_dark,
                status = R.string.DART_SMART_BH_STATE_INCOMPLETE,
                title = R.string.DART_DONT_MISS_OUT,
                dartInfoText = InputState.Resource(R.string.DART_DONT_MISS_OUT_DESC),
                subText = R.string.DART_SMART_BH_RE_ORDER_INFO_SUBTEXT,
                linkImage = R.drawable.icon_new_window_bold,
                dartStatus = DartStatus.INCOMPLETE,
            )
        }
        else -> {
            // Active
            DartCardInfo(
                statusColor = R.color.smart_brush_head_reorder_status_active,
                status = R.string.DART_SMART_BH_STATE_ACTIVE,
                title = R.string.DART_SMART_BH_RE_ORDER_STATUS,
                dartInfoText = InputState.Resource(R.string.DART_SMART_BH_RE_ORDER_ACTIVE_TEXT),
                subText = R.string.DART_SMART_BH_RE_ORDER_INFO_SUBTEXT,
                linkImage = R.drawable.icon_new_window_bold,
                dartStatus = DartStatus.ACTIVE,
            )
        }
    }
}

/**
 * The icon and the text both call onShareClick, so either one is a tap target for the same action.
 */
@Composable
fun ShareOptionForChina(
    onShareClick: () -> Unit,
) {
    // Row with Icon + Clickable Text ("share" + link)
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        getIconConfig(R.drawable.icon_share_ios, SHARE_BUTTON_ICON).let { icon ->
            CommonDlsIcon(icon, onClick = { onShareClick() })
        }
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.rag_dimen_2dp)))
        Text(
            text = stringResource(R.string.SHARE_BUTTON_TITLE),
            modifier = Modifier
                .clickable {
                    onShareClick()
                }
                .semantics {
                    this.testTag = SHARE_BUTTON_LABEL
                },
            color = colorResource(
                R.color.brush_head_progress_bar_blue_dark
            ),
            style = DlsTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun ColumnScope.ShopButton(
    smartBhmViewModel: SmartBhmViewModel,
    onBhShopClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted spacer takes all free width and pushes the shop link to the end of the row.
        // When the link is hidden, the row holds only the spacer.
        Spacer(
            modifier = Modifier
                .weight(weight = 1f)
        )

        // Show the shop link only when the view model allows it
        if (smartBhmViewModel.shouldShowBhShopButton()) {
            val shopNowLinkStyle = DlsTheme.typography.bodyMedium
            ShopNowLinkView(shopNowLinkStyle) { onBhShopClick() }
        }
    }
}

/**
 * Emits the icon, a gap and the text straight into the caller's layout, so the caller's Row
 * arranges them. Tapping either the icon or the text calls onShopLinkClick.
 */
@Composable
fun ShopNowLinkView(
    style: TextStyle,
    onShopLinkClick: () -> Unit
) {
    getIconConfig(
        R.drawable.icon_new_window,
        SHOP_NOW_DLS_ICON
    ).let { icon ->
        CommonDlsIcon(icon, onClick = { onShopLinkClick() })
    }
    Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.rag_dimen_2dp)))
    Text(
        text = stringResource(id = R.string.DART_SHOP_BH),
        color = colorResource(R.color.brush_head_progress_bar_blue_dark),
        style = style,
        modifier = Modifier
            .clickable { onShopLinkClick() }
            .semantics {
                this.testTag = SHOP_NOW_BUTTON
            }
    )
}

/**
 * The dialog's callback calls hideDartCheck, and the dialog stays composed for as long as the
 * caller's DART check flag is set.
 */
@Composable
fun ShowNoInternetAlert(smartBhmViewModel: SmartBhmViewModel) {
    CustomDlsAlertDialog(getNoInternetNotification(), {
        smartBhmViewModel.hideDartCheck()
    })
}

/**
 * Besides the count, this also places the non-smart replace button and, where enabled, the China
 * share option, so those elements move with this function.
 */
@Composable
private fun BhSessionRemainingCount(smartBhmViewModel: SmartBhmViewModel) {
    val brushHead = smartBhmViewModel.brushHeadFlow.collectAsState().value
    // Without a known brush head the full default session count is shown
    val sessionRemainingCount = brushHead?.sessionLeftCount ?: 180
    Text(
        text = sessionRemainingCount.toString(),
        modifier = Modifier
            .semantics { testTag = BHM_SESSION_REMAINING_COUNT_TEXT },
        style = DlsTheme.typography.displaySmall
    )
    // Show the remaining text
    Text(
        text = when {
            // A count of 0 or less asks for a replacement. For example, 0 shows the replace text
            // and 12 shows the remaining text.
            sessionRemainingCount < 1 -> {
                stringResource(id = R.string.BHM_SESSION_REPLACE_BRUSH_HEAD)
            }

            else -> {
                stringResource(id = R.string.BHM_SESSIONS_REMAINING)
            }
        },
        modifier = Modifier
            .semantics { testTag = BHM_SESSION_REMAINING_TEXT },
        style = DlsTheme.typography.bodyMedium,
    )

    UpdateNonRfidBhUi(smartBhmViewModel)

    // China share option
    val sharingOptionsLoader = SharingOptionsLoader()
    // A new SharingOptionsLoader is made on every recomposition, and the China check runs each
    // time with the current context.
    val context = LocalContext.current
    if (sharingOptionsLoader.isChinaSharingEnabled(context)) {
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.reg_dimen_24dp)))

        // The sharing option is loaded on each tap rather than up front, and only its token is
        // handed on.
        ShareOptionForChina {
            // The "elviVikMonitor" key selects the sharing option whose url is handed to
            // openBrushHeadMonitor.
            val brushHeadMonitorSharingOption =
                sharingOptionsLoader.loadSharingOption(
                    context,
                    "elviVikMonitor"
                )
            smartBhmViewModel.openBrushHeadMonitor(
                brushHeadMonitorSharingOption.token
            )
        }
    }
}

/**
 * Sets up the no-internet dialog used by ShowNoInternetAlert, with a title, a message, an OK
 * button and a test tag for each.
 */
fun getNoInternetNotification(): DlsAlertConfigData {
    return DlsAlertConfigData(
        titleResId = R.string.HOME_NO_INTERNET_NOTIFICATION_TITLE,
        descResId = R.string.HOME_NO_INTERNET_NOTIFICATION_MESSAGE,
        primaryButtonResId = R.string.OK,
        titleTestTag = "BHMNoInternetDeleteTitle",
        descTestTag = "BHMNoInternetDeleteDesc",
        primaryButtonTestTag = "BHMNoInternetDeleteButton",
    )
}
