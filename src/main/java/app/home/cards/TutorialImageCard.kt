/*
 * Home card that loads its tutorial's country-specific media image into the card's image view.
 */
package app.home.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.elvivik.support.loadUrlImage
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R

class TutorialImageCard(private val data: TutorialModel): ItemClickListener2 {

    fun getTutorial() :TutorialModel {
        return data
    }

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        // The view must contain imageView whenever a URL exists, or the !! below throws.
        val imageView: ImageView? = itemView.findViewById(R.id.imageView)
        // Nothing loads when the media or its country URL is null, and the image view is then left
        // as it was.
        getTutorial().media?.let {
            it.urlByCountry?.let { it1 ->
                imageView!!.loadUrlImage(
                    context, it1,
                    R.drawable.product_placeholder, cacheOriginal = true
                )
            }
        }
    }

}
