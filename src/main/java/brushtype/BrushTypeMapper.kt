package brushtype

import com.philips.cdp.ohc.tuscany.brushing.live.Prompt
import com.philips.cdp.ohc.utility.helper.TuscanyConstants

/**
 * Which live prompts a brush head gets, from its type (the ordinal of BRUSH_HEAD_TYPES, as
 * BleActivityViewModel.brushHeadType gives it). A tongue clean head gets none; every other head gets
 * the pressure and motion prompts.
 */
class BrushTypeMapper private constructor(private val brushHeadType: Int) {

    fun getPromptType(): Set<Prompt.Type> =
        if (brushHeadType == TuscanyConstants.BRUSH_HEAD_TYPES.TONGUE_CLEAN.ordinal) emptySet()
        else Prompt.Type.values().toSet()

    companion object {
        fun from(brushHeadType: Int) = BrushTypeMapper(brushHeadType)
    }
}
