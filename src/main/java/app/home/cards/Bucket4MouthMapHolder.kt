/*
 * Binds a mouth-map insight card. onItemClick inflates one of two mouth-map layouts into a shared
 * container, chosen by the onboarding flag, and wraps the inflated view in a MouthMapBinder. It
 * then sets the heading and message from the Bucket4ContentModel and feeds the map. The card type
 * selects which segment list of the first DaySessionData is shown, and a non-IMU card shows the
 * map without values. Taps go to the optional action with the session list, the model and the
 * flag.
 */
package app.home.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.content.Bucket4ContentModel
import com.philips.cdp.ohc.tuscany.insights.constants.Bucket4CardType
import com.philips.cdp.ohc.tuscany.regular_use.week.dayview.DaySessionData
import com.philips.cdp.ohc.tuscany.views.pelverix.RecycleSummaryPelveRixView
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.ohc.sonicpro.R
import ui.cards.MouthMapBinder

class Bucket4MouthMapHolder(
    private val data: List<DaySessionData>,
    private val bucket4ContentModel: Bucket4ContentModel,
    private val isXianOnBoarded: Boolean,
    private val action: ((data: List<DaySessionData>, insightCardIdentifier: Bucket4ContentModel, isXianOnboarded: Boolean) -> Unit)? = null
) : TipsCard() {
    /**
     * Assigned only inside getChartValues, so it may be read only after that call has run, as
     * updateAdapter does.
     */
    private lateinit var summaryType: SummaryType
    /**
     * Created by bindMouthMapView, so onItemClick must bind the view before updateAdapter uses it.
     */
    private lateinit var adapter: MouthMapBinder

    private fun onCardClicked(view: View) {
        action?.invoke(getData(), bucket4ContentModel, isXianOnBoarded)
    }


    private fun updateAdapter() {
        // The non-IMU branch never calls getChartValues, so summaryType stays unset and the
        // session list is not read.
        if (bucket4ContentModel.bucket4CardType == Bucket4CardType.PELVERIX_NO_IMU) {
            adapter.showMouthMap(isNonIMU = true)
        } else {
            // Kept on its own line because getChartValues assigns summaryType, which the next call
            // passes as its first argument.
            val mouthMapValues = getChartValues()
            adapter.showMouthMap(summaryType, mouthMapValues, false)
        }
    }

    private fun bindMouthMapView(itemView: View, context: Context) {
        adapter = if (isXianOnBoarded) {
            inflateMouthMap(
                itemView, R.layout.bucket_four_xian_mouth_map_view,
                context
            )
            MouthMapBinder(
                itemView.findViewById<RecycleSummaryPelveRixView>(R.id.bucket_four_xian_mouth_map_view)
            )
        } else {
            inflateMouthMap(
                itemView, R.layout.bucket_four_shanghai_mouth_map_view,
                context
            )
            MouthMapBinder(
                itemView.findViewById<RecycleSummaryPelveRixView>(R.id.bucket_four_shanghai_mouth_map_view)
            )

        }
    }

    /**
     * Reads only the first day: an empty list throws NoSuchElementException, and a null segment
     * list throws from the non-null assertion. Any card type other than scrubbing or pressure
     * falls back to coverage.
     */
    private fun getChartValues() = when (bucket4ContentModel.bucket4CardType) {
        Bucket4CardType.PELVERIX_SCRUBBING -> {
            summaryType = SummaryType.SCRUBBING
            getData().first().scrubbingSegments!!
        }
        Bucket4CardType.PELVERIX_PRESSURE -> {
            summaryType = SummaryType.PRESSURE
            getData().first().pressureSegments!!
        }
        else -> {
            summaryType = SummaryType.COVERAGE
            getData().first().coverageSegments!!
        }
    }


    private fun inflateMouthMap(view: View, layoutRes: Int, context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view.findViewById<ViewGroup>(R.id.bucket_four_mouth_map_view_container)
            .apply {
                // Clearing the container first keeps a rebind from stacking a second map on top of
                // the old one.
                removeAllViewsInLayout()
                inflater.inflate(layoutRes, this)
            }
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        super.onItemClick(context, itemView, adapterPosition)
        bindMouthMapView(itemView, context)
        itemView.findViewById<TextView>(R.id.bucket_four_mouth_map_heading)?.text =
            bucket4ContentModel.title
        itemView.findViewById<TextView>(R.id.bucket_four_mouth_map_message)?.text =
            bucket4ContentModel.description
        itemView.findViewById<View>(R.id.bucket_four_mouth_map_card)?.setOnClickListener {
            onCardClicked(
                it
            )
        }
        // Runs last, once the adapter exists and the views are filled.
        updateAdapter()
    }

    fun getData(): List<DaySessionData> {
        return data
    }
}
