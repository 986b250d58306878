/*
 * Viking handle with its own brush-mode resource and five mode names. The catalog reaches it only
 * through the name key medium, not by id.
 */
package handle.models

import com.philips.ohc.sonicpro.R

class OsloMediumHandle : VikingHandle() {
    override val brushModesRes: Int = R.array.OsloMediumBrushModes
    override val brushModeNames: Array<String> = arrayOf(
        "TouchUp", "Clean", "White Plus", "Gum Health", "Deep Clean Plus"
    )

}
