/*
 * Base home card that sets the tips bucket title and gives it the last visibility stored through
 * updateVisibility.
 */
package app.home.cards

import android.content.Context
import android.view.View
import android.widget.TextView
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R

abstract class TipsCard: ItemClickListener2 {

    /**
     * Starts as GONE, so the title stays hidden until updateVisibility changes it.
     */
    private var visibility:Int = View.GONE

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
      val title:TextView? =  itemView.findViewById(R.id.bucket_card_title)
        if (title != null) {
            title.text = context.getString(R.string.BUCKET_FOUR_TIPS_FOR_YOU)
            title.visibility = visibility
        }
    }

    /**
     * Returns true only when the value changes. For example, GONE to VISIBLE gives true, and a
     * repeated VISIBLE gives false.
     */
    fun updateVisibility(visibility:Int):Boolean{
        if(this.visibility == visibility){
            return false
        }
        this.visibility = visibility
        return true
    }

}
