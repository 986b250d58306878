/*
 * Adds a coaching overlay to a live brushing screen. When the overlay is first shown, it inflates
 * the coaching layout into a holder and waits for the mouth map view to report its resized size.
 * On that callback it scales every label and image in the coach-messages layout by the map's scale
 * and sizes the layout to the map. It then places each message using margins and coordinates taken
 * from tooth rectangles and the progress indicator rectangle. A one-shot global layout listener
 * makes the messages visible once the new positions have been laid out.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import app.elvivik.support.setVisible
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.cdp.ohc.tuscany.views.pelverix.LiveBrushingCoachingView
import com.philips.ohc.sonicpro.R

/**
 * rootView is the hierarchy that every id lookup searches, and context is used for inflation and
 * display metrics.
 */
class CoachingOverlayView(private val context: Context, private val rootView: View) {
    /**
     * This stays null until a VISIBLE request runs setupMouthMapView. While it is null, each
     * VISIBLE request inflates the layout again.
     */
    private var mouthMapView: LiveBrushingCoachingView? = null

    private fun setupMouthMapView() {
        // The two-argument inflate attaches the inflated layout to the holder, so the later
        // findViewById on rootView can reach its children.
        LayoutInflater.from(context).inflate(
            R.layout.live_brushing_coaching_layout,
            rootView.findViewById<ViewGroup>(R.id.coaching_guide_layout_holder)
        )

        mouthMapView = rootView.findViewById(R.id.coaching_pelverix_view)

        // Layout of the messages is deferred to this callback because the tooth rectangles are
        // only meaningful once the map has its size.
        mouthMapView?.setMouthMapResizeCompleteListener { width, height ->
            layoutCoachMessages(width, height)
        }
    }

