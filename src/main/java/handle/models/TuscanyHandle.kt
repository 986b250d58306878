/*
 * Asset set for Tuscany, which implements HandleAsset directly. It shares Shanghai's DFU titles,
 * descriptions and firmware entries but defines no DFU pages.
 */
package handle.models

import com.philips.ohc.sonicpro.R

class TuscanyHandle : HandleAsset {

    override val name: Int = R.string.ONBG_FLEXCARE_CONN
    override val modelName: String = "Tuscany"
    override val listImageRes: Int = R.drawable.flexcare_connect
    override val automaticImageRes: Int = R.drawable.automatic_3_1_5_b_imgtus_00
    override val brushModesRes: Int = R.array.TuscanyBrushModes
    override val menuImageRes: Int = R.drawable.device_list_image_tuscany_new
    override val connectImageRes: Int = R.drawable.aur_conntshoot_tustshoot_img_00
    override val brushMismatchRes: Int = R.string.BRUS_MISMATCH_MESSAGE_TUSC
    override val dfuTitlesRes: Int = R.array.dfu_titles
    override val dfuDescriptionsRes: Int = R.array.dfu_descriptions
    override val dfuFirmwareRes: IntArray = intArrayOf(
        R.raw.shgdfu1, R.raw.shgdfu2, R.raw.shgdfu3
    )
    override val firmwarePath: String = "firmware/tuscany"
    /**
     * Null, not empty: code reading dfuPageNames must handle null, and this is the only handle
     * here that leaves it null.
     */
    override val dfuPageNames: Array<String>? = null
    /**
     * Five modes, with White and Deep Clean instead of the Plus variants.
     */
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "White", "Deep Clean", "Tongue Care"
    )

}
