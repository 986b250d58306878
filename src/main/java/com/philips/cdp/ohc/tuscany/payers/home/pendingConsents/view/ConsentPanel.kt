/*
 * Inflates a consent layout into this vertical LinearLayout and binds its RecyclerView to one
 * PendingConsentAdapter created at construction. Callers push consent lists through setData and
 * register a click listener through setListener; both only forward to that adapter.
 */
package com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.consent3.PendingConsent
import com.philips.cdp.ohc.tuscany.payers.home.pendingConsents.PendingConsentAdapter
import com.philips.ohc.sonicpro.R

/**
 * Container for pending consent recycler view
 *
 */
class ConsentPanel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs){
    private val adapter: PendingConsentAdapter

    init {
        // attachToRoot is true, so the inflated views become children of this layout; this must
        // run before the findViewById lookup below.
        LayoutInflater.from(context).inflate(R.layout.payers_consent_layout, this, true)
        adapter = PendingConsentAdapter()
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerConsentData)
        recyclerView.adapter = adapter
        recyclerView.setLayoutManager(LinearLayoutManager(context))
    }
    /**
     * The adapter's updateItems decides how the shown items are replaced.
     */
    fun setData(list: List<PendingConsent>){
        adapter.updateItems(list)
    }

    fun setListener(mListener: PendingConsentAdapter.ItemClickListener){
        adapter.setItemClickListener(mListener)
    }
}
