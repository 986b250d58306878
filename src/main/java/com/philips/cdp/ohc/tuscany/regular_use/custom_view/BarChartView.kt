/*
 * Draws a fixed-height bar chart inside an inflated layout, with one bar and one title per array
 * entry, plus labelled max, mid, target and start lines. Callers set the public arrays and scale
 * fields and then call refreshLayout, which rebuilds everything from those fields. Every vertical
 * position comes from a single dp-per-unit scale, barHeight divided by maxTargetValue. Bars for
 * past weeks are coloured and clickable, and a click sends that bar's date range to
 * barClickListener.
 */
package com.philips.cdp.ohc.tuscany.regular_use.custom_view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.lifecycle.ContextColors
import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import date.header.DateHeaderModel
import java.util.Date

class BarChartView : RelativeLayout {

    /**
     * Position of the target line in chart units; its label comes from targetValueToShow, not from
     * this number.
     */
    var targetValue = 0.0
    var hideBarValue = false
    var showAlternateTitle = false
    var barClickListener: BarClickListener? = null
    var arrTitle = arrayOf("1-5", "6-10", "11-15", "15-20")
    /**
     * Parsed with toFloat to size each bar, so every entry must be numeric. arrValueToShow holds
     * the text drawn above each bar.
     */
    var arrValue = arrayOf("1.8", "1.6", "2.2", "1.2")
    var arrValueToShow = arrayOf("1.8", "1.6", "2.2", "1.2")
    var arrBarColor = arrayOf(R.color.dark_blue, R.color.dark_blue, R.color.dark_blue, R.color.dark_blue)
    var arrBarTextColor = arrayOf(R.color.black, R.color.black, R.color.black, R.color.black)
    /**
     * Indexed in step with arrValue, so this and the colour, start and end arrays must be at least
     * as long as arrValue. False bars are drawn transparent and are not clickable.
     */
    var arrPastWeek = arrayOf(false, false, false, false)
    var arrStart = arrayOf(Date(), Date(), Date(), Date())
    var arrEnd = arrayOf(Date(), Date(), Date(), Date())

    var unitText = "/day"
    private var inflatedView: View? = null
    var type: ProgressReportSessionType = ProgressReportSessionType.BRUSHING_DAILY

    /**
     * Top of the scale in units. With barHeight 100 and a value of 2, each unit is 50 dp.
     */
    var maxTargetValue = 2
    var maxTargetValueToShow = ""
    var maxTargetMidValue = "1"
    var maxTargetStartValue = "0"
    var targetValueToShow = ""

