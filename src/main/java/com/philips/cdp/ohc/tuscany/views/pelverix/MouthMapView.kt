/*
 * Draws a brushing-coverage map onto a caller's Canvas: twelve coloured arcs around a set of tooth
 * rectangles, each with a number of seconds beside it, plus separate right and left side labels.
 * draw passes the canvas, tooth rects, per-segment seconds and scale factors to setupData, which
 * picks reference teeth and builds one arc bound and one label point per segment. Segment index i
 * ties together arcBounds[i], arcAngles[i], labelPoints[i] and the i-th duration. One shared Paint
 * is reset and restyled between steps, so the order of calls decides how each shape is painted.
 */
package com.philips.cdp.ohc.tuscany.views.pelverix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import com.philips.ohc.sonicpro.R

import androidx.core.content.ContextCompat
import app.elvivik.support.OnboardingNavUtils

/**
 * Not an Android View itself; it only paints on whatever Canvas a caller passes in, and needs the
 * Context for resources.
 */
class MouthMapView(private val context: Context) {

    private lateinit var paint: Paint
    private lateinit var canvas: Canvas
    /**
     * Tooth rectangles in the caller's order; the code reads indices up to 31, so the list needs
     * at least 32 entries.
     */
    private var teethRects: List<Rect> = listOf()
    /**
     * Factor applied to horizontal resource offsets by scaledDimension; it stays 0 until draw
     * runs, so offsets before that come out as 0.
     */
    private var scaleX: Float = 0F
    private var scaleY: Float = 0F
    /**
     * Seconds per segment, read by index in step with arcBounds and labelPoints; set only by
     * setupData.
     */
    private lateinit var segmentedBrushTime: Array<Int>
    /**
     * Reference teeth (indices 8, 24, 15 and 0) whose edges frame most arc bounds.
     */
    private val anchorRects: Array<Rect?> = arrayOfNulls(4)
    /**
     * Reference teeth (indices 1, 8, 14, 17, 23 and 30) that position the twelve time labels;
     * label i and label i+6 share guideRects[i mod 6].
     */
    private val guideRects: Array<Rect?> = arrayOfNulls(6)
    /**
     * Twelve arc bounding boxes, rebuilt on each draw.
     */
    private var arcBounds: Array<RectF>? = null
    /**
     * Twelve text anchor points, rebuilt on each draw; drawTimeText centres the text horizontally
     * on each point.
     */
    private var labelPoints: Array<PointF>? = null

    // Start angle and sweep angle of each segment arc
    private val arcAngles: ArrayList<Pair<Float, Float>> = arrayListOf(
            Pair(309F, 50F), Pair(234F, 71F), Pair(180F, 50F),
            Pair(487F, 50F), Pair(59F, 62F), Pair(365F, 46F),
            Pair(312F, 45F), Pair(239F, 61F), Pair(180F, 42F),
            Pair(486F, 47F), Pair(420F, 60F), Pair(362F, 48F)
    )

    /**
     * Must run before the drawing helpers, because it fills the lateinit fields and both arrays
     * they read. Anchor and guide rects must be filled before buildArcBounds and buildLabelPoints,
     * which read them.
     */
    private fun setupData(canvas: Canvas,
                          teethRectList: List<Rect>,
                          segmentedBrushingDuration: Array<Int>,
                          scaleX: Float,
                          scaleY: Float) {
        this.canvas = canvas
        this.teethRects = teethRectList
        this.segmentedBrushTime = segmentedBrushingDuration
        this.scaleX = scaleX
        this.scaleY = scaleY
        // A fresh Paint on each call drops any text styling left by an earlier draw or drawLabels.
        paint = Paint()
        anchorRects[0] = teethRectList[8]
        anchorRects[1] = teethRectList[24]
        anchorRects[2] = teethRectList[15]
        anchorRects[3] = teethRectList[0]

        guideRects[0] = teethRectList[1]
        guideRects[1] = teethRectList[8]
        guideRects[2] = teethRectList[14]
        guideRects[3] = teethRectList[17]
        guideRects[4] = teethRectList[23]
        guideRects[5] = teethRectList[30]

        // Bounds and label points come from the current scale, so they are recomputed on every
        // draw call.
        buildArcBounds()
        buildLabelPoints()
        initStrokePaint()
    }

