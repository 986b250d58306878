/*
 * Fills a day-one panel's image, title and three descriptions from DpContent when bound, with no
 * listeners or state.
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

class DayOnePanel (val data:Any) : ItemClickListener2 {

    /**
     * position is ignored; only context, the view and data matter.
     */
    override fun onItemClick(context: Context, itemView: View, position: Int) {
        // Non-DpContent data returns early and leaves the views as they were.
        if (data !is DpContent) {
            return
        }
        val dpContent = data as DpContent
        // Shares the dp_progress_image id with FirstPromptPanel.
        ContentfulBinder.bindMedia(context, dpContent.image, itemView.findViewById<ImageView>(R.id.dp_progress_image))
        ContentfulBinder.bindText(dpContent.title, itemView.findViewById<TextView>(R.id.dp_day1_title))
        ContentfulBinder.bindText(dpContent.description1, itemView.findViewById<TextView>(R.id.dp_day1_description_1))
        ContentfulBinder.bindText(dpContent.description2, itemView.findViewById<TextView>(R.id.dp_day1_description_2))
        ContentfulBinder.bindText(dpContent.description3, itemView.findViewById<TextView>(R.id.dp_day1_description_3))
    }
}
