/*
 * Draws a filled circle bullet in a paragraph's leading margin, only on the span's first line, and
 * restores the shared paint afterwards; hardware-accelerated canvases reuse a lazily built circle
 * path.
 */
package richtext

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class CircleBulletSpan(
    private val bulletRadius: Int = 4,
    private val gapWidth: Int = 2,
    private val padding: Int = 40,
    private val color: Int = Color.TRANSPARENT
) : LeadingMarginSpan {

    private var circlePath: Path? = null

    /**
     * With the defaults this gives 2 * 4 + 2 = 10 pixels of indent.
     */
    override fun getLeadingMargin(first: Boolean): Int = 2 * bulletRadius + gapWidth

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Only the line where this span starts gets a bullet, so wrapped lines stay blank; text
        // must be Spanned.
        if ((text as Spanned).getSpanStart(this) == start) {
            // The paint is shared with text drawing, so its style and color are saved here and
            // restored after the circle is drawn.
            val style: Paint.Style = paint.style
            val oldColor: Int = paint.color
            // Transparent means the span has no color of its own, so the current text color is
            // kept.
            if (color != Color.TRANSPARENT) paint.color = color
            paint.style = Paint.Style.FILL

            // With a layout, the center sits two radii above the baseline: baseline 100 and radius
            // 4 give 92.
            val yPosition: Float = if (layout != null) {
                val lineNum = layout.getLineForOffset(start)
                val baseLine: Int = layout.getLineBaseline(lineNum)
                baseLine - 2 * bulletRadius.toFloat()
            } else {
                (top + bottom) / 2f
            }

            // dir is 1 or -1, so the center lies one radius inward from x.
            val xPosition: Float = (x + dir * bulletRadius).toFloat()
            if (canvas.isHardwareAccelerated) {
                // Draw a cached circle path translated to the bullet position
                if (circlePath == null) {
                    circlePath = Path()
                    // Radius and padding never change, so building this path once stays valid; its
                    // center is offset by padding.
                    circlePath!!.addCircle(padding.toFloat(), 0.0f, bulletRadius.toFloat(), Path.Direction.CW)
                }
                val countTo = canvas.save()
                canvas.translate(xPosition, yPosition)
                try {
                    canvas.drawPath(circlePath!!, paint)
                } finally {
                    canvas.restoreToCount(countTo)
                }
            } else {
                canvas.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), paint)
            }
            paint.style = style
            paint.color = oldColor
        }
    }

    companion object
}
