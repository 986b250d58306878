/*
 * Asset set for Viking. The class is open so OsloMediumHandle can reuse everything except brush
 * modes. It defines five firmware entries and five DFU pages under firmware/oslo/viking.
 */
package handle.models

import com.philips.ohc.sonicpro.R

open class VikingHandle : HandleAsset {

    override val name: Int = R.string.ONBG_EXPERT_CLEAN_FEATURE_TOUR
    override val modelName: String = "Viking"
    override val listImageRes: Int = 2131232082
    override val automaticImageRes: Int = 2131232266
    override val brushModesRes: Int = R.array.VikingBrushModes
    override val menuImageRes: Int = 2131232265
    override val connectImageRes: Int = 2131231068
    override val brushMismatchRes: Int = R.string.BRUS_MISMATCH_MESSAGE_VIKING
    override val dfuTitlesRes: Int = R.array.viking_dfu_titles
    override val dfuDescriptionsRes: Int = R.array.viking_dfu_descriptions
    /**
     * OsloMediumHandle inherits these entries unchanged, along with the firmware path.
     */
    override val dfuFirmwareRes: IntArray = intArrayOf(
        R.raw.oslodfu1, R.raw.oslodfu2, R.raw.oslodfu3, R.raw.oslodfu4, R.raw.oslodfu5
    )
    override val firmwarePath: String = "firmware/oslo/viking"

    /**
     * Four modes; OsloMediumHandle replaces this list with five.
     */
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "Gum Health", "Deep Clean Plus"
    )

    /**
     * Same five-step order as Osaka: ElviVik, mode pairing, replacement, sensor, progress report.
     * With size 5, the else branch is unreachable.
     */
    override val dfuPageNames: Array<String> = Array(5) {
        when (it) {
            0 -> "VikingDFUElviVikPage"
            1 -> "VikingDFUModePairPage"
            2 -> "VikingDFUElviVikReplacementPage"
            3 -> "VikingDFUSensorPage"
            4 -> "VikingDFUProgressReportPage"
            else -> ""
        }
    }
}
