/*
 * Home card that hands its tutorial list and tap action to the bound tutorials view.
 */
package app.home.cards

import android.content.Context
import android.view.View
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.cdp.ohc.tuscany.home.dynamic_streaming.ui.views.Bucket2TutorialsView

class TutorialsCard(data: List<TutorialModel>, action: (TutorialModel?) -> Unit) : ItemClickListener2 {

    /**
     * Public, so the list can be read back from the card.
     */
    val data: List<TutorialModel> = data

    private var action: (tutorial: TutorialModel?) -> Unit = action

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        (itemView as Bucket2TutorialsView).apply {
            setAction(this@TutorialsCard.action)
            setData(this@TutorialsCard.data)
        }
    }

}
