/*
 * Shows a titled horizontal list of tutorial cards, and a congratulations panel when the list is
 * empty. The adapter and spacing decoration are created once per view, and init inflates the
 * layout, wires them to the RecyclerView and sets the title. Callers register a click handler
 * through setAction and push content through setData, which toggles the panel, hands the list to
 * the adapter and redraws it.
 */
package com.philips.cdp.ohc.tuscany.home.dynamic_streaming.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.cards.TutorialAdapter
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.ohc.sonicpro.R
import feedback.ApptentiveManager
import app.elvivik.support.dpToPixels
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.ui.HorizontalSpacingItemDecoration

class Bucket2TutorialsView(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    private val adapter = TutorialAdapter()
    /**
     * Spacing values of 16 dp and 6 dp are converted to pixels for the current screen density.
     */
    private val itemDecoration = HorizontalSpacingItemDecoration(
        context.dpToPixels(16),
        context.dpToPixels(6)
    )

    init {
        // Attaching to this view makes the layout's children its own, which the findViewById
        // lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.bucket_2_tutorials, this, true)
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        val pager = findViewById<RecyclerView>(R.id.rvPager)
        pager.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Removing first keeps only a single copy of the decoration on the pager.
        pager.removeItemDecoration(itemDecoration)
        pager.addItemDecoration(itemDecoration)
        pager.adapter = adapter
        val tvCardTitle = this.findViewById<TextView>(R.id.bucket_card_title)
        tvCardTitle.text = context.getString(R.string.CONTENT_LIBRARY)
    }

    private fun updateCongratulations(isCardEmpty: Boolean) {
        // The panel is hidden on every call and shown again only for an empty list, and each empty
        // list sends the feedback event again.
        findViewById<View>(R.id.congratulations_layout).setGone()
        if (isCardEmpty) {
            findViewById<View>(R.id.congratulations_layout).setVisible()
            ApptentiveManager.engageEvent("Tutorial Cards Completed")
        }
    }

    fun setAction(action: (TutorialModel) -> Unit) {
        adapter.setItemClickListener(action)
    }

    fun setData(card: List<TutorialModel>) {
        updateCongratulations(card.isEmpty())
        adapter.setTutorials(card)
        // The whole list is redrawn rather than only the items that changed.
        adapter.notifyDataSetChanged()
    }

}
