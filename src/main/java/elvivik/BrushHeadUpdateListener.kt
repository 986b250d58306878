/*
 * Receives the brush heads BrushHeadLoader found, as a new list each time.
 */
package elvivik

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead

interface BrushHeadUpdateListener {

    fun onBrushHeadsChanged(brushHeads: ArrayList<BrushHead>)
}
