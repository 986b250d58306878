/*
 * Binds content into a yes/no booking panel and reports the answer. onItemClick fills the image,
 * title, description and button text from DpContent, then wires the continue button and radio
 * group. Radio changes enable continue once either option is checked, and pressing continue passes
 * whether yes is checked to the registered listener.
 */
package panels

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.view.widget.RadioButton
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

public class BookPanel (val data:Any) : ItemClickListener2 {
    /**
     * Optional; if unset, continue clicks do nothing.
     */
    private var bookButtonClickListener:BookButtonClickListener? = null
    fun interface BookButtonClickListener {
        fun onAnswered(ans:Boolean)
    }
    fun setBookButtonClickListener(onBookButtonClickListener: BookButtonClickListener) {
        this.bookButtonClickListener = onBookButtonClickListener
    }

    private fun onBookYesClick(panel: BookPanel, itemView: View, view: View) {
        bookButtonClickListener?.let {
            it.onAnswered(itemView.findViewById<RadioButton>(R.id.dp_book_yes).isChecked)
        }
    }

    /**
     * Only ever sets enabled to true, never back to false.
     */
    private fun updateContinueButton(itemView: View) {
        if (itemView.findViewById<RadioButton>(R.id.dp_book_yes).isChecked ||
            itemView.findViewById<RadioButton>(R.id.dp_book_no).isChecked) {
            itemView.findViewById<View>(R.id.dp_calendar_continue_btn).isEnabled = true
        }
    }

    private fun onRadioChanged(panel: BookPanel, itemView: View, group: RadioGroup, checked: Int) {
        panel.updateContinueButton(itemView)
    }

    override fun onItemClick(context: Context, itemView: View, position: Int) {
        // Any data other than DpContent leaves the view untouched and no listeners wired.
        if (data !is DpContent) {
            return
        }
        val dpContent = data as DpContent
        ContentfulBinder.bindMedia(context, dpContent.image, itemView.findViewById<ImageView>(R.id.dp_calendar_panel_image))
        ContentfulBinder.bindText(dpContent.title, itemView.findViewById<TextView>(R.id.dp_calendar_panel_title))
        ContentfulBinder.bindText(dpContent.description1, itemView.findViewById<TextView>(R.id.dp_calendar_description_1))
        ContentfulBinder.bindText(dpContent.buttonText, itemView.findViewById<TextView>(R.id.dp_calendar_continue_btn))
        // Reads the yes button at click time, so a press with neither option checked reports
        // false.
        itemView.findViewById<View>(R.id.dp_calendar_continue_btn).setOnClickListener {
            onBookYesClick(this, itemView, it)
        }
        // Any checked change re-evaluates the continue button; the group and checked id are not
        // used.
        itemView.findViewById<com.philips.platform.uid.view.widget.RadioGroup>(R.id.radio_group_1).setOnCheckedChangeListener() { group, checked ->
            onRadioChanged(this, itemView, group, checked)
        }
    }
}