    /**
     * Each point is a guide tooth's edge moved by a scaled resource offset. Entries 0 to 5 and 6
     * to 11 reuse guideRects 0 to 5 with different offsets, so each guide tooth places two labels.
     */
    private fun buildLabelPoints() {
        labelPoints = arrayOf(
                PointF(guideRects[0]!!.right + scaledDimension(R.dimen.mouth_map_27, true),
                        guideRects[0]!!.top.toFloat()),
                PointF(guideRects[1]!!.right.toFloat(),
                        guideRects[1]!!.top - scaledDimension(R.dimen.mouth_map_12, false)),
                PointF(guideRects[2]!!.left - scaledDimension(R.dimen.mouth_map_39, true),
                        guideRects[2]!!.top.toFloat()),
                PointF(guideRects[3]!!.left - scaledDimension(R.dimen.mouth_map_39, true),
                        guideRects[3]!!.bottom.toFloat()),
                PointF(guideRects[4]!!.right.toFloat(),
                        guideRects[4]!!.bottom + scaledDimension(R.dimen.mouth_map_24, false)),
                PointF(guideRects[5]!!.right + scaledDimension(R.dimen.mouth_map_28, true),
                        guideRects[5]!!.bottom.toFloat()),
                PointF(guideRects[0]!!.right - scaledDimension(R.dimen.mouth_map_82, true),
                        guideRects[0]!!.top.toFloat()),
                PointF(guideRects[1]!!.right.toFloat(),
                        guideRects[1]!!.bottom + scaledDimension(R.dimen.mouth_map_22, false)),
                PointF(guideRects[2]!!.left + scaledDimension(R.dimen.mouth_map_82, true),
                        guideRects[2]!!.top.toFloat()),
                PointF(guideRects[3]!!.left + scaledDimension(R.dimen.mouth_map_82, true),
                        guideRects[3]!!.bottom.toFloat()),
                PointF(guideRects[4]!!.right.toFloat(),
                        guideRects[4]!!.top - scaledDimension(R.dimen.mouth_map_17, false)),
                PointF(guideRects[5]!!.right - scaledDimension(R.dimen.mouth_map_82, true),
                        guideRects[5]!!.bottom.toFloat())
        )
    }

