/*
 * Describes a brush head by name and image resource ids, an analytics name, and its type, which
 * defaults to SMART_BH.
 */
package nebraska.elvivik

import com.philips.cdp.ohc.tuscany.nebraska.BhTypes

data class NebraskaModel(
  val brushHeadNameId: Int,
  val image: Int,
  val analyticsName: String,
  val bhType: BhTypes = BhTypes.SMART_BH
)
