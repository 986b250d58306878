/*
 * Binds content into a dismiss panel and forwards button presses. onItemClick fills the image,
 * title and two descriptions from DpContent, uses description3 as the button's label, and attaches
 * a click handler that notifies the registered dismiss listener, if any.
 */
package panels

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.insurance.ContentfulBinder
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import com.philips.cdp.ohc.tuscany.contentful.models.DpContent

class DismissPanel (val data:Any) : ItemClickListener2 {
    /**
     * Null until set; a click before then is ignored.
     */
    private var dismissButtonClickListener:DismissButtonClickListener? = null
    fun interface DismissButtonClickListener {
        fun onDismissed()
    }
    fun setDismissButtonClickListener(onDismissButtonClickListener: DismissButtonClickListener) {
        this.dismissButtonClickListener = onDismissButtonClickListener
    }

    /**
     * Panel and view are unused; only the listener is notified.
     */
    private fun onDismissClick(panel: DismissPanel, view: View) {
        dismissButtonClickListener?.onDismissed()
    }

    override fun onItemClick(context: Context, itemView: View, position: Int) {
        // Non-DpContent data skips binding and leaves the button without this panel's handler.
        if (data !is DpContent) {
            return
        }
        val dpContent = data as DpContent
        ContentfulBinder.bindMedia(context, dpContent.image, itemView.findViewById<ImageView>(R.id.dp_dismiss_panel_image))
        ContentfulBinder.bindText(dpContent.title, itemView.findViewById<TextView>(R.id.dp_dismiss_panel_title))
        ContentfulBinder.bindText(dpContent.description1, itemView.findViewById<TextView>(R.id.dp_dismiss_panel_description_1))
        ContentfulBinder.bindText(dpContent.description2, itemView.findViewById<TextView>(R.id.dp_dismiss_panel_description_2))
        // description3, not buttonText, supplies the button label here.
        ContentfulBinder.bindText(dpContent.description3, itemView.findViewById<TextView>(R.id.dp_dismiss_panel_btn))
        itemView.findViewById<View>(R.id.dp_dismiss_panel_btn).setOnClickListener({
            onDismissClick(this, it)
        })
    }
}
