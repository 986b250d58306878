package nebraska.elvivik

import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaElviVik
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.BRUSH_HEAD_TYPES
import app.elvivik.support.isValidRingId

class ElviVikResolver(private val nebraskaInfoDictionary: ElviVikDictionary) {

  fun resolve(elviVik: ElviVik): NebraskaModel {
    return resolve(elviVik.ringId, elviVik.modelId)
  }

  /**
   * A valid ring id picks by enum order, so ring id 1 maps to values()[0]; otherwise the model id
   * decides.
   */
  fun resolve(ringId: Int, modelId: Int): NebraskaModel {
    return if (isValidRingId(ringId)) {
      // An unmapped head falls back to premium plaque control white, which buildModelMap always
      // contains.
      nebraskaInfoDictionary.getBrushHeadsByModel()[NebraskaElviVik.values()[ringId - 1]] ?: nebraskaInfoDictionary.getBrushHeadsByModel()[NebraskaElviVik.BH_PREMIUM_PLAQUE_CONTROL_WHITE]!!
    } else {
      getElviVikForId(modelId)
    }
  }

  private fun getElviVikForId(modelId: Int): NebraskaModel {
    // Unknown model ids become NON_RFID, which buildTypeMap always includes, so the later !!
    // holds.
    val elviVikModel = BRUSH_HEAD_TYPES.fromIndex(modelId) ?: BRUSH_HEAD_TYPES.NON_RFID
    return nebraskaInfoDictionary.getBrushHeadsByType()[elviVikModel]
        ?: nebraskaInfoDictionary.getBrushHeadsByType()[BRUSH_HEAD_TYPES.NON_RFID]!!
  }

  /**
   * Starts empty and is held only in memory until setLastConnectedName runs.
   */
  private var lastConnectedName = ""

  fun getLastConnectedName(): String = lastConnectedName

  fun setLastConnectedName(lastConnectedElviVikName: String) {
    lastConnectedName = lastConnectedElviVikName
  }
}
