/*
 * Describes five troubleshooting cards as fixed sets of colour, string and drawable resource ids
 * plus a page name, exposed through the BaseInfoUiInfo interface. Because the class is sealed, a
 * when over TroubleshootItem can cover all five cards without an else branch. The subclasses are
 * plain classes, not objects, and nothing overrides equals, so two separately built instances of
 * the same card compare unequal even though they hold the same values.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot

import baselayout.BaseInfoUiInfo
import com.philips.cdp.ohc.tuscany.home.product_card.screens.BottomWidgetTypes
import com.philips.ohc.sonicpro.R

/**
 * Subclasses fix every value. The overrides below only expose the private constructor parameters
 * under BaseInfoUiInfo names. buttonTextResId defaults to -1, but every subclass here passes its
 * own. isBackgroundColorLight defaults to true.
 */
sealed class TroubleshootItem(
    private val backgroundColor: Int,
    override val icon: Pair<Int, Boolean>,
    private val titleText: Int,
    private val description: Int,
    override val bottomWidgetType: BottomWidgetTypes,
    private val buttonTextResId: Int = -1,
    private val isBackgroundColorLight: Boolean = true,
    private val closeButtonResID: Int,
    override val pageName: String
) : BaseInfoUiInfo {
    override val descriptionResource: Int
        get() = description

    override val titleResource: Int
        get() = titleText

    override val buttonTextResource: Int
        get() = buttonTextResId

    /**
     * False for the three cards on bluetooth_bg, which pass it explicitly; true for the two cards
     * on data_sync_reconnect_background, which rely on the default.
     */
    override val isLightStatusBar: Boolean
        get() = isBackgroundColorLight

    override val closeIconResource: Int
        get() = closeButtonResID

    override val backgroundColorResource: Int
        get() = backgroundColor

    /**
     * Dark styling shared with RepairingItem and ResetBluetoothItem: bluetooth_bg, btn_stop close
     * icon and a false icon flag. Its button text is the support string rather than
     * BRUS_TRY_AGAIN.
     */
    class CustomerSupportItem : TroubleshootItem(
        backgroundColor = R.color.bluetooth_bg,
        icon = Pair(2131231131, false),
        titleText = R.string.DATA_SYNC_SUPPORT_TITLE,
        description = R.string.DATA_SYNC_SUPPORT_DESC,
        bottomWidgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.DATA_SYNC_SUPPORT_BUTTON,
        isBackgroundColorLight = false,
        closeButtonResID = R.drawable.btn_stop,
        pageName = "Customer Support"
    )

    /**
     * The only card whose button text is the go-to-settings string. Its other styling matches
     * CustomerSupportItem.
     */
    class RepairingItem : TroubleshootItem(
        backgroundColor = R.color.bluetooth_bg,
        icon = Pair(2131232327, false),
        titleText = R.string.DATA_SYNC_PAIRING_TITLE,
        description = R.string.DATA_SYNC_PAIRING_DESC,
        bottomWidgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.NOTIFICATION_PAGE_GO_TO_SETTINGS,
        isBackgroundColorLight = false,
        closeButtonResID = R.drawable.btn_stop,
        pageName = "Repairing Toothbrush"
    )

    /**
     * Light styling shared with SyncFailureItem: data_sync_reconnect_background, ic_close close
     * icon, a true icon flag and the default light status bar.
     */
    class ResetToothbrushItem : TroubleshootItem(
        backgroundColor = R.color.data_sync_reconnect_background,
        icon = Pair(2131232311, true),
        titleText = R.string.DATA_SYNC_TOOTHBRUSH_RESET_TITLE,
        description = R.string.DATA_SYNC_TOOTHBRUSH_RESET_DESC,
        bottomWidgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.BRUS_TRY_AGAIN,
        closeButtonResID = R.drawable.ic_close,
        pageName = "Reset Toothbrush"
    )

    /**
     * Styled like CustomerSupportItem, but its button text is the try-again string used by
     * ResetToothbrushItem and SyncFailureItem.
     */
    class ResetBluetoothItem : TroubleshootItem(
        backgroundColor = R.color.bluetooth_bg,
        icon = Pair(2131230959, false),
        titleText = R.string.DATA_SYNC_BLUETOOTH_RESET_TITLE,
        description = R.string.DATA_SYNC_BLUETOOTH_RESET_DESC,
        bottomWidgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.BRUS_TRY_AGAIN,
        isBackgroundColorLight = false,
        closeButtonResID = R.drawable.btn_stop,
        pageName = "Reset Bluetooth"
    )

    /**
     * The page name does not follow the class name, so any code that matches on pageName must use
     * this exact string.
     */
    class SyncFailureItem : TroubleshootItem(
        backgroundColor = R.color.data_sync_reconnect_background,
        icon = Pair(2131232341, true),
        titleText = R.string.DATA_SYNC_FAILURE_TITLE,
        description = R.string.DATA_SYNC_FAILURE_DESC,
        bottomWidgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.BRUS_TRY_AGAIN,
        closeButtonResID = R.drawable.ic_close,
        pageName = "Something not right",
    )

}
