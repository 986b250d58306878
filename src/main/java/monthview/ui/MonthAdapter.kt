/*
 * Shows the month report as a list with one row per ProgressReportState. The row's layout resource
 * id is also its view type, so onCreateViewHolder inflates straight from viewType and one holder
 * class serves both layouts. bind checks chartType again and either configures a BarChartView or
 * builds a nested calendar grid backed by CalendarDayAdapter. Bar taps go from the chart to the
 * holder, which is its listener, and on to the adapterOnBarClick lambda given to the constructor.
 * setSessions swaps the whole list and rebinds every row.
 */
package monthview.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.elvivik.support.loadResourceImageCached
import app.progress.state.ProgressReportState
import app.progress.state.ReportDateState
import app.ui.DisplayFormatter
import com.philips.cdp.ohc.tuscany.regular_use.custom_view.BarChartView
import com.philips.cdp.ohc.tuscany.regular_use.models.ProgressReportSessionType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthSessionModelType
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import com.philips.ohc.sonicpro.R
import date.header.DateHeaderModel
import progressreport.BrushingDurationReport

class MonthAdapter(
    val adapterOnBarClick: (DateHeaderModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var sessions: List<ProgressReportState> = emptyList()

    /**
     * Returning a layout id lets onCreateViewHolder pass viewType directly to inflate, so every
     * chart type must map to a layout resource.
     */
    override fun getItemViewType(position: Int): Int {
        return when (sessions[position].chartType) {
            MonthSessionModelType.BARS -> R.layout.item_month_view
            MonthSessionModelType.CALENDAR -> R.layout.item_calendar_month_view
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MonthViewHolder {
        // The parent's context is passed on so bind can resolve strings and drawables without
        // looking them up again.
        return MonthViewHolder(parent, parent.context, viewType)
    }

    override fun getItemCount() = sessions.size

    fun setSessions(myList: List<ProgressReportState>) {
        sessions = myList
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MonthViewHolder.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as MonthViewHolder).bind(sessions[position])
    }

    inner class MonthViewHolder(
        parent: ViewGroup,
        private val context: Context,
        viewType: Int
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    ), BarChartView.BarClickListener {

        fun bind(item: ProgressReportState) {
            when (item.chartType) {
                MonthSessionModelType.BARS ->
                    bindBarsView(itemView, context, item, this)

                MonthSessionModelType.CALENDAR ->
                    bindCalendarView(itemView, context, item)
            }
        }

        /**
         * Each holder is its chart's BarClickListener, so a tapped week goes straight to the
         * adapter's callback.
         */
        override fun onBarSelected(week: DateHeaderModel) {
            adapterOnBarClick(week)
        }
    }

    fun bindBarsView(
        itemView: View,
        context: Context,
        item: ProgressReportState,
        clickListener: BarChartView.BarClickListener
    ) {
        val imgIcon = itemView.findViewById<ImageView>(R.id.imgIcon)
        imgIcon.loadResourceImageCached(context, item.iconResId)
        // titleResId, unitResId, count and averageText must be non-null for BARS items, otherwise
        // the !! operators throw.
        itemView.findViewById<TextView>(R.id.txtTitle).text =
            context.getString(item.titleResId!!)

        // A labelResId of 0 means the item has no subtitle, so the subtitle shows an empty string.
        itemView.findViewById<TextView>(R.id.txtSubTitle).text =
            if (item.labelResId != 0) context.getString(item.labelResId!!) else ""

        itemView.findViewById<BarChartView>(R.id.layoutCustomChart).apply {
            unitText = context.getString(item.unitResId!!)
            type = item.sessionType

            val maxTargetValue = item.count!!
            this.maxTargetValue = maxTargetValue

            // For BRUSHING_TIME, count is treated as seconds and shown through formatSeconds; for
            // other types the raw number is shown.
            val maxTargetText = if (item.sessionType == ProgressReportSessionType.BRUSHING_TIME) {
                BrushingDurationReport.DurationFormatter.formatSeconds(maxTargetValue)
            } else {
                maxTargetValue.toString()
            }

            maxTargetValueToShow = maxTargetText
            maxTargetMidValue = item.valueText
            maxTargetStartValue = item.minValueText
            // averageText must parse as a Double. It gives both the numeric target line and,
            // through formatTargetText, its label.
            targetValue = item.averageText!!.toDouble()
            targetValueToShow = formatTargetText(item)

            barHeight = 150

            // These are parallel arrays built from the same weeks list, so they have equal lengths
            // and index i in each one describes week i.
            arrStart = item.weeks.map { it.weekStart }.toTypedArray()
            arrEnd = item.weeks.map { it.weekEnd }.toTypedArray()
            arrTitle = item.weeks.map { it.title }.toTypedArray()
            arrValue = item.weeks.map { it.value }.toTypedArray()
            arrValueToShow = item.weeks.map { it.valueToShow }.toTypedArray()
            arrBarColor = item.weeks.map { it.progressColor.color }.toTypedArray()
            arrBarTextColor = item.weeks.map { it.textColor.color }.toTypedArray()
            arrPastWeek = item.weeks.map { it.isPastWeek }.toTypedArray()

            hideBarValue = false
            showBarValueOutSide = true

            // refreshLayout comes after every property is set, so the chart draws from one
            // consistent configuration.
            barClickListener = clickListener
            refreshLayout()
        }
    }

    fun bindCalendarView(
        itemView: View,
        context: Context,
        item: ProgressReportState
    ) {

        val recyclerView = itemView.findViewById<RecyclerView>(R.id.calendarView)

        // The grid has seven columns, so the day list wraps into a new row after every seventh
        // cell.
        recyclerView.layoutManager = GridLayoutManager(context, 7)
        // Each bind creates a new adapter and layout manager, so a recycled row never shows the
        // days of a different item.
        val adapter = CalendarDayAdapter()
        recyclerView.adapter = adapter
        // item.data must be an ArrayList or the cast throws. Elements that are not ReportDateState
        // are dropped, and the result is wrapped in an ArrayList because submitDays takes that
        // type.
        val finalList = (item.data as ArrayList<*>).filterIsInstance<ReportDateState>()
        adapter.submitDays(ArrayList(finalList))
    }

    /**
     * For BRUSHING_TIME the text is parsed and cut to whole seconds, so "95.7" becomes 95 before
     * formatSeconds is called. BRUSHING_DAILY goes through DisplayFormatter.formatNumber, and
     * other types show averageText unchanged.
     */
    private fun formatTargetText(monthSessionModel: ProgressReportState): String {
        return when (monthSessionModel.sessionType) {
            ProgressReportSessionType.BRUSHING_TIME -> {
                BrushingDurationReport.DurationFormatter.formatSeconds(monthSessionModel.averageText!!.toDouble().toInt())
            }

            ProgressReportSessionType.BRUSHING_DAILY -> {
                DisplayFormatter.formatNumber(
                    monthSessionModel.averageText!!
                )
            }

            else -> monthSessionModel.averageText!!
        }
    }
}
