/*
 * Lists selectable modes and runs a two-step selection. A tap records the row as selected, locks
 * the adapter and rebinds every row, which checks that row's box. The checked box then plays its
 * StatusOverlay enter animation, and onModeSelected is reported only when that animation ends. The
 * shared fields selectedPosition and enabled drive both steps, and modeItems must be assigned
 * before any rebind.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.handle_controls.settings.Status
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

class ModeSelectionAdapter : RecyclerView.Adapter<ModeSelectionAdapter.ModeViewHolder>() {
    /**
     * Until assigned, getItemCount reports 0, so no row is bound.
     */
    lateinit var modeItems: List<ModeItem>
    /**
     * -1 means no row is checked.
     */
    var selectedPosition = -1
    var listener: ModeSelectionListener? = null
    /**
     * Set to false on a tap. While false, a box becoming checked starts the overlay animation
     * instead of resetting it.
     */
    var enabled = true

    interface ModeSelectionListener {
        fun onModeSelected(position: Int)
        fun onItemClicked()
    }

    inner class ModeViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
        val checkBox: CheckBox = itemView.findViewById(R.id.rd_mode)
        val statusOverlay: StatusOverlay = itemView.findViewById(R.id.status_ovelay)

        init {
            itemView.setOnClickListener {
                listener?.onItemClicked()
                selectedPosition = this.absoluteAdapterPosition
                enabled = false
                // The full rebind moves the check mark: the tapped row's box turns checked and the
                // previous one unchecked, and each change fires the listener below.
                notifyDataSetChanged()
            }

            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked && !enabled) {
                    // Set before START so that the end of the enter animation reaches it. At the
                    // end of the exit animation it resets the overlay.
                    statusOverlay.animListener = object : StatusOverlay.AnimListener {
                        override fun onEnterEnd() {
                            listener?.onModeSelected(this@ModeViewHolder.absoluteAdapterPosition)
                        }

                        override fun onExitEnd() {
                            statusOverlay.setStatus(Status.RESET)
                        }

                    }
                    statusOverlay.setStatus(Status.START)
                } else statusOverlay.setStatus(Status.RESET)
            }
        }
    }

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        TuscanyLog.v("ModeSelectionAdapter", "ModeSelectionAdapter curent state $position $selectedPosition")
        holder.titleView.text = modeItems[position].title
        holder.durationView.text = modeItems[position].duration
        holder.descView.text = modeItems[position].description
        holder.checkBox.isChecked = selectedPosition == position
        holder.statusOverlay.tag = modeItems[position].title

    }

    override fun getItemCount(): Int {
        return if (::modeItems.isInitialized)
            modeItems.size
        else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ModeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.hc_mode_selection_item, parent, false)
        return ModeViewHolder(view)
    }

}
