/*
 * Base model for a product card state. Each getter returns a resource id, colour, progress value,
 * animation or flag for the card, and subclasses override the getters they need. Only
 * backgroundRes, actionRes, indicatorRes and countdownSeconds can change after construction,
 * through their setters. refresh, onAction and isSynced are hooks that here only log or return
 * false.
 */
package app.devicestate

import app.productcard.NavigationInfo
import com.philips.cdp.ohc.tuscany.home.product_card.states.AnimationTypes
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import handle.models.HandleAssetFactory

open class DeviceState {
    /**
     * Read once when the state is built, so a later change of the current handle does not reach an
     * existing state object.
     */
    private val titleRes = HandleAssetFactory.createCurrentHandle().name
    /**
     * -1 is the default for resource ids this base class does not supply.
     */
    private val subtitleRes = -1
    private val imageRes = -1
    private var backgroundRes = R.color.sync_background_grey
    private val progressRes = R.color.sync_background_grey
    private val progress = 0f
    private val animationImageRes = R.drawable.ic_device_optimal
    /**
     * A pair of time amount and string resource, both -1 here; SyncTimestampState fills it with a
     * computed label.
     */
    private val syncedLabel = Pair(-1, -1)
    private var actionRes = -1
    private val actionIconRes = R.drawable.ic_arrow_right_small
    private val animationType = AnimationTypes.NONE
    private var indicatorRes = -1
    /**
     * Level of the indicator drawable, the seconds left of a countdown.
     */
    private var countdownSeconds = 0
    private val buttonVisible = true

    open fun getTitleRes(): Int = titleRes

    open fun getSubtitleRes(): Int = subtitleRes

    open fun getImageRes(): Int = imageRes

    open fun getBackgroundRes(): Int = backgroundRes

    open fun setBackgroundRes(backgroundRes: Int) {
        this.backgroundRes = backgroundRes
    }

    open fun getProgressRes(): Int = progressRes

    open fun getProgress(): Float = progress

    open fun getAnimationImageRes(): Int = animationImageRes

    open fun getSyncedLabel(): Pair<Int, Int> = syncedLabel

    open fun getActionRes(): Int = actionRes

    open fun setActionRes(actionRes: Int) {
        this.actionRes = actionRes
    }

    open fun getActionIconRes(): Int = actionIconRes

    open fun getAnimationType(): AnimationTypes = animationType

    open fun getIndicatorRes(): Int = indicatorRes

    open fun setIndicatorRes(indicatorRes: Int) {
        this.indicatorRes = indicatorRes
    }

    open fun getCountdownSeconds(): Int = countdownSeconds

    /**
     * Not open, unlike the getter, so a subclass that overrides getCountdownSeconds may ignore
     * this value.
     */
    fun setCountdownSeconds(countdownSeconds: Int) {
        this.countdownSeconds = countdownSeconds
    }

    open fun isButtonVisible(): Boolean = buttonVisible

    /**
     * Null by default; subclasses return a NavigationInfo naming the screen or activity to open.
     */
    open fun getDestination(): NavigationInfo? {
        return null
    }

    open fun onAction() {
        TuscanyLog.i("DeviceState", "onClickNavigation")
    }

    open fun refresh() {
        TuscanyLog.i("DeviceState", "refreshState")
    }

    /**
     * False unless a subclass such as SyncingState overrides it.
     */
    open fun isSynced(): Boolean {
        return false
    }
}
