/*
 * Home card that, when bound, fills the greeting and welcome texts from its data and hides any of
 * the two that has nothing to show.
 */
package app.home.cards

import android.content.Context
import android.view.View
import android.widget.TextView
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import app.content.GreetingViewDataModel
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R

class GreetingCard(private val data: Any, private val isFirstOnlineBrushingSession: Boolean) : ItemClickListener2 {

    fun getData(): Any {
        return data
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        val data = getData()
        // Any other data type leaves the views untouched.
        if (data !is GreetingViewDataModel) return

        showText(data.greetingMessage, itemView.findViewById(R.id.greeting_message))
        // The welcome message is hidden during the first online brushing session.
        showText(if (isFirstOnlineBrushingSession) null else data.welcomeMessage, itemView.findViewById(R.id.welcome_message))

    }

    /**
     * Null or empty text makes the view GONE; otherwise the view is made visible and filled.
     */
    private fun showText(text: String?, view: TextView) {
        if (text.isNullOrEmpty()) {
            view.setGone()
        } else {
            view.setVisible()
            view.text = text
        }
    }

}