    /**
     * Height in dp of the area holding the bars, not counting the text allowance.
     */
    var barHeight: Int = 100
    var showBarValueOutSide: Boolean = true
    private var layoutBarView: RelativeLayout? = null

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Despite its name, returns pixels: barHeight plus 50 dp of room for text, scaled by screen
     * density. For example, 150 dp at density 2 gives 300 px.
     */
    private fun getBarViewHeightInDp(): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barHeight.toFloat() + TEXT_LAYOUT_EXTRA_VALUE,
                context.resources.displayMetrics).toInt()
    }

    /**
     * Runs from every constructor, so a new view draws the default arrays right away.
     * refreshLayout needs inflatedView set first, or it does nothing.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val barViewHeight = getBarViewHeightInDp()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflatedView = inflater.inflate(R.layout.layout_bar_chart_view, this, true)
        layoutBarView = inflatedView?.findViewById(R.id.layoutBarview)
        layoutBarView?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                barViewHeight)

        TuscanyLog.i("BarChartView", "attrs :: $attrs")
        TuscanyLog.i("BarChartView", "defStyle :: $defStyle")
        refreshLayout()
    }

    /**
     * Places the target line at average × heightPerPoint dp above the bottom, less 6 dp. With a
     * target of 1.5 at 50 dp per unit, that is 69 dp. The existing layout params are changed in
     * place.
     */
    private fun updateAverageLine(heightPerPoint: Float, average: Double) {
        val txtView = inflatedView?.findViewById<TextView>(R.id.txtAverage)
        txtView?.text = targetValueToShow

        var layoutAverage = inflatedView?.findViewById<LinearLayout>(R.id.layoutAverage)
        var layoutParam = layoutAverage?.layoutParams as RelativeLayout.LayoutParams

        layoutParam.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (average * heightPerPoint).toFloat() - 6, context.resources.displayMetrics).toInt()
    }

    /**
     * Clears and rebuilds one bar view per arrValue entry, each with weight 1 so all bars share
     * the width equally.
     */
    private fun setBarValues(heightPerPoint: Float) {
        inflatedView?.findViewById<LinearLayout>(R.id.layoutBars)?.removeAllViews()
        for (i in arrValue.indices) {
            val view = View.inflate(context, R.layout.item_bar_chart_bars, null)
            if (arrPastWeek[i]) {
                var txtView = view.findViewById<TextView>(R.id.txtValue)
                txtView.setBackgroundColor(ContextColors.getColor(txtView.context, arrBarColor[i]))
                txtView.setTextColor(ContextColors.getColor(txtView.context, arrBarTextColor[i]))
            } else {
                val txtView = view.findViewById<TextView>(R.id.txtValue)
                txtView.setBackgroundColor(Color.TRANSPARENT)
                txtView.setTextColor(Color.TRANSPARENT)
                val txtOnTop = view.findViewById<TextView>(R.id.txtValueOnTop)
                txtOnTop.visibility = View.GONE
            }
            val layoutParam = LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParam.weight = 1f
            view.layoutParams = layoutParam
            // Values above the max target are drawn slightly above the max line
            var weight: Float = if ((arrValue[i].toFloat()) > (maxTargetValue)) {
                ((maxTargetValue * heightPerPoint) + 15)
            } else {
                ((arrValue[i].toDouble() * heightPerPoint).toFloat())
            }
            // Passes the bar height in dp, not a per-point scale; updateBar converts it to pixels.
            updateBar(weight, view, i)
            val layoutMarginParam: ViewGroup.MarginLayoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutMarginParam.marginStart = 3

            view.layoutParams = layoutMarginParam
            inflatedView?.findViewById<LinearLayout>(R.id.layoutBars)?.addView(view)
        }
    }

    /**
     * A height of exactly 0 hides both texts so an empty bar shows nothing. Only past-week bars
     * get a top label and a click handler. When showBarValueOutSide is false, the top label keeps
     * its layout default.
     */
    private fun updateBar(heightPerPoint: Float, view: View, index: Int) {
        if (heightPerPoint == 0f) {
            val txtBar = view.findViewById<TextView>(R.id.txtValueOnTop)
            txtBar.visibility = View.GONE
            val txtMid = view.findViewById<TextView>(R.id.txtValue)
            txtMid.visibility = View.GONE
            return
        }
        val txtMid = view.findViewById<TextView>(R.id.txtValue)
        txtMid.height = (dpToPx(heightPerPoint))
        if (arrPastWeek[index]) {
            if (showBarValueOutSide) {
                val txtBar = view.findViewById<TextView>(R.id.txtValueOnTop)
                txtBar.visibility = View.VISIBLE
                // hideBarValue keeps the label visible but empty, so bar heights and spacing stay
                // the same.
                txtBar.text = if (!hideBarValue) arrValueToShow[index] else ""
            }
            txtMid.setOnClickListener { onBarClicked(index, it) }
        }
    }

    /**
     * Builds the selected range from the type name and the matching start and end dates, then
     * notifies the listener if one is set.
     */
    private fun onBarClicked(index: Int, view: View) {
        val week = DateHeaderModel(type.toString(), arrStart[index], arrEnd[index])
        barClickListener?.onBarSelected(week)
        // Briefly disable the bar to ignore repeated taps
        view.isEnabled = false
        // Re-enables the view on the main looper after 500 ms. Taps that come while it is disabled
        // are not delivered.
        Handler(Looper.getMainLooper()).postDelayed({ enableView(view) }, 500)
    }

    private fun enableView(view: View) {
        view.isEnabled = true
    }

    /**
     * Max line sits at maxTargetValue × heightPerPoint − 6 dp, which is barHeight − 6 dp. The −6
     * matches the offset used by the other lines.
     */
    private fun setMaxLinePositionAndValue(heightPerPoint: Float) {
        val txtView = inflatedView?.findViewById<TextView>(R.id.txtMax)
        txtView?.text = maxTargetValueToShow
        var layoutAvg = inflatedView?.findViewById<LinearLayout>(R.id.layoutMax)
        var layout = layoutAvg?.layoutParams as RelativeLayout.LayoutParams
        layout.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (maxTargetValue * heightPerPoint) - 6, context.resources.displayMetrics).toInt()
    }

    private fun setMidLinePositionAndValue(heightPerPoint: Float) {
        val txtView = inflatedView?.findViewById<TextView>(R.id.txtMid)
        txtView?.text = maxTargetMidValue
        var layoutAvg = inflatedView?.findViewById<LinearLayout>(R.id.layoutMid)
        var layout = layoutAvg?.layoutParams as RelativeLayout.LayoutParams
        layout.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ((maxTargetValue / 2) * heightPerPoint) - 6, context.resources.displayMetrics).toInt()
    }

    /**
     * The unit label sits at the full max height with no −6 offset, so it lines up just above the
     * max line.
     */
    private fun setUnitTextPositionAndValue(heightPerPoint: Float) {
        val textView: TextView? = inflatedView?.findViewById(R.id.txtUnitText)
        textView?.text = unitText
        var layout = textView?.layoutParams as RelativeLayout.LayoutParams
        layout.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                maxTargetValue * heightPerPoint, context.resources.displayMetrics).toInt()
    }

    private fun updateMinValue() {
        val txtView = inflatedView?.findViewById<TextView>(R.id.txtMin)
        txtView?.text = maxTargetStartValue
    }

    /**
     * Rebuilds the title row with the same weight and margin as the bars, so each title lines up
     * under its bar.
     */
    private fun populateTitles() {
        inflatedView?.findViewById<LinearLayout>(R.id.layoutBarTitles)?.removeAllViews()

        for (i in arrTitle.indices) {
            val view = View.inflate(context, R.layout.item_bar_chart_title, null)
            view.layoutParams = LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT)
            val layoutParam = view.layoutParams as LinearLayout.LayoutParams
            layoutParam.weight = 1f
            val txtView = view.findViewById<TextView>(R.id.txtTitle)
            // In alternate mode only even indices keep text, so titles 0 and 2 show and 1 and 3
            // are blank.
            txtView.text = if (!showAlternateTitle) arrTitle[i] else if (showAlternateTitle && i % 2 == 0) arrTitle[i] else ""
            var layoutMarginParam: ViewGroup.MarginLayoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutMarginParam.marginStart = 3

            view.layoutParams = layoutMarginParam
            inflatedView?.findViewById<LinearLayout>(R.id.layoutBarTitles)?.addView(view)
        }
    }

    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /**
     * Recomputes sizes and rebuilds all children from the current fields. Call it after changing
     * any of them, since none of the setters redraw.
     */
    fun refreshLayout() {
        val heightBarView = getBarViewHeightInDp()
        if (inflatedView == null) return
        layoutBarView?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                heightBarView)
        // Float division: with barHeight 100 and maxTargetValue 2, each unit is 50 dp.
        val heightPerPoint: Float = barHeight.toFloat().div(maxTargetValue)
        setMaxLinePositionAndValue(heightPerPoint)
        updateAverageLine(heightPerPoint, targetValue)
        setMidLinePositionAndValue(heightPerPoint)
        updateMinValue()
        // Bars are cleared and added again on each refresh, so old click handlers go away with
        // their views.
        setBarValues(heightPerPoint)
        populateTitles()
        setUnitTextPositionAndValue(heightPerPoint)
        invalidate()
    }

    companion object {
        /**
         * Extra dp added to barHeight to leave room for value and title text.
         */
        private const val TEXT_LAYOUT_EXTRA_VALUE = 50f
    }

    /**
     * Receives the date range of the tapped past-week bar.
     */
    interface BarClickListener {
        fun onBarSelected(week: DateHeaderModel)
    }
}
