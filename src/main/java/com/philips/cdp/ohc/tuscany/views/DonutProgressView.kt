/*
 * Draws a circular progress gauge: a full background ring, a progress arc from a start angle, a
 * radial target marker with a label outside the ring, a start marker, and two centred text lines.
 * Construction runs init, which sets density-scaled defaults, overrides them from XML attributes,
 * builds the paints from those values and derives the ring's inset; each step reads fields set by
 * the one before. onSizeChanged then fixes arcBounds, which every draw method needs. The public
 * setters change values or paint colours and call invalidate to redraw.
 */
package com.philips.cdp.ohc.tuscany.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.tuscany.TuscanyStyleables
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class DonutProgressView : View {
    private lateinit var progressBackgroundPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var progressStartMarkerPaint: Paint
    private lateinit var targetPaint: Paint
    private lateinit var targetTextPaint: Paint
    private lateinit var centerText1Paint: Paint
    private lateinit var centerText2Paint: Paint
    /**
     * Drawn only when non-empty.
     */
    private var targetText: String? = null
    private var centerText1: String? = null
    private var centerText2: String? = null
    @ColorInt private var backgroundProgressColor = 0
    @ColorInt private var progressColor = 0
    @ColorInt private var targetColor = 0
    @ColorInt private var startMarkerColor = 0
    @ColorInt private var targetTextColor = 0
    @ColorInt private var centerText1Color = 0
    @ColorInt private var centerText2Color = 0
    /**
     * Target and progress are percentages. The setters clamp them to 0..100, while the
     * threshold_percentage attribute is stored as read.
     */
    private var targetPercentage = 0.0f
    private var progressPercentage = 0.0f
    private var targetTextSize = 12F
    /**
     * Set in onSizeChanged. The draw methods dereference it with !!, so drawing before a size is
     * assigned would throw.
     */
    private var arcBounds: RectF? = null
    /**
     * Not the circle's radius but the inset from each view edge to arcBounds. It covers half the
     * wider of the ring stroke and the target line, plus basePadding.
     */
    private var arcRadius = 0.0f
    private var progressStrokeWidth = 0.0f
    private var backgroundStrokeWidth = 0.0f
    private var targetLineLength = 0.0f
    private var targetStrokeWidth = 0.0f
    /**
     * The Dp values are density-independent; initDimensions converts each into the pixel field
     * declared after it.
     */
    private val basePaddingDp = 30
    private var basePadding = 0
    private val smallPaddingDp = 5
    private var centerText2Offset = 0
    private val textPaddingDp = 2
    private var targetTextOffset = 0
    /**
     * Scales both the progress sweep and the marker angles, so at 2, a value of 50% sweeps the
     * full 360 degrees.
     */
    private var sweepMultiplier = 0
    private var targetTextTypeface: Typeface = Typeface.DEFAULT
    private var centerText1Typeface: Typeface = Typeface.DEFAULT
    private var centerText2Typeface: Typeface = Typeface.DEFAULT
    private var centerText1Size = 22F
    private var centerText2Size = 14F
    /**
     * Used by setTargetText; substring over 0..4 keeps five characters.
     */
    private val targetTextRange = 0..4
    /**
     * Degrees in the Canvas.drawArc convention, clockwise from the positive x axis, so 270 starts
     * at the top. Only attribute values within 0..360 replace it.
     */
    private var startAngle = 270f

    constructor(context: Context?) : super(context) {
        init(context!!, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context!!, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        init(context!!, attrs)

    }

    /**
     * Each paint copies the field values once, so a later colour change reaches drawing only
     * through a setter that also sets the paint. Paint(source) copies style, cap, join, dither and
     * anti-aliasing, so the progress and target paints are strokes like the background and the
     * start marker also takes the target stroke width.
     */
    private fun initPaints() {
        progressBackgroundPaint = object : Paint() {
            init {
                isDither = true
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.BUTT
                strokeJoin = Paint.Join.BEVEL
                isAntiAlias = true
                color = backgroundProgressColor
                strokeWidth = backgroundStrokeWidth
            }
        }

        progressPaint = object : Paint(progressBackgroundPaint) {
            init {
                color = progressColor
                strokeWidth = progressStrokeWidth
            }
        }

        targetPaint = object : Paint(progressBackgroundPaint) {
            init {
                color = targetColor
                strokeWidth = targetStrokeWidth
            }
        }

        progressStartMarkerPaint = object : Paint(targetPaint) {
            init {
                color = startMarkerColor
            }
        }

        // Centre alignment makes the x passed to drawText the middle of the text, so labels are
        // placed by their centre points.
        targetTextPaint = object : Paint() {
            init {
                style = Paint.Style.FILL
                isAntiAlias = true
                color = targetTextColor
                textSize = targetTextSize
                typeface = targetTextTypeface
                textAlign = Paint.Align.CENTER
            }
        }

        centerText1Paint = object : Paint(targetTextPaint) {
            init {
                color = centerText1Color
                textSize = centerText1Size
                typeface = centerText1Typeface
            }
        }

        centerText2Paint = object : Paint(targetTextPaint) {
            init {
                color = centerText2Color
                textSize = centerText2Size
                typeface = centerText2Typeface
            }
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs,
                TuscanyStyleables.DonutProgressView,
                0,
                0)

        // Ring width defaults to the density-scaled width from initDimensions, and the progress
        // arc is then given the same width.
        backgroundStrokeWidth =
            typedArray.getDimension(TuscanyStyleables.DonutProgressView_background_width,
                progressStrokeWidth)
        progressStrokeWidth = backgroundStrokeWidth
        targetLineLength =
            typedArray.getDimension(TuscanyStyleables.DonutProgressView_threshold_line_length,
                targetLineLength)
        // Without the attribute, the target line is one fifth of the ring width; a 16 px ring
        // gives 3.2 px.
        targetStrokeWidth =
            typedArray.getDimension(TuscanyStyleables.DonutProgressView_threshold_line_width,
                progressStrokeWidth / 5)
        backgroundProgressColor =
            typedArray.getColor(TuscanyStyleables.DonutProgressView_background_color,
                backgroundProgressColor)
        progressColor =
            typedArray.getColor(TuscanyStyleables.DonutProgressView_start_line_color, progressColor)
        targetColor =
            typedArray.getColor(TuscanyStyleables.DonutProgressView_threshold_line_color, targetColor)
        startMarkerColor =
            typedArray.getColor(TuscanyStyleables.DonutProgressView_start_marker_color,
                startMarkerColor)
        // The three text colours fall back to the target line colour, which may itself have just
        // come from its attribute.
        targetTextColor =
            typedArray.getColor(TuscanyStyleables.DonutProgressView_threshold_text_color,
                targetColor)
        centerText1Color =
            typedArray.getColor(TuscanyStyleables.DonutProgressView_center_text_1_color,
                targetColor)
        centerText2Color =
            typedArray.getColor(TuscanyStyleables.DonutProgressView_center_text_2_color,
                targetColor)
        targetTextSize =
            typedArray.getDimension(TuscanyStyleables.DonutProgressView_threshold_text_size,
                targetTextSize)
        centerText1Size =
            typedArray.getDimension(TuscanyStyleables.DonutProgressView_center_text_1_size,
                centerText1Size)
        centerText2Size =
            typedArray.getDimension(TuscanyStyleables.DonutProgressView_center_text_2_size,
                centerText2Size)

        // Each font style names an asset file that is loaded only when the attribute is non-empty;
        // otherwise Typeface.DEFAULT stays.
        var assetFontStyle = ""
        if (!TextUtils.isEmpty(typedArray.getString(
                TuscanyStyleables.DonutProgressView_center_text_1_fontStyle))) {
            assetFontStyle =
                typedArray.getString(TuscanyStyleables.DonutProgressView_center_text_1_fontStyle)!!
            centerText1Typeface = Typeface.createFromAsset(context.assets, assetFontStyle)
        }
        if (!TextUtils.isEmpty(typedArray.getString(
                TuscanyStyleables.DonutProgressView_center_text_2_fontStyle))) {
            assetFontStyle =
                typedArray.getString(TuscanyStyleables.DonutProgressView_center_text_2_fontStyle)!!
            centerText2Typeface = Typeface.createFromAsset(context.assets, assetFontStyle)
        }
        if (!TextUtils.isEmpty(typedArray.getString(
                TuscanyStyleables.DonutProgressView_threshold_text_fontStyle))) {
            assetFontStyle =
                typedArray.getString(TuscanyStyleables.DonutProgressView_threshold_text_fontStyle)!!
            targetTextTypeface = Typeface.createFromAsset(context.assets, assetFontStyle)
        }

        sweepMultiplier = typedArray.getInt(TuscanyStyleables.DonutProgressView_draw_arc_multiplier, 1)

        // This local shadows the field, and an out-of-range value leaves the field at its default
        // of 270.
        val startAngle = typedArray.getInt(TuscanyStyleables.DonutProgressView_start_angle, startAngle.toInt())
        if (startAngle in 0..360) {
            this.startAngle = startAngle.toFloat()
        }

        targetPercentage = typedArray.getFloat(TuscanyStyleables.DonutProgressView_threshold_percentage, 0.0f)
        targetText = typedArray.getString(TuscanyStyleables.DonutProgressView_threshold_text)

        typedArray.recycle()
    }

    // End points of a radial line of lineLength centred on the circle at drawLineAtPercentage
    private fun computeMarkerLine(radius: Float,
                                  startingAngleOffsetInRadian: Float,
                                  drawLineAtPercentage: Float,
                                  lineLength: Float): Pair<Pair<Float, Float>, Pair<Float, Float>> {

        val centerX = arcBounds!!.centerX()
        // The percentage becomes an angle, 2π·p·sweepMultiplier/100, and subtracting the offset
        // from onDraw lines it up with startAngle. With startAngle 270 and p 0 the angle is -π/2,
        // the top of the circle.
        val drawArcOffsetInRadians = 2 * PI * drawLineAtPercentage
        val drawArcMultiplier = drawArcOffsetInRadians * sweepMultiplier

        val pointX = centerX + radius * cos(drawArcMultiplier / 100 - startingAngleOffsetInRadian).toFloat()
        val pointY = arcBounds!!.centerY() + radius * sin(drawArcMultiplier / 100 - startingAngleOffsetInRadian).toFloat()

        // Slope of the radius through the point. A vertical radius, where the x difference is
        // zero, takes 999999 so the division cannot fail and the line comes out almost vertical.
        val slope =
                if ((pointX - arcBounds!!.centerX()) == 0f) 999999f else (pointY - arcBounds!!.centerY()) / (pointX - arcBounds!!.centerX())

        // Half the length is split along that slope: the x step is (len/2)/√(1+slope²) and the y
        // step is slope times it. Both ends therefore lie len/2 either side of the point on the
        // radius; with slope 0 and length 40 they are 20 px left and right.
        val xMargin = ((lineLength / 2.0) / sqrt(1 + slope.toDouble().pow(2.0))).toFloat()
        val yMargin = slope * xMargin

        return Pair(Pair(pointX - xMargin, pointY - yMargin), Pair(pointX + xMargin, pointY + yMargin))
    }

    private fun updateRadius() {
        // At density 2, the target line is 40 px and the stroke 16 px, so arcRadius = 20 + 60 = 80
        // px.
        val total = if (targetLineLength >= backgroundStrokeWidth) targetLineLength else backgroundStrokeWidth
        arcRadius = (total / 2) + basePadding
    }

    private fun drawCenterText1(canvas: Canvas) {
        if (centerText1 != null && centerText1!!.isNotEmpty()) {
            canvas.drawText(centerText1!!,
                arcBounds!!.centerX(),
                arcBounds!!.centerY(),
                centerText1Paint)
        }
    }

    private fun drawCenterText2(canvas: Canvas) {
        if (centerText2 != null && centerText2!!.isNotEmpty()) {

            // The first line's baseline sits at the centre, so the second line's baseline goes
            // lower by its own text size plus a small density-scaled gap.
            val second = arcBounds!!.centerY() + centerText2Offset + centerText2Size

            canvas.drawText(centerText2!!,
                arcBounds!!.centerX(),
                second,
                centerText2Paint)
        }
    }

    private fun drawProgressArc(canvas: Canvas) {
        // The background ring is always a full circle. The progress sweep for 25% with multiplier
        // 1 is 90 degrees.
        canvas.drawArc(arcBounds!!, startAngle, 360f, false, progressBackgroundPaint)
        val progressSweep = 360 * (progressPercentage / 100f) * sweepMultiplier
        canvas.drawArc(arcBounds!!, startAngle, progressSweep, false, progressPaint)
    }

    private fun drawStartMarker(canvas: Canvas,
                                radius: Float,
                                startingAngleOffsetInRadian: Float) {

        // At 100% the ring is full, so the start marker is skipped.
        if (progressPercentage >= 100) return
        val (startLine, endLine) = computeMarkerLine(
            radius,
            startingAngleOffsetInRadian,
            0f,
            progressStrokeWidth
        )

        canvas.drawLine(startLine.first,
            startLine.second,
            endLine.first,
            endLine.second,
            progressStartMarkerPaint)
    }

    private fun drawTargetMarker(canvas: Canvas,
                                 radius: Float,
                                 startingAngleOffsetInRadian: Float) {
        val (startLine, endLine) = computeMarkerLine(
            radius, startingAngleOffsetInRadian,
            targetPercentage, targetLineLength)

        canvas.drawLine(startLine.first,
            startLine.second,
            endLine.first,
            endLine.second,
            targetPaint)
    }

    private fun drawTargetText(canvas: Canvas,
                               radius: Float,
                               startingAngleOffsetInRadian: Float) {

        if (targetText != null && targetText!!.isNotEmpty()) {
            val textWidth = targetTextPaint.measureText(targetText)
            val divide = 2
            // Pushes the text centre outward beyond the circle by half its width, a small gap and
            // half the target line, so the label clears the marker.
            val newRadius = radius + (textWidth / divide) + targetTextOffset + targetLineLength / divide
            val centerX = arcBounds!!.centerX()

            val drawArcOffsetInRadians = 2 * PI * (targetPercentage - divide)
            val drawArcMultiplier = drawArcOffsetInRadians * sweepMultiplier
            val pointX = centerX + newRadius * cos(drawArcMultiplier / 100 - startingAngleOffsetInRadian).toFloat()
            val pointY = arcBounds!!.centerY() + newRadius * sin(drawArcMultiplier / 100 - startingAngleOffsetInRadian).toFloat()

            canvas.drawText(targetText!!,
                pointX,
                pointY + targetTextOffset,
                targetTextPaint)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        initDimensions(context)
        readAttributes(context, attrs)
        initPaints()
        updateRadius()
    }

    private fun initDimensions(context: Context) {
        val ratio = context.resources.displayMetrics.density

        // DEFAULT_GAP is in dp. At density 2 both strokes are 16 px and the target line, 2.5 times
        // that, is 40 px.
        progressStrokeWidth = (DEFAULT_GAP * ratio) * 1
        backgroundStrokeWidth = (DEFAULT_GAP * ratio) * 1

        backgroundProgressColor = ContextCompat.getColor(context, android.R.color.darker_gray)
        progressColor = ContextCompat.getColor(context, android.R.color.holo_green_light)
        targetColor = progressColor

        startMarkerColor = ContextCompat.getColor(context, android.R.color.darker_gray)

        targetLineLength = ((DEFAULT_GAP * ratio) * 2.5).toFloat()

        // Text sizes start as dp numbers and become pixels here, before any attribute replaces
        // them with a dimension already in pixels.
        targetTextSize *= ratio
        centerText1Size *= ratio
        centerText2Size *= ratio

        basePadding = (basePaddingDp * ratio).toInt()
        centerText2Offset = (smallPaddingDp * ratio).toInt()
        targetTextOffset = (textPaddingDp * ratio).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Later draws layer on top: arcs, target marker and label, centre text, then the start
        // marker.
        drawProgressArc(canvas)

        val width = arcBounds!!.width()
        val height = arcBounds!!.height()
        // Radius of the circle on which the arc strokes are centred: half the shorter side of
        // arcBounds.
        val radius = (if (width <= height) width else height) / 2
        // Chosen so that an angle minus this offset equals startAngle in radians modulo 2π; 270
        // gives π/2.
        val startingAngleOffsetInRadian = PI * (360 - startAngle) / 180
        drawTargetMarker(canvas, radius, startingAngleOffsetInRadian.toFloat())
        drawTargetText(canvas, radius, startingAngleOffsetInRadian.toFloat())
        drawCenterText1(canvas)
        drawCenterText2(canvas)
        drawStartMarker(canvas, radius, startingAngleOffsetInRadian.toFloat())

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val chosenWidth = measuredWidth
        var chosenHeight = measuredHeight
        // A zero height copies the width, and a zero width uses the height. The view then takes
        // the smaller side inside the padding as a square, so 400×600 with no padding becomes
        // 400×400.
        if (chosenHeight == 0) chosenHeight = chosenWidth
        val chosenDimension = if (chosenWidth == 0) chosenHeight else chosenWidth
        val newWidth =
            chosenDimension - paddingLeft - paddingRight
        val newHeight = chosenHeight - paddingTop - paddingBottom
        val squareDimension = if (newWidth > newHeight) newHeight else newWidth
        setMeasuredDimension(squareDimension + paddingLeft + paddingRight,
            squareDimension + paddingTop + paddingBottom)


    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        // The ring is inset by arcRadius plus padding on every side, leaving room for the stroke,
        // the target line and the label.
        arcBounds = RectF(arcRadius + paddingLeft.toFloat(),
            arcRadius + paddingTop.toFloat(),
            width - arcRadius - paddingRight.toFloat(),
            height - arcRadius - paddingBottom.toFloat())
    }

    fun setBackgroundProgressColor(@ColorRes backgroundProgressColorRes: Int) {
        backgroundProgressColor = ContextCompat.getColor(context, backgroundProgressColorRes)
        // The paint holds its own colour, so the field and the paint are both updated.
        progressBackgroundPaint.color = backgroundProgressColor
        invalidate()
    }

    fun setCenterText1(text: String?) {
        centerText1 = text
        invalidate()
    }

    fun setCenterText2(text: String?) {
        centerText2 = text
        invalidate()
    }

    fun setContentDescriptionForAutomation(progressColor: String) {
        // The colour text is only written into the description, and an unset centre text appears
        // as "null".
        contentDescription = String.format(
                "Center value : %s; Donut colour : %s; Progress percentage : %s; Threshold value : %s;",
                "$centerText1 $centerText2",
                progressColor,
                progressPercentage,
                targetText
        )
    }

    fun setProgressPercentageAndColor(progress: Float, @ColorRes progressColorRes: Int) {
        progressPercentage =
            if (progress < 0) 0f else if (progress > 100) 100f else progress
        progressColor = ContextCompat.getColor(context, progressColorRes)
        progressPaint.color = progressColor
        invalidate()

    }

    fun setProgressPercentageAndColorInt(progress: Float, @ColorInt progressColor: Int) {
        progressPercentage =
            if (progress < 0) 0f else if (progress > 100) 100f else progress
        this.progressColor = progressColor
        progressPaint.color = this.progressColor
        invalidate()
    }

    fun setTargetPercentage(target: Float) {
        // Same 0..100 clamp as the progress setters.
        targetPercentage = if (target < 0) 0f else if (target > 100) 100f else target
        invalidate()
    }

    fun setTargetText(text: String?) {
        // Texts of ten characters or fewer are kept whole.
        targetText = text
        // Long target texts are cut to their first five characters
        if (text != null && text.length > 10) targetText = text.substring(targetTextRange)
        invalidate()
    }

    companion object {
        private const val DEFAULT_GAP = 8
    }
}
