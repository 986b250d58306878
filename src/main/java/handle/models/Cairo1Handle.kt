/*
 * Cairo1 variant of CairoHandle. It sets its own images and four brush modes and takes everything
 * else from CairoHandle and ShanghaiHandle.
 */
package handle.models

import com.philips.ohc.sonicpro.R

open class Cairo1Handle : CairoHandle() {

    override val listImageRes: Int = 2131231023
    override val automaticImageRes: Int = 2131231022
    override val menuImageRes: Int = 2131231022
    override val brushModesRes: Int = R.array.Cairo1BrushModes
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "Sensitive", "White"
    )
}
