package nebraska.elvivik

import com.philips.cdp.ohc.tuscany.nebraska.BhTypes

/**
 * Both ids are resources; elviVikNameId is 0 when its string name was not found.
 */
data class NebraskaModel(
  val elviVikNameId: Int,
  val image: Int,
  val analyticsName: String,
  val bhType: BhTypes = BhTypes.SMART_BH
)