    /**
     * Each RectF is left, top, right, bottom, built from anchor or tooth edges plus or minus
     * scaled offsets. The sides with an isCoX of true use scaleX and the others use scaleY. In
     * entry 9 the two bottoms are averaged with Int division before conversion, so 301 and 302
     * give 301F, not 301.5F.
     */
    private fun buildArcBounds() {

        arcBounds = arrayOf(
                RectF(
                        anchorRects[2]!!.left + scaledDimension(R.dimen.mouth_map_65, true),
                        anchorRects[0]!!.top.toFloat(),
                        anchorRects[3]!!.right + scaledDimension(R.dimen.mouth_map_4, true),
                        anchorRects[1]!!.bottom - scaledDimension(R.dimen.mouth_map_17, false)
                ),
                RectF(
                        anchorRects[2]!!.left - scaledDimension(R.dimen.mouth_map_18, true),
                        anchorRects[0]!!.top - scaledDimension(R.dimen.mouth_map_2, false),
                        anchorRects[3]!!.right + anchorRects[2]!!.left - scaledDimension(R.dimen.mouth_map_9, true),
                        anchorRects[1]!!.bottom - scaledDimension(R.dimen.mouth_map_23, false)
                ),
                RectF(
                        anchorRects[2]!!.left - scaledDimension(R.dimen.mouth_map_3, true),
                        anchorRects[0]!!.top.toFloat(),
                        anchorRects[3]!!.right + anchorRects[2]!!.left - scaledDimension(R.dimen.mouth_map_88, true),
                        anchorRects[1]!!.bottom - scaledDimension(R.dimen.mouth_map_23, false)
                ),
                RectF(
                        anchorRects[2]!!.left - scaledDimension(R.dimen.mouth_map_5, true),
                        anchorRects[0]!!.top + scaledDimension(R.dimen.mouth_map_27, false),
                        anchorRects[3]!!.right + anchorRects[2]!!.left - scaledDimension(R.dimen.mouth_map_59, true),
                        anchorRects[1]!!.bottom + scaledDimension(R.dimen.mouth_map_3, false)
                ),
                RectF(
                        anchorRects[2]!!.left - scaledDimension(R.dimen.mouth_map_24, true),
                        anchorRects[0]!!.top.toFloat(),
                        anchorRects[3]!!.right + scaledDimension(R.dimen.mouth_map_24, true),
                        anchorRects[1]!!.bottom + scaledDimension(R.dimen.mouth_map_3, false)
                ),
                RectF(
                        teethRects[17].left.toFloat(),
                        anchorRects[0]!!.top + scaledDimension(R.dimen.mouth_map_15, false),
                        teethRects[31].right + scaledDimension(R.dimen.mouth_map_5, true),
                        anchorRects[1]!!.bottom + scaledDimension(R.dimen.mouth_map_8, false)
                ),
                RectF(
                        anchorRects[2]!!.left + scaledDimension(R.dimen.mouth_map_53, true),
                        anchorRects[0]!!.top + scaledDimension(R.dimen.mouth_map_8, false),
                        anchorRects[3]!!.right - scaledDimension(R.dimen.mouth_map_44, true),
                        anchorRects[1]!!.bottom - scaledDimension(R.dimen.mouth_map_17, false)
                ),
                RectF(
                        teethRects[12].left - scaledDimension(R.dimen.mouth_map_2, true),
                        anchorRects[0]!!.bottom + scaledDimension(R.dimen.mouth_map_2, false),
                        teethRects[3].right + scaledDimension(R.dimen.mouth_map_5, true),
                        anchorRects[1]!!.bottom - scaledDimension(R.dimen.mouth_map_23, false)
                ),
                RectF(
                        teethRects[17].right - scaledDimension(R.dimen.mouth_map_4, true),
                        teethRects[9].top - scaledDimension(R.dimen.mouth_map_7, false),
                        anchorRects[3]!!.right.toFloat(),
                        anchorRects[1]!!.bottom - scaledDimension(R.dimen.mouth_map_23, false)
                ),
                RectF(
                        anchorRects[2]!!.right.toFloat(),
                        ((teethRects[9].bottom + teethRects[10].bottom) / 2).toFloat(),
                        teethRects[31].left.toFloat(),
                        teethRects[23].top + scaledDimension(R.dimen.mouth_map_4, false)
                ),
                RectF(
                        anchorRects[2]!!.right.toFloat(),
                        teethRects[12].bottom.toFloat(),
                        teethRects[31].left.toFloat(),
                        teethRects[22].top + scaledDimension(R.dimen.mouth_map_2, false)
                ),
                RectF(
                        anchorRects[2]!!.right.toFloat(),
                        teethRects[11].bottom.toFloat(),
                        teethRects[31].left - scaledDimension(R.dimen.mouth_map_6, true),
                        teethRects[22].top + scaledDimension(R.dimen.mouth_map_8, false)
                )
        )


    }

    /**
     * Iterates all twelve label points and reads segmentedBrushTime by the same index, so a
     * duration array with fewer than 12 entries throws here even though the arc loop would skip
     * them.
     */
    private fun drawSegmentTimes() {
        labelPoints!!.forEachIndexed { index, value ->
            drawTimeText(value.x,
                    value.y,
                    segmentedBrushTime[index])
        }
    }

    /**
     * Colour is picked from the seconds first; initTextPaint then changes only style, size, width
     * and alignment, so the colour carries through.
     */
    private fun drawTimeText(xAxis: Float, yAxis: Float, brushedSeconds: Int) {
        setProgressColor(brushedSeconds)
        // Switches the shared paint to FILL_AND_STROKE with width 0.5 and never switches back,
        // which is why every arc must be drawn before the first label.
        initTextPaint()
        canvas.drawText(
                brushedSeconds.toString(), xAxis, yAxis, paint)
    }

