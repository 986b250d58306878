/*
 * Xian handle built on ShanghaiHandle. It replaces the name, images, mismatch message, firmware
 * path and brush modes, and keeps Shanghai's connect image, DFU titles, descriptions, firmware
 * entries and three pages.
 */
package handle.models

import com.philips.ohc.sonicpro.R

class XianHandle : ShanghaiHandle() {
    override val name: Int = R.string.ONBG_XIAN_CONNECTED
    override val modelName: String = "Xian"
    override val listImageRes: Int = 2131232510
    override val automaticImageRes: Int = 2131232508
    override val brushModesRes: Int = R.array.XianBrushModes
    override val menuImageRes: Int = 2131232509
    override val brushMismatchRes: Int = R.string.BRUS_MISMATCH_MESSAGE_XIAN
    override val firmwarePath: String = "firmware/xian"

    /**
     * Seven modes, the most of any handle here.
     */
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "White Plus", "Gum Health", "Deep Clean", "Tongue Care", "Sensitivity"
    )
}
