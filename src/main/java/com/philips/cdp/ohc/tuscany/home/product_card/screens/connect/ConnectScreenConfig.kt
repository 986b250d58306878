/*
 * Maps each connect-screen variant to the resource ids and flags that BaseInfoUiInfo exposes. The
 * constructor keeps them private, and the overriding getters forward them unchanged.
 */
package com.philips.cdp.ohc.tuscany.home.product_card.screens.connect

import baselayout.BaseInfoUiInfo
import com.philips.cdp.ohc.tuscany.home.product_card.screens.BottomWidgetTypes
import com.philips.ohc.sonicpro.R

/**
 * Sealed, so every variant is declared here; buttonTextResId defaults to -1 and
 * isBackgroundColorLight to true when a variant omits them.
 */
sealed class ConnectScreenConfig(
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

    override val isLightStatusBar: Boolean
        get() = isBackgroundColorLight

    override val closeIconResource: Int
        get() = closeButtonResID

    override val backgroundColorResource: Int
        get() = backgroundColor

    /**
     * Omits buttonTextResId, so buttonTextResource returns -1, and keeps the light status bar
     * default; the icon pair's flag is true.
     */
    class SearchingConfig : ConnectScreenConfig(
        backgroundColor = R.color.data_sync_reconnect_background,
        icon = R.drawable.spinner_animation to true,
        titleText = R.string.DATA_SYNC_SEARCHING_TITLE,
        description = R.string.DATA_SYNC_SEARCHING_DESC,
        bottomWidgetType = BottomWidgetTypes.SPINNER,
        closeButtonResID = R.drawable.ic_close,
        pageName = "Searching Toothbrush"
    )
}
