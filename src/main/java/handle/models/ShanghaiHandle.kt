/*
 * Default handle asset. It is the open base for XianHandle and CairoHandle, and the fallback
 * HandleAssetFactory returns when an id or model has no match. It defines six brush modes and a
 * three-step DFU setup.
 */
package handle.models

import com.philips.ohc.sonicpro.R

open class ShanghaiHandle : HandleAsset {

    override val name: Int = R.string.ONBG_SHANG_CONNECTED
    override val modelName: String = "Shanghai"
    override val listImageRes: Int = R.drawable.device_list_image_sh
    override val automaticImageRes: Int = R.drawable.automatic_3_1_5_a_imgshg_00
    override val brushModesRes: Int = R.array.ShBrushModes
    override val menuImageRes: Int = R.drawable.device_list_image_shanghai
    /**
     * The connection screen reuses the menu image.
     */
    override val connectImageRes: Int = R.drawable.device_list_image_shanghai
    override val brushMismatchRes: Int = R.string.BRUS_MISMATCH_MESSAGE_SHNG
    override val dfuTitlesRes: Int = R.array.dfu_titles
    override val dfuDescriptionsRes: Int = R.array.dfu_descriptions
    /**
     * TuscanyHandle uses the same three entries. XianHandle inherits them, and CairoHandle
     * replaces them.
     */
    override val dfuFirmwareRes: IntArray = intArrayOf(
        R.raw.shgdfu1, R.raw.shgdfu2, R.raw.shgdfu3
    )
    override val firmwarePath: String = "firmware/shanghai"
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "White Plus", "Gum Health", "Deep Clean Plus", "Tongue Care"
    )


    /**
     * Order is pairing, sensor, ElviVik, which differs from the Viking and Osaka page order. The
     * else branch is unreachable for size 3.
     */
    override val dfuPageNames: Array<String> = Array(3) {
        when (it) {
            0 -> "ShanghaiDFUPairingPage"
            1 -> "ShanghaiDFUSensorPage"
            2 -> "ShanghaiDFUElviVikPage"
            else -> ""
        }
    }
}
