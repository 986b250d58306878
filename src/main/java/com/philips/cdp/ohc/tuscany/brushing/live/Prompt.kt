/*
 * Maps each brushing prompt kind to a message string and a background drawable, and applies both
 * to a label.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

import app.elvivik.support.setVisible
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R

class Prompt {
    enum class Type(private val sRes: Int, private val dRes: Int) {
        PRESSURE(R.string.BRUS_REDUCE_PRESS, R.drawable.disc_base_pressure),
        MOTION(R.string.BRUS_USELESS_MOTION, R.drawable.disc_base_scrubbing);

        /**
         * Makes the label visible, sets both resources and returns the same label for chaining.
         */
        fun applyPrompt(promptTextView: Label): Label {
            promptTextView.setVisible()
            promptTextView.setBackgroundResource(dRes)
            promptTextView.setText(sRes)
            return promptTextView
        }
    }
}
