/*
 * Builds a vertical panel from four styled attributes: a title, a description, an icon and a
 * day-selector drawable. It also shows a grid of day entries through ConsistencyDayAdapter. The
 * constructor reads the attributes, inflates the layout into itself, fills the header views and
 * connects the adapter to the RecyclerView. Afterwards, setData replaces the day items and the
 * description text, and setSeparatorVisible shows or hides a divider view.
 */
package com.philips.cdp.ohc.tuscany.payers.home.consistency

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.TuscanyStyleables
import com.philips.ohc.sonicpro.R
import brushing.consistency.ConsistencyDayData
import app.consistency.ui.ConsistencyDayAdapter

class ConsistencyPanel
/**
 * Consistency base panel for brushing consistency.
 */
    (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    // These four fields are set only by readAttributes, so it must run before init reads them.
    private lateinit var titleText: String
    private lateinit var descText: String
    private lateinit var icon: Drawable
    private lateinit var daySelector: Drawable

    private val adapter: ConsistencyDayAdapter

    private fun readAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(
            attrs, TuscanyStyleables.ConsistencyPanel, 0, 0
        )
        // Each index refers to an entry of TuscanyStyleables.ConsistencyPanel. A missing attribute
        // yields null and the !! throws, so all four attributes must be set or construction fails.
        titleText = attributes.getString(3)!!
        descText = attributes.getString(1)!!
        icon = attributes.getDrawable(2)!!
        daySelector = attributes.getDrawable(0)!!
        // Releases the typed array, which must not be read after this point.
        attributes.recycle()
    }

    init {
        readAttributes(attrs)

        LayoutInflater.from(context).inflate(R.layout.item_brushing_consistency_data, this, true)

        findViewById<TextView>(R.id.txtHeader).text = titleText
        findViewById<TextView>(R.id.txtDescription).text = descText
        findViewById<ImageView>(R.id.imgIcon).setImageDrawable(icon)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerConsistencyDay)

        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        adapter = ConsistencyDayAdapter(daySelector)
        recyclerView.adapter = adapter
        // Lays out day items seven per row.
        recyclerView.layoutManager = GridLayoutManager(context, 7)
    }

    fun setSeparatorVisible(isShow: Boolean) {
        findViewById<View>(R.id.panel_seperator).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setData(list: List<ConsistencyDayData>, consistencyMsg: String?) {
        adapter.setItems(list)
        // Replaces the description that came from the attributes; a null message leaves the view
        // showing no text.
        findViewById<TextView>(R.id.txtDescription).text = consistencyMsg
    }

}
