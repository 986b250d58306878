/*
 * Describes the three DART setup result widgets as fixed sets of resource IDs and page names that
 * a BaseInfoLayout binds. The sealed base keeps each constructor value private and exposes it
 * unchanged through the BaseInfoUiInfo overrides, so a subclass only chooses values. The defaults
 * are -1 for no button text and false for isLightStatusBar.
 */
package mivavo

import com.philips.cdp.ohc.tuscany.home.product_card.screens.BottomWidgetTypes
import com.philips.ohc.sonicpro.R
import baselayout.BaseInfoUiInfo

/**
 * Represents different configuration for Bottom widget.
 */
sealed class BottomWidgetConfig(
    private val backgroundColor : Int,
    override val icon : Pair<Int, Boolean>,
    private val titleText : Int,
    private val description : Int,
    private val widgetType : BottomWidgetTypes,
    private val buttonTextResId : Int = -1,
    private val backgroundLight : Boolean = false,
    private val closeButtonResId : Int,
    override val pageName : String
) : BaseInfoUiInfo {

    override val descriptionResource get() = description

    override val titleResource get() = titleText

    override val buttonTextResource get() = buttonTextResId

    /**
     * No subclass passes backgroundLight, so this is false for all three.
     */
    override val isLightStatusBar get() = backgroundLight

    override val bottomWidgetType : BottomWidgetTypes get() {
        return widgetType
    }

    override val closeIconResource get() = closeButtonResId

    override val backgroundColorResource get() = backgroundColor

    /**
     * Shares its title, button text and close icon with SkillFailureConfig; only the description
     * and page name differ.
     */
    class RevokeErrorConfig : BottomWidgetConfig(
        icon = Pair(R.drawable.status_error, false),
        backgroundColor = R.color.dart_background,
        titleText = R.string.DART_SETUP_FAILURE_TITLE,
        description = R.string.Dart_deregister_failure_description,
        widgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.BRUS_TRY_AGAIN,
        closeButtonResId = R.drawable.btn_stop,
        pageName = "Dart Revoke Error"
    )

    class SkillFailureConfig : BottomWidgetConfig(
        icon = Pair(R.drawable.status_error, false),
        backgroundColor = R.color.dart_background,
        titleText = R.string.DART_SETUP_FAILURE_TITLE,
        description = R.string.DART_SETUP_FAILURE_DESC,
        widgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.BRUS_TRY_AGAIN,
        closeButtonResId = R.drawable.btn_stop,
        pageName = "DART Skill Failure"
    )

    /**
     * The one success state: an active status icon and a continue button instead of try again.
     */
    class SkillEnabledConfig : BottomWidgetConfig(
        icon = Pair(R.drawable.status_active, false),
        backgroundColor = R.color.dart_background,
        titleText = R.string.DART_SETUP_SUCCESS_TITLE,
        description = R.string.DART_SETUP_SUCCESS_DESC,
        widgetType = BottomWidgetTypes.BUTTON,
        buttonTextResId = R.string.TXT_CONTINUE,
        closeButtonResId = R.drawable.btn_stop,
        pageName = "DART Skill Enabled"
    )
}