    /**
     * Relies on the STROKE style and width from initStrokePaint still being set; only the colour
     * changes per arc. Angles are in degrees with 0 at three o'clock and sweeping clockwise, so a
     * start of 487 points the same way as 127. With useCenter false only the curve is drawn, with
     * no lines to the centre.
     */
    private fun drawSegmentArc(index: Int, brushingDuration: Int) {
        setProgressColor(brushingDuration)
        canvas.drawArc(
                arcBounds!![index],
                arcAngles[index].first, arcAngles[index].second,
                false,
                paint
        )
    }

    /**
     * Independent of draw: it resets canvas and paint but not scaleX or scaleY, so offsets use the
     * scale of the last draw call, or 0 if draw was never called.
     */
    fun drawLabels(teethRectList: List<Rect>,
                   canvas: Canvas) {
        this.canvas = canvas
        paint = Paint()
        drawSideLabels(teethRectList)
    }

    /**
     * Arcs go first and times second, because the text styling left on the shared paint would
     * otherwise turn later arcs into thin filled shapes.
     */
    fun draw(canvas: Canvas,
             teethRectList: List<Rect>,
             segmentedBrushingDuration: Array<Int>,
             scaleX: Float,
             scaleY: Float) {
        setupData(canvas, teethRectList, segmentedBrushingDuration, scaleX, scaleY)
        (segmentedBrushTime.indices).forEach {
            // Only the twelve defined segments have bounds and angles; any extra durations get no
            // arc.
            if (it < 12) {
                drawSegmentArc(it, segmentedBrushTime[it])
            }
        }
        // Drawn after all arcs so that arcs keep the stroke paint.
        drawSegmentTimes()
    }

    /**
     * Each label is centred horizontally on one tooth and placed vertically halfway between two
     * teeth plus half a scaled offset. For example, bottom 300, top 340 and a scaled offset of 10
     * give (300 + 340 + 10) / 2 = 325.
     */
    private fun drawSideLabels(teethRectList: List<Rect>) {
        initTextPaint()
        paint.color = ContextCompat.getColor(context, R.color.black)
        val rightSideText = context.getString(R.string.RIGHT)
        val rightPositionY = (teethRectList[31].bottom.toFloat() + teethRectList[0].top +
                scaledDimension(R.dimen.mouth_map_7, false)) / 2
        val rightPositionX = (teethRectList[0].right.toFloat() + teethRectList[0].left) / 2
        canvas.drawText(
                rightSideText,
                rightPositionX,
                rightPositionY,
                paint)
        val leftSideText = context.getString(R.string.LEFT)
        val leftPositionY = (teethRectList[15].bottom.toFloat() + teethRectList[16].top +
                scaledDimension(R.dimen.mouth_map_7, false)) / 2
        val leftPositionX = (teethRectList[15].right.toFloat() + teethRectList[15].left) / 2
        canvas.drawText(
                leftSideText,
                leftPositionX,
                leftPositionY,
                paint)
    }

    /**
     * Reads a dimension resource as whole pixels and multiplies it by scaleX when isCoX is true,
     * otherwise by scaleY; 10 px with scaleX 0.5 gives 5F.
     */
    private fun scaledDimension(id: Int, isCoX: Boolean): Float {
        val dimensionRef = context.resources.getDimensionPixelSize(id).toFloat()
        return dimensionRef * (if (isCoX) scaleX else scaleY)
    }

    /**
     * Text size is whatever OnboardingNavUtils.dpToPixels returns for 12, converted to Float.
     */
    private fun initTextPaint() {
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = OnboardingNavUtils.dpToPixels(context, 12).toFloat()
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.5f
        paint.isAntiAlias = true
    }

    /**
     * The threshold is strict: 5 seconds paints amber, and 6 or more paints green.
     */
    private fun setProgressColor(brushTime: Int) {
        if (brushTime < 6) {
            paint.color = ContextCompat.getColor(context, R.color.progressAmber)
        } else {
            paint.color = ContextCompat.getColor(context, R.color.progressGreen)
        }
    }

    /**
     * Applied once per draw after a new Paint is created; the green set here is overwritten by
     * setProgressColor before each arc.
     */
    private fun initStrokePaint() {
        paint.style = Paint.Style.STROKE
        paint.color = ContextCompat.getColor(context, R.color.progressGreen)
        paint.strokeWidth = OnboardingNavUtils.dpToPixels(context, 4).toFloat()
        paint.isAntiAlias = true
    }
}
