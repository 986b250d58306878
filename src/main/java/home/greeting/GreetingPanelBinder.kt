/*
 * Fills a greeting panel from a PayersGreeting when onItemClick runs: the greeting and welcome
 * messages and the image go to three views through ContentfulBinder, and the last-synced value is
 * shown with a bold tail or its label is hidden. The held data is typed Any and is used only when
 * it casts to PayersGreeting; any other value leaves the views untouched.
 */
package home.greeting

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.elvivik.support.setGone
import app.greeting.PayersGreeting
import app.insurance.ContentfulBinder
import com.contentful.vault.Asset
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R

class GreetingPanelBinder(private val data: Any) : ItemClickListener2 {

    fun getData(): Any {
        return data
    }

    /**
     * The returns inside let leave showLastSynced itself, so only a null value reaches the final
     * setGone, while an empty string is hidden inside the block.
     */
    private fun showLastSynced(value: String?, lastSyncedLabel: TextView, context: Context) {
        value?.let { label ->
            if (label.isEmpty()) {
                lastSyncedLabel.setGone()
                return
            }
            lastSyncedLabel.visibility = View.VISIBLE
            val str = context.getString(R.string.GREETING_LAST_SYNCED_AT) + " " + value
            val wordToSpan: Spannable = SpannableStringBuilder(str)
            // The span starts one character before the value, so the separating space and the
            // value are bold: with a 14-character label and value 10:05, str has 20 characters and
            // the span covers indices 14 to 20.
            wordToSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                str.length - value.length - 1, str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            lastSyncedLabel.text = wordToSpan
            return
        }
        lastSyncedLabel.setGone()
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        (getData() as? PayersGreeting)?.let { greeting ->
            ContentfulBinder.bindText(greeting.greetingMessage, itemView.findViewById<TextView>(R.id.txtGreetingPanelTitle))
            ContentfulBinder.bindText(greeting.welcomeMessage, itemView.findViewById<TextView>(R.id.txtGreetingPanelDesc))
            ContentfulBinder.bindMedia(context, greeting.image, itemView.findViewById<ImageView>(R.id.imgGreetingPanelBanner))
            showLastSynced(greeting.lastSynced, itemView.findViewById(R.id.lastSyncedLabel), context)
        }
    }
}
