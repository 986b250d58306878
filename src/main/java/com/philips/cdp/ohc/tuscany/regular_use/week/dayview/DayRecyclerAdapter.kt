/*
 * Shows one summary card per day session in a RecyclerView, and each card has a tab strip that
 * switches between coverage, scrubbing and pressure results. setItems and clearItems replace the
 * backing list and redraw every row, and onBindViewHolder hands each item to its holder. The
 * holder stores a TabData in the TabLayout's tag during bind, and onTabSelected reads that tag
 * back, so bind must run before any tab callback. Each selection saves the tab position in the
 * item, rebuilds the mouth map and refills the time, title and description texts.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.dayview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.elvivik.support.TuscanyUtils
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.views.pelverix.RecycleSummaryPelveRixView
import com.philips.cdp.ohc.tuscany.views.pelverix.SummaryType
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

class DayRecyclerAdapter : RecyclerView.Adapter<DayRecyclerAdapter.SessionViewHolder>(){
    companion object {}
    /**
     * setItems copies the caller's list into this one, so later changes to the caller's list do
     * not show until setItems is called again.
     */
    private val items = ArrayList<DaySessionData>()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(items: MutableList<DaySessionData>) {
        this.items.clear()
        this.items.addAll(items)
        // notifyDataSetChanged rebinds every visible row rather than animating single changes.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_day_view_session_summary, parent, false
        )
        return SessionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    data class TabData(val rootView: View, val item: DaySessionData) {
    }

    inner class SessionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), TabLayout.OnTabSelectedListener {
        /**
         * The listener is added once, when the holder is created. A recycled holder keeps it, and
         * only the tag changes on each bind.
         */
        init {
            itemView.findViewById<TabLayout>(R.id.DayTabs)
                .addOnTabSelectedListener(this)
        }

        private fun inflateMouthMap(
            view: View,
            context: Context,
        ): RecycleSummaryPelveRixView {
            val mouthMapView: RecycleSummaryPelveRixView
            val inflater = LayoutInflater.from(context)
            val summaryMouthMapContainer = view.findViewById<ViewGroup>(R.id.dayViewPelveRixContainer)
            // Clearing the container first keeps one mouth map per card. Without it, every tab
            // selection would stack another inflated layout on top of the old ones.
            summaryMouthMapContainer.removeAllViewsInLayout()
            // Both layouts must hold a RecycleSummaryPelveRixView under the id looked up in their
            // branch.
            if (TuscanyUtils.getHandleFeature().isAdvUISupported) {
                inflater.inflate(R.layout.day_view_summary_pelverix_xian, summaryMouthMapContainer)
                mouthMapView = view.findViewById(R.id.dayViewSummaryPelveRixViewXian)

            } else {
                inflater.inflate(R.layout.day_view_summary_pelverix, summaryMouthMapContainer)
                mouthMapView = view.findViewById(R.id.dayViewSummaryPelveRixView)
            }

            return mouthMapView
        }

        /**
         * The three segment lists are always passed together, and the summary type then picks
         * which one the view stresses.
         */
        private fun bindMouthMap(summaryMouthMapView: RecycleSummaryPelveRixView, tabData: TabData, summaryType: SummaryType) {

            summaryMouthMapView.setVisibleSubSegmentsForAll(
                tabData.item.coverageSegments,
                tabData.item.pressureSegments,
                tabData.item.scrubbingSegments
            )
            summaryMouthMapView.setSummaryType(summaryType)
            summaryMouthMapView.setGreyedOut(tabData.item.isCoverageAvailable)
        }

        /**
         * For both null and "" the view is hidden with setGone. Otherwise the text is set and the
         * view is shown.
         */
        private fun bindText(text: String?, textView: TextView) {
            if (!text.isNullOrEmpty()) {
                textView.text = text
                textView.setVisible()
            } else {
                textView.setGone()
            }
        }

        fun bind(item: DaySessionData) {
            val tabData = TabData(itemView, item)
            // The tag must be set before select(), because select() calls onTabSelected at once,
            // and that method reads this tag.
            itemView.findViewById<TabLayout>(R.id.DayTabs).tag = tabData
            val tab = itemView.findViewById<TabLayout>(R.id.DayTabs)
                .getTabAt(item.selectedIndex)
            if (tab != null) {
                tab.select()
            }
            // select() on a tab that is already selected fires onTabReselected, not onTabSelected.
            // For example, a recycled card still on tab 0, bound to an item whose selectedIndex is
            // 0, would keep the old item's texts without this direct call. When the tab does
            // change, the card is drawn twice.
            onTabSelected(itemView.findViewById<TabLayout>(R.id.DayTabs).getTabAt(item.selectedIndex))
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            TuscanyLog.d("DayRecyclerAdapter", "onTabReselected $tab")
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val tabData = (tab?.parent?.tag as TabData)
            // Saving the position in the item makes a later rebind of the same item reopen this
            // tab.
            tabData.item.selectedIndex = tab!!.position
            val context = tab.parent!!.context.applicationContext
            val textProvider = DayViewTextProvider(context, tabData.item)

            var textResult = textProvider.getCoverageResult()
            var summaryType = SummaryType.COVERAGE
            // Position 1 gives scrubbing and position 2 gives pressure. Position 0, like any other
            // position, keeps the coverage text and type, and the else branch only logs.
            when (tab.position) {
                1 -> {
                    textResult = textProvider.getScrubbingResult()
                    summaryType = SummaryType.SCRUBBING
                }

                2 -> {
                    textResult = textProvider.getPressureResult()
                    summaryType = SummaryType.PRESSURE
                }

                else -> {
                    TuscanyLog.i(
                        "DayRecyclerAdapter",
                        "onTabSelected: ${tab.position}"
                    )
                }
            }

            // The layout is inflated with the card's own context, while the text provider above
            // gets the application context.
            val summaryMouthMapView = inflateMouthMap(tabData.rootView, tabData.rootView.context)
            bindMouthMap(summaryMouthMapView, tabData, summaryType)

            val startTime = tabData.item.startTimeTextValue
            bindText(startTime, itemView.findViewById<TextView>(R.id.sessionTimeView))

            val title = textResult.title
            bindText(title, itemView.findViewById<TextView>(R.id.titleView))

            val description = textResult.description
            bindText(description, itemView.findViewById<TextView>(R.id.descriptionView))
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            TuscanyLog.d("DayRecyclerAdapter", "onTabUnselected $tab")
        }
    }
}
