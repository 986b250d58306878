package sparkle

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Draws one sparkle of a brushing summary: a white glint centred on the point, which grows and
 * fades out and then removes itself from the layout.
 */
object SparkleDrawer {
    private const val SPARKLE_DURATION_MS = 600L

    fun drawSparkle(layout: ViewGroup, x: Float, y: Float, width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        val sparkle = View(layout.context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.WHITE)
            }
            layoutParams = FrameLayout.LayoutParams(width, height)
            translationX = x - width / 2f
            translationY = y - height / 2f
            scaleX = 0.2f
            scaleY = 0.2f
        }
        layout.addView(sparkle)
        sparkle.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(0f)
            .setDuration(SPARKLE_DURATION_MS)
            .withEndAction { layout.removeView(sparkle) }
            .start()
    }
}
