/*
 * Describes, as resource ids and flags, everything BaseInfoLayout needs to draw one info screen.
 */
package baselayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.philips.cdp.ohc.tuscany.home.product_card.screens.BottomWidgetTypes

interface BaseInfoUiInfo {
    /**
     * first is the drawable id; second chooses between the gif view and the static icon view in
     * BaseInfoLayout.bindIcon.
     */
    @get:DrawableRes
    val icon: Pair<Int, Boolean> //Boolean to know if the resource is gif or not

    @get:StringRes
    val titleResource: Int

    @get:StringRes
    val descriptionResource: Int

    @get:ColorRes
    val backgroundColorResource: Int

    @get:DrawableRes
    val closeIconResource: Int

    @get:StringRes
    val buttonTextResource: Int

    /**
     * Sent to the analytics tracker on each bind.
     */
    val pageName: String

    val bottomWidgetType: BottomWidgetTypes

    /**
     * Sent with the background color to the status-bar callback.
     */
    val isLightStatusBar: Boolean
}
