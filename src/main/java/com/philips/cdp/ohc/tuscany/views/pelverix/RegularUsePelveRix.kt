/*
 * A mouth-map view that always draws tooth labels and draws brushing data through a MouthMapView
 * helper only when usable data is present. setSegmentedData accepts any value and keeps it only if
 * it is a non-empty list whose entries are not all zero; in every other case it clears. Applying
 * or clearing sets hasData, switches the view between full and half opacity, and requests a
 * redraw, which onDraw then uses.
 */
package com.philips.cdp.ohc.tuscany.views.pelverix

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

class RegularUsePelveRix : BaseMouthMapView {

    private val teethDrawer = MouthMapView(context)
    private var hasData: Boolean = false
    /**
     * Holds 12 zeros until data is applied; clearing leaves the old array in place, and hasData
     * stays false so it is not drawn.
     */
    private var segmentedData: Array<Int> = Array(12) { 0 }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun isAllZero(list: ArrayList<*>): Boolean {
        // An empty list counts as all zero, so [] and [0, 0] both clear, while [0, 3] is applied.
        return if (list.isEmpty()) true else list.filter { it == 0 }.size == list.size
    }

    private fun clearData() {
        this.hasData = false
        setGreyedOutMouthMap(false)
        invalidate()
    }

    private fun applyData(segmentedBrushingData: Array<Int>) {
        this.hasData = true
        this.segmentedData = segmentedBrushingData
        setGreyedOutMouthMap(true)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateTeethRects()
    }

    private fun setGreyedOutMouthMap(dataAvailable: Boolean) {
        this.alpha = if (dataAvailable) 1.0f else 0.5f
    }

    override fun onGlobalLayout() {}

    override fun setUpMouthMap() {}

    fun setSegmentedData(segmentedBrushingData: Any?) {
        if (segmentedBrushingData is ArrayList<*> && !isAllZero(segmentedBrushingData)){
            // Elements that are not Int are dropped, so the array can be shorter than the list,
            // and its length is not checked against 12.
            applyData(segmentedBrushingData.filterIsInstance<Int>().toTypedArray())
        } else clearData()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        teethDrawer.drawLabels(teethRectList, canvas)

        if (hasData) {
            teethDrawer.draw(canvas, teethRectList, segmentedData, segmentDrawStyle, scaleY)
        }
    }
}
