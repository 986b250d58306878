/*
 * Full asset set for the Osaka handle, which implements HandleAsset directly instead of inheriting
 * from another handle. It defines images, five brush modes, and a five-step DFU setup under
 * firmware/osaka.
 */
package handle.models

import com.philips.ohc.sonicpro.R

class OsakaHandle : HandleAsset {

    override val name: Int = R.string.ONBG_OSAKA_FEATURE_TOUR
    override val modelName: String = "Osaka"
    override val listImageRes: Int = R.drawable.manual_connect_ob_2_8_img_osaka_00
    override val automaticImageRes: Int = R.drawable.img_osaka_medium
    override val brushModesRes: Int = R.array.OsakaBrushModes
    override val menuImageRes: Int = R.drawable.osaka_my_product_menu_2_4_osaka_00
    override val connectImageRes: Int = R.drawable.connectivity_co_2_3b_osaka_00
    override val brushMismatchRes: Int = R.string.BRUS_MISMATCH_MESSAGE_OSAKA
    override val dfuTitlesRes: Int = R.array.osaka_dfu_titles
    override val dfuDescriptionsRes: Int = R.array.osaka_dfu_descriptions
    /**
     * Five firmware entries, one for each of the five names in dfuPageNames below.
     */
    override val dfuFirmwareRes: IntArray = intArrayOf(
        R.raw.osakadfu1, R.raw.osakadfu2, R.raw.osakadfu3, R.raw.osakadfu4, R.raw.osakadfu5
    )
    override val firmwarePath: String = "firmware/osaka"

    /**
     * These names are kept separately from brushModesRes; nothing here ties the two together, so
     * each must be edited on its own.
     */
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "White Plus", "Gum Health", "Deep Clean Plus"
    )

    /**
     * Pages are built by index; for example, index 2 gives OsakaDFUElviVikReplacementPage. With
     * size 5, the else branch cannot be reached.
     */
    override val dfuPageNames: Array<String> = Array(5) {
        when (it) {
            0 -> "OsakaDFUElviVikPage"
            1 -> "OsakaDFUModePairPage"
            2 -> "OsakaDFUElviVikReplacementPage"
            3 -> "OsakaDFUSensorPage"
            4 -> "OsakaDFUProgressReportPage"
            else -> ""
        }
    }

}
