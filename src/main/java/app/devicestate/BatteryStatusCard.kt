/*
 * A device-state card shown after a sync, built from a pair of countdown seconds and a Power
 * level. Constructing it removes the pending TROUBLESHOOT_SYNC blocking task and applies the
 * level. applyBatteryLevel picks the unified or the legacy icon set, and both paths end in
 * applyAmberBattery or applyGreenBattery, which set the indicator and the background color. The
 * subtitle, image, animation image, label and destination getters return fixed values.
 */
package app.devicestate

import app.blocking.BlockingTaskManager
import app.productcard.NavigationInfo
import com.philips.cdp.ohc.tuscany.home.product_card.NavigationType
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.cdp.ohc.tuscany.views.session.Battery.Power
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.ohc.sonicpro.R

class BatteryStatusCard(blockingTaskQueue: BlockingTaskManager, batteryLevel: Pair<Int, Power>) : DeviceState() {
    private var iconResId = R.drawable.ic_phileo
    private var statusText: Pair<Int, Int> = Pair(-1, R.string.JUST_SYNCED)
    private var actionTextResId = R.string.VIEW_DASHBOARD
    private var actionIconResId = R.drawable.just_synced_checkmark

    init {
        // The task is removed by its enum ordinal, not by the enum value.
        blockingTaskQueue.remove(BlockingTaskTypes.TROUBLESHOOT_SYNC.ordinal)
        setBatteryLevel(batteryLevel)
    }

    private fun applyLegacyBatteryIcon(power: Power) {
        // Legacy icons use two drawables per color: LOW and NONE map to the second and first amber
        // levels, and GOOD and FULL map to the first and second green levels.
        return when (power) {
            Power.LOW -> applyAmberBattery(R.drawable.battery_level_second_amber)
            Power.NONE -> applyAmberBattery(R.drawable.battery_level_first_amber)
            Power.GOOD -> applyGreenBattery(R.drawable.battery_level_first_green)
            Power.FULL -> applyGreenBattery(R.drawable.battery_level_second_green)
        }
    }

    private fun applyBatteryIcon(power: Power) {
        // Unified mode uses one drawable for every level, so only the background color tells LOW
        // and NONE (amber) from GOOD and FULL (green).
        return when (power) {
            Power.LOW -> applyAmberBattery(R.drawable.battery_level)
            Power.NONE -> applyAmberBattery(R.drawable.battery_level)
            Power.GOOD -> applyGreenBattery(R.drawable.battery_level)
            Power.FULL -> applyGreenBattery(R.drawable.battery_level)
        }
    }

    private fun applyBatteryLevel(power: Power) {
        if (ConnectedProductHelper.usesUnifiedBatteryIcon()) {
            applyBatteryIcon(power)
        } else
            applyLegacyBatteryIcon(power)
    }

    private fun applyAmberBattery(batteryStatusIconResId: Int) {
        setIndicatorRes(batteryStatusIconResId)
        setBackgroundRes(R.color.battery_level_background_amber)
    }

    private fun applyGreenBattery(batteryStatusIconResId: Int) {
        setIndicatorRes(batteryStatusIconResId)
        setBackgroundRes(R.color.battery_level_background_green)
    }

    override fun getDestination(): NavigationInfo {
        return NavigationInfo(
            "REGULAR_USE",
            NavigationType.TAB
        )
    }

    override fun getSubtitleRes(): Int {
        return actionTextResId
    }

    override fun getImageRes(): Int {
        return actionIconResId
    }

    override fun getAnimationImageRes(): Int {
        return iconResId

    }

    override fun getSyncedLabel(): Pair<Int, Int> {
        return statusText

    }

    /**
     * Can be called again to update the card. The pair's first value goes to setCountdownSeconds,
     * and its second value picks the icon and background.
     */
    fun setBatteryLevel(batteryLevel: Pair<Int, Power>) {
        setCountdownSeconds(batteryLevel.first)
        applyBatteryLevel(batteryLevel.second)
    }
}
