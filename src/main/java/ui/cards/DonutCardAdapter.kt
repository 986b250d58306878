/*
 * Shows week-view items as donut cards in a RecyclerView. setCards replaces the whole list and
 * redraws, and each holder fills a donut progress view and a subtitle label from one item.
 * Frequency items get their target and value formatted as numbers with a 70 percent target marker;
 * other typed items show the raw strings with 60 percent. A tap on any donut calls the optional
 * callback given to the constructor.
 */
package ui.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.DonutType
import com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model.WeekViewItem
import com.philips.cdp.ohc.tuscany.views.DonutProgressView
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import app.elvivik.support.NumberFormatter

class DonutCardAdapter(private val onDonutAction: (() -> Unit)?) :
    RecyclerView.Adapter<DonutCardAdapter.DonutViewHolder>() {
    /**
     * The adapter keeps its own list; setCards copies into it, so later changes to the caller's
     * list are not shown until setCards is called again.
     */
    private var cards = ArrayList<WeekViewItem>()

    override fun onBindViewHolder(holder: DonutViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DonutViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_item_donut, parent, false)
        return DonutViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    fun setCards(cardList: ArrayList<WeekViewItem>) {
        cards.clear()
        cards.addAll(cardList)
        // Every row is rebound, since the whole list may have changed.
        notifyDataSetChanged()
    }

    private fun formatValue(value: String): String {
        return if (NumberFormatter.isRtlLocale()) NumberFormatter.formatNumberWithComma(value) else
            NumberFormat.getNumberInstance(Locale.getDefault()).format(value.toDouble())
    }

    /**
     * FREQUENCY gives 70; every other type, TIME included, gives 60.
     */
    private fun targetPercentage(donutType: DonutType): Float {
        return when {
            donutType == DonutType.FREQUENCY -> {
                70f
            }
            else -> 60f
        }
    }

    inner class DonutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(model: WeekViewItem): Label {
            val donutView = itemView.findViewById<DonutProgressView>(R.id.donut_progress)
            donutView.setProgressPercentageAndColor(model.percent, model.color.color)
            donutView.setCenterText2(model.unitRes?.let { donutView.context.getString(it) })

            // Only frequency values are formatted as numbers
            model.donutType?.let {
                if (it == DonutType.FREQUENCY) {
                    // Frequency items must have non-null target and value; the !! throws
                    // NullPointerException otherwise.
                    donutView.setTargetText(formatValue(model.target!!))
                    donutView.setCenterText1(formatValue(model.value!!))
                } else {
                    donutView.setTargetText(model.target)
                    donutView.setCenterText1(model.value)
                }

                donutView.setTargetPercentage(targetPercentage(it))
            }

            donutView.setOnClickListener {
                onDonutAction?.invoke()
            }

            val subTitle = itemView.findViewById<Label>(R.id.donut_sub_title)
            subTitle.visibility = View.VISIBLE
            // Null or any type other than FREQUENCY and TIME gets an empty subtitle. Each branch
            // sets the text, so a recycled label never keeps text from an earlier card.
            if (model.donutType == DonutType.FREQUENCY) {
                subTitle.text = subTitle.context.getString(R.string.GOAL_FREQUENCY)
             } else if (model.donutType == DonutType.TIME) {
                    subTitle.text = subTitle.context.getString(R.string.PROGRESS_SNIPPET_DURATION)
                } else {
                    subTitle.text = ""
                }

            return subTitle
        }
    }

    companion object {
        const val maxCards = 8
    }
}
