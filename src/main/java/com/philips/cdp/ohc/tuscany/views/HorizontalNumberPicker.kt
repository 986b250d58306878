/*
 * A horizontal count picker that inflates its layout into itself and sends decrement and increment
 * button clicks to a NumberPickerListener built with this view. The shown count is not kept in a
 * field: each click reads it back from the numberText TextView, and updateNumberCount writes a new
 * count into that same text.
 */
package com.philips.cdp.ohc.tuscany.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.philips.ohc.sonicpro.R
import numberpicker.NumberPickerListener
import numberpicker.NumberPickerView

class HorizontalNumberPicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), NumberPickerView {

    companion object {
        const val maxNumber = 8
    }

    private var presenter: NumberPickerListener? = null
    private var rootView: View? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.horizontal_number_picker, this, true)
        orientation = HORIZONTAL
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        rootView?.findViewById<AppCompatImageView>(R.id.decrementButton)?.setOnClickListener { decrement() }
        rootView?.findViewById<AppCompatImageView>(R.id.incrementButton)?.setOnClickListener { increment() }
        presenter = NumberPickerListener(this)
    }

    private fun decrement() = presenter?.onDecrement(getSelectedNumberCount())

    private fun increment() {
        // The count is passed on only while it is below maxNumber + 1, so a shown 8 still goes to
        // onIncrement but a shown 9 does not; decrement has no bound here.
        if (getSelectedNumberCount() < maxNumber + 1) {
            presenter?.onIncrement(getSelectedNumberCount())
        }
    }

    /**
     * Parses the displayed text, so text that is not an integer makes toInt throw
     * NumberFormatException.
     */
    private fun getSelectedNumberCount() = rootView?.findViewById<TextView>(R.id.numberText)?.text.toString().toInt()

    override fun updateNumberCount(numberCount: Int) {
        rootView?.findViewById<TextView>(R.id.numberText)?.apply {
            text = String.format(numberCount.toString())
        }
    }
}
