/*
 * Cairo2 variant of CairoHandle, built like Cairo1 but with a fifth brush mode, Gum Health. Its
 * other assets come from CairoHandle and ShanghaiHandle.
 */
package handle.models

import com.philips.ohc.sonicpro.R

open class Cairo2Handle : CairoHandle() {

    override val listImageRes: Int = 2131231025
    override val automaticImageRes: Int = 2131231024
    override val menuImageRes: Int = 2131231024
    override val brushModesRes: Int = R.array.Cairo2BrushModes
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "Sensitive", "White", "Gum Health"
    )
}
