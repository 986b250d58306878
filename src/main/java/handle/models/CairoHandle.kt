/*
 * Shared Cairo assets layered on ShanghaiHandle: name, model, firmware path and a three-step DFU
 * setup. Images and brush modes are left to the subclasses or to the Shanghai defaults.
 */
package handle.models

import com.philips.ohc.sonicpro.R

abstract class CairoHandle : ShanghaiHandle() {
    override val name: Int = R.string.ONBG_CAIRO_NO_HANDLE_NAME
    override val modelName: String = "Cairo"
    override val firmwarePath: String = "firmware/cairo"
    override val dfuTitlesRes: Int = R.array.cairo_dfu_titles
    override val dfuDescriptionsRes: Int = R.array.cairo_dfu_descriptions
    override val dfuFirmwareRes: IntArray = intArrayOf(
        2131231026, 2131231027, 2131231028
    )
    /**
     * Three pages, matching the three firmware entries above. Indices run 0 to 2, so the else
     * branch is never taken.
     */
    override val dfuPageNames: Array<String> = Array(3) {
        when (it) {
            0 -> "CairoDFUModePairPage"
            1 -> "CairoDFUElviVikReplacementPage"
            2 -> "CairoDFUSensorPage"
            else -> ""
        }
    }
}
