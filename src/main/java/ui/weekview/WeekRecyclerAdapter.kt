/*
 * Shows a week view as one RecyclerView list that holds session models and a brush-head
 * WeekSummary side by side as Any. Each row's view type is its layout resource id, so
 * onCreateViewHolder inflates viewType directly, and WeekViewHolder picks a binder by item class
 * and session type. setSessions replaces the whole list, updateBrushHeadModel then adds or swaps
 * the summary row, and updateDonutMessage edits subtitles in place.
 */
package ui.weekview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.weekview.WeekViewHolder as BarChartBinder
import app.weekview.MouthMapBinder
import app.weekview.SessionListBinder
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.Type
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem as WeekSessionModel
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekSummary
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import ui.regularuse.weekview.WeeklyBrushHeadViewHolder

class WeekRecyclerAdapter(
    private val onClickListener: ((Any) -> Unit)? = null
) :
    RecyclerView.Adapter<WeekRecyclerAdapter.WeekViewHolder>() {

    /**
     * Only WeekViewItem and WeekSummary entries are expected, since any entry that is not a
     * session is bound as a WeekSummary.
     */
    private var items: ArrayList<Any>
    private var dialogMode: Boolean = false

    init {
        items = ArrayList()
    }

    private fun isDialogMode(): Boolean = dialogMode

    private fun getBrushHeadLayoutId() = R.layout.regular_use_brush_head_status

    /**
     * The result is used both as the view type and as the layout to inflate, so each session type
     * needs its own layout here; types other than Dots, Bars or MouthMap give 0.
     */
    private fun getSessionLayoutId(weekSessionModel: WeekSessionModel) =
        when (weekSessionModel.type) {
            Type.Dots -> {
                R.layout.item_donut_session
            }
            Type.Bars -> {
                R.layout.item_bar_session
            }
            Type.MouthMap -> {
                R.layout.regular_use_mouth_map
            }
            else -> {
                0
            }
        }


    /**
     * update message for sessions
     * @param message text message
     * @param donutType donut type of the sessions to update
     */
    fun updateDonutMessage(message: String, donutType: DonutType) {
        // Models are changed in place, so the new subtitle appears when the row rebinds after
        // notifyItemChanged; if no session has this donutType nothing happens.
        val weekItems = items.filterIsInstance<WeekSessionModel>()
        weekItems.filter { item ->
            item.donutType == donutType
        }.forEach {
            it.subtitle = message
            notifyItemChanged(items.indexOf(it))
        }
    }

    /**
     * update brush head status
     */
    fun updateBrushHeadModel(weeklyBrushHeadModel: WeekSummary) {
        // With no summary present it is appended, e.g. after three sessions it goes to index 3 and
        // notifyItemInserted(3) fires; otherwise the first summary's slot is overwritten.
        items.filterIsInstance<WeekSummary>().let {
            if (it.isEmpty()) {
                items.add(weeklyBrushHeadModel)
                notifyItemInserted(items.lastIndex)
            } else {
                val position = items.indexOf(it[0])
                items[position] = weeklyBrushHeadModel
                notifyItemChanged(position)
            }
        }
    }

    fun getOnClickListener(): ((Any) -> Unit)? = onClickListener


    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) =
        when (val item = items[position]) {
            is WeekSessionModel -> {
                getSessionLayoutId(item)
            }
            else -> {
                // Every entry that is not a session model gets the brush-head layout.
                getBrushHeadLayoutId()
            }
        }

    override fun onBindViewHolder(holder: WeekViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeekViewHolder {
        // viewType is the layout id returned by getItemViewType.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return WeekViewHolder(view)
    }

    /**
     * @param isDialogView this flag used to decide if RecyclerView adapter is viewed in dialog or not
     */
    fun setDialogMode(isDialogView: Boolean) {
        // No rows are refreshed here; the flag is read on each later bind.
        dialogMode = isDialogView
    }

    /**
     * replace the sessions and update the view
     *
     * @param newList this is the list of sessions
     */
    fun setSessions(newList: List<WeekSessionModel>) {
        // Clearing also drops any WeekSummary, so updateBrushHeadModel has to be called after this
        // to show the brush-head row again.
        this.items.clear()
        this.items.addAll(newList)
        notifyDataSetChanged()
    }

   inner class WeekViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Any) {

           // In dialog mode every bound layout has to contain viewDividerr, since the lookup
           // result is used without a null check.
           if (isDialogMode()) {
                itemView.findViewById<View>(R.id.viewDividerr).visibility = View.GONE
            }


            when (item) {
                is WeekSessionModel -> {
                    val mContext = itemView.context
                    bindSessionModel(item, mContext)
                }
                else -> {
                    bindBrushHeadModel(item as WeekSummary)
                }
            }
        }

        private fun bindBrushHeadModel(weeklyBrushHeadModel: WeekSummary) {
            // The instance is not kept; only its construction with the row view, the model and the
            // adapter's listener is used.
            WeeklyBrushHeadViewHolder(itemView, weeklyBrushHeadModel, getOnClickListener())
        }

        private fun bindSessionModel(weekSessionModel: WeekSessionModel, context: Context) {
            // A new binder is created on every bind; unknown types only log and leave the row as
            // inflated.
            when (weekSessionModel.type) {
                Type.MouthMap -> {
                    MouthMapBinder(context).bind(itemView, weekSessionModel)
                }
                Type.Dots -> {
                    SessionListBinder(context).bind(itemView, weekSessionModel)
                }
                Type.Bars -> {
                    BarChartBinder(context, itemView).bind(
                        itemView,
                        weekSessionModel
                    )
                }
                else -> {
                    TuscanyLog.i(
                        "WeekRecyclerAdapter",
                        "bindWeekSessionModel: " + weekSessionModel.type
                    )
                }
            }
        }

    }

}
