/*
 * Reserves a fixed-width leading margin and draws a text label in it on the span's first line,
 * like a list number.
 */
package richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class LeadingTextSpan(
    val leadingText: String,
    private val width: Int = 90,
    private val bulletXPos: Float = 30f,
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = width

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
        layout: Layout
    ) {
        if ((text as Spanned).getSpanStart(this) == start) {
            // The label ignores x and dir and is drawn at bulletXPos on the first line's baseline.
            canvas.drawText(leadingText, bulletXPos, baseline.toFloat(), paint)
        }
    }

    companion object
}