    /**
     * Walks the tree depth first and changes only Label and ImageView leaves. Sizes are multiplied
     * from their current values, so every call compounds on the previous one. For example, 40px
     * text at scale 0.5 becomes 20px.
     */
    private fun applyScale(view: View, scale: Float) {
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyScale(view.getChildAt(i), scale)
            }
        } else if (view is Label) {
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                view.textSize * scale
            )

            // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the spacing is
            // simply the extra spacing times the scale.
            val spacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                view.lineSpacingExtra * scale,
                context.resources.displayMetrics
            )

            view.setLineSpacing(spacing, 1.0f)
        } else if (view is ImageView) {
            val params = view.layoutParams
            // This uses the measured size, so an image that has not been measured yet gets a width
            // and height of 0. The params are changed without a layout request, and
            // layoutCoachMessages requests one later.
            params.width = (view.measuredWidth * scale).toInt()
            params.height = (view.measuredHeight * scale).toInt()
        }
    }

    private fun layoutCoachMessages(width: Int, height: Int) {
        val coachMessagesLayout = rootView.findViewById<View>(R.id.live_brushing_coaching_layout)
        // The !! relies on this method being reached only from the resize listener, which is
        // registered after mouthMapView has been assigned.
        val scale = mouthMapView!!.scale
        applyScale(coachMessagesLayout, scale)

        coachMessagesLayout.layoutParams.width = width
        coachMessagesLayout.layoutParams.height = height

        val coachMsgSegment =
            rootView.findViewById<View>(R.id.segment_indicate_coach_msg)
        var rect = mouthMapView!!.getToothRect(4)
        // The value is tooth 4's bottom minus a quarter of its height. For example, bottom 200 and
        // height 40 give 190.
        val segmentHeight = rect.bottom - rect.height() / 4

        var base = mouthMapView!!.getToothRect(5)
        var baseRight = base.left

        var objectTextViewLayoutParams =
            coachMsgSegment.layoutParams as RelativeLayout.LayoutParams
        // The segment's right edge lines up with tooth 5's left edge, and its left margin comes
        // from tooth 12's left edge.
        objectTextViewLayoutParams.rightMargin = width - baseRight
        objectTextViewLayoutParams.height = segmentHeight
        base = mouthMapView!!.getToothRect(12)
        baseRight = base.left
        objectTextViewLayoutParams.leftMargin = baseRight

        val coachMsgSubSegment =
            rootView.findViewById<View>(R.id.sub_segment_surface_coach_msg)
        rect = mouthMapView!!.getToothRect(2)
        base = rect
        baseRight = rect.right
        val objectVerticalScaleRight = rect.width() / 2

        val subSegmentHeight = base.bottom - rect.height() / 4

        objectTextViewLayoutParams =
            coachMsgSubSegment.layoutParams as RelativeLayout.LayoutParams
        // Adding half of tooth 2's width moves the right edge to tooth 2's horizontal centre. For
        // example, width 1000, right 300 and tooth width 40 give 720, so the edge sits at x=280.
        objectTextViewLayoutParams.rightMargin = width - baseRight + objectVerticalScaleRight
        // The heights are chained: each band spans from the previous band's reference line down to
        // its own.
        objectTextViewLayoutParams.height = subSegmentHeight - segmentHeight
        base = mouthMapView!!.getToothRect(13)
        baseRight = base.left
        objectTextViewLayoutParams.leftMargin = baseRight

        val pressureMsgSegment =
            rootView.findViewById<View>(R.id.progress_indicate_coach_msg)
        val progressIndicatorRect = mouthMapView!!.progressIndicatorRect
        // The right edge sits a fifth of the indicator's height inside its right side.
        baseRight = progressIndicatorRect.right - progressIndicatorRect.height() / 5

        val progressHeight = progressIndicatorRect.top + progressIndicatorRect.height() / 4

        objectTextViewLayoutParams =
            pressureMsgSegment.layoutParams as RelativeLayout.LayoutParams
        objectTextViewLayoutParams.rightMargin = width - baseRight
        objectTextViewLayoutParams.height = progressHeight - subSegmentHeight
        base = mouthMapView!!.getToothRect(14)
        baseRight = base.left
        objectTextViewLayoutParams.leftMargin = baseRight

        val timerMsgSegment =
            rootView.findViewById<View>(R.id.time_coach_msg)

        objectTextViewLayoutParams =
            timerMsgSegment.layoutParams as RelativeLayout.LayoutParams
        // With integer division, this is the rounded-up half of the height. For example, 25 gives
        // 13.
        objectTextViewLayoutParams.topMargin =
            progressIndicatorRect.height() - progressIndicatorRect.height() / 2
        base = mouthMapView!!.getToothRect(17)
        baseRight = base.left
        objectTextViewLayoutParams.leftMargin = baseRight
        base = mouthMapView!!.getToothRect(30)
        baseRight = base.right
        // The timer message spans horizontally from tooth 17's left edge to tooth 30's right edge.
        objectTextViewLayoutParams.rightMargin = width - baseRight

        val firstVerticalArrow =
            rootView.findViewById<View>(R.id.focus_area_coach_arrow3)

        var objectRectangle = mouthMapView!!.getToothRect(1)
        val objectX = objectRectangle.left
        val objectY = objectRectangle.bottom - objectRectangle.height() / 4
        // The arrow is positioned by translation, not by margins, at tooth 1's left edge, a
        // quarter of the tooth's height above its bottom.
        firstVerticalArrow.x = objectX.toFloat()
        firstVerticalArrow.y = objectY.toFloat()

        val firstSegmentCoachMessage =
            rootView.findViewById<View>(R.id.focus_area_coach_txt3)
        firstSegmentCoachMessage.x = progressIndicatorRect.right.toFloat()
        // The arrow's measured height still predates the scaled layout pass, so it is multiplied
        // by the scale here.
        firstSegmentCoachMessage.y =
            objectY + firstVerticalArrow.measuredHeight * scale

        var objectLayoutParams = firstSegmentCoachMessage.layoutParams as RelativeLayout.LayoutParams
        // This width reads the layout width assigned above and runs from the indicator's right
        // edge to the layout's right side.
        objectLayoutParams.width = coachMessagesLayout.layoutParams.width - progressIndicatorRect.right
        val time =
            rootView.findViewById<View>(R.id.turnon_handle_coach_msg)

        objectRectangle = mouthMapView!!.getToothRect(23)
        objectLayoutParams = time.layoutParams as RelativeLayout.LayoutParams
        // This equals height minus the tooth's vertical centre, so the message's bottom edge sits
        // at tooth 23's centre. For example, height 1000, bottom 600 and tooth height 40 give 420.
        objectLayoutParams.bottomMargin = height -
                objectRectangle.bottom + objectRectangle
            .height() / 2

        // The listener is registered before requestLayout, so it fires on the pass that applies
        // the new sizes.
        val coachMessageVisibilityHandler = CoachMessageLayoutListener(coachMessagesLayout, this)
        coachMessagesLayout.viewTreeObserver
            .addOnGlobalLayoutListener(coachMessageVisibilityHandler)
        coachMessagesLayout.requestLayout()
    }

    fun setCoachingVisibility(visibility: Int) {
        // Only VISIBLE triggers the setup. Hiding the overlay before it has ever been shown just
        // sets the visibility.
        if (visibility == View.VISIBLE && mouthMapView == null) {
            setupMouthMapView()
        }
        val coachingLayout = rootView.findViewById<View>(R.id.coaching_root_layout)
        // If coaching_root_layout is absent from rootView, nothing changes.
        coachingLayout?.visibility = visibility
    }

    // Shows the coach messages once the scaled layout has been laid out
    private class CoachMessageLayoutListener(
        private val anchorView: View,
        private val overlay: CoachingOverlayView
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The listener removes itself first, so it runs once per registration. Lookups start from
         * root.rootView, the top of the hierarchy.
         */
        override fun onGlobalLayout() {
            anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val root = overlay.rootView

            setVisible(root.rootView.findViewById(R.id.segment_indicate_coach_msg))
            setVisible(root.rootView.findViewById(R.id.sub_segment_surface_coach_msg))
            setVisible(root.rootView.findViewById(R.id.progress_indicate_coach_msg))
            setVisible(root.rootView.findViewById(R.id.time_coach_msg))
            setVisible(root.rootView.findViewById(R.id.focus_area_coach_arrow3))
            setVisible(root.rootView.findViewById(R.id.focus_area_coach_txt3))
            setVisible(root.rootView.findViewById(R.id.turnon_handle_coach_msg))
        }
    }
}
