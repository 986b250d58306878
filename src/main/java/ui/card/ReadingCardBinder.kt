/*
 * Fills a reading card's views from a HomeCardContent when the item is clicked, and connects its
 * done button to a separately set listener. Text values are parsed as HTML. The optional texts and
 * both images are hidden when their value is null, while the title, description and button text
 * are left unchanged. The listener is read at click time, so a listener set after binding still
 * takes effect.
 */
package ui.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.elvivik.support.loadUrlImage
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import homecard.HomeCardContent
import android.text.Html

class ReadingCardBinder(val data: Any) : ItemClickListener2 {

    fun interface OnDoneClickListener {
        fun onDone()
    }

    private var doneListener: OnDoneClickListener? = null

    /**
     * A non-null URL makes the view visible and loads the image with the horizontal placeholder
     * drawable. A null URL hides the view.
     */
    private fun bindImage(url: String?, context: Context, view: ImageView) {
        if (url != null) {
            setVisible(view)
            loadUrlImage(view, context, url, R.drawable.placehold_horizontal, true)
        } else {
            setGone(view)
        }
    }

    private fun bindText(value: String?, view: TextView) {
        // A null value leaves whatever text the view already had.
        if (value != null) {
            view.text = Html.fromHtml(value, 63)
        }
    }

    private fun bindOptionalText(value: String?, view: TextView) {
        if (value != null) {
            setVisible(view)
            view.text = Html.fromHtml(value, 63)
        } else {
            setGone(view)
        }
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        // Any other data type makes the click do nothing, and no done-button handler is attached.
        val content = data as? HomeCardContent ?: return
        bindText(content.twiceADayTitle, itemView.findViewById(R.id.twice_a_day_title))
        bindText(content.twiceADayDesc, itemView.findViewById(R.id.twice_a_day_desc))
        bindOptionalText(content.twiceADayEverydayDesc, itemView.findViewById(R.id.twice_a_day_everyday_desc))
        bindOptionalText(content.iWashMyFaceDesc, itemView.findViewById(R.id.i_wash_my_face_desc))
        bindOptionalText(content.positiveFeelingDesc, itemView.findViewById(R.id.positive_feeling_desc))
        bindOptionalText(content.rememberNoteDesc, itemView.findViewById(R.id.remember_note_desc))
        bindOptionalText(content.everydayStickersDesc, itemView.findViewById(R.id.everyday_stickers_desc))
        bindOptionalText(content.recognitionText, itemView.findViewById(R.id.recognition_text))
        bindText(content.doneReadingButton, itemView.findViewById(R.id.done_reading_button))
        bindImage(content.twiceADayGif, context, itemView.findViewById(R.id.twice_a_day_gif))
        bindImage(content.iWashMyFaceImg, context, itemView.findViewById(R.id.i_wash_my_face_img))
        // Each call replaces the button's previous click handler, so repeated item clicks do not
        // stack handlers.
        itemView.findViewById<View>(R.id.done_reading_button).setOnClickListener { doneListener?.onDone() }
    }

    fun setOnDoneClickListener(onDoneClickListener: OnDoneClickListener) {
        doneListener = onDoneClickListener
    }
}
