/*
 * Turns a brush head's ring id and model id into its display model from BrushHeadDictionary. It
 * prefers the ring-identity table and otherwise uses the model-type table. It also keeps the name
 * of the last connected brush head.
 */
package nebraska.elvivik

import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaBrushHead
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.BRUSH_HEAD_TYPES
import app.elvivik.support.isValidRingId

class BrushHeadResolver(private val nebraskaInfoDictionary: BrushHeadDictionary) {

  fun resolve(brushHead: BrushHead): NebraskaModel {
    return resolve(brushHead.ringId, brushHead.modelId)
  }

  /**
   * A valid ring id n picks NebraskaBrushHead constant n-1; for example, ring id 1 gives the first
   * constant. A constant with no map entry gets the premium plaque control white model.
   */
  fun resolve(ringId: Int, modelId: Int): NebraskaModel {
    return if (isValidRingId(ringId)) {
      nebraskaInfoDictionary.getBrushHeadsByModel()[NebraskaBrushHead.values()[ringId - 1]] ?: nebraskaInfoDictionary.getBrushHeadsByModel()[NebraskaBrushHead.BH_PREMIUM_PLAQUE_CONTROL_WHITE]!!
    } else {
      getBrushHeadForId(modelId)
    }
  }

  private fun getBrushHeadForId(modelId: Int): NebraskaModel {
    // A model id that fromIndex does not map is treated as NON_RFID.
    val brushHeadModel = BRUSH_HEAD_TYPES.fromIndex(modelId) ?: BRUSH_HEAD_TYPES.NON_RFID
    return nebraskaInfoDictionary.getBrushHeadsByType()[brushHeadModel]
        ?: nebraskaInfoDictionary.getBrushHeadsByType()[BRUSH_HEAD_TYPES.NON_RFID]!!
  }

  private var lastConnectedName = ""

  fun getLastConnectedName(): String = lastConnectedName

  fun setLastConnectedName(lastConnectedBrushHeadName: String) {
    lastConnectedName = lastConnectedBrushHeadName
  }
}
