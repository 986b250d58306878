/*
 * Fills a home-screen card with a swipeable pager of What's New pages. onItemClick sets the title
 * and attaches a WhatsNewViewPagerAdapter built on the card's own list. It then jumps to the
 * stored position and links the dot indicator. The adapter holds the same list instance, so a
 * removal through removeCard also shrinks getCardData.
 */
package app.whatsnew

import android.content.Context
import android.view.View
import android.widget.TextView
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.cdp.ohc.utility.ui.CustomViewPager
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.view.widget.DotNavigationIndicator

class WhatsNewCard(private val data: ArrayList<WhatsNewCardContent>, private val itemPosition: Int) : ItemClickListener2 {

    private var viewPager: CustomViewPager? = null

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        itemView.findViewById<TextView>(R.id.bucket_card_title).text =
            context.getString(R.string.APPLEHEALTH_CARDTITLE)
        viewPager  = itemView.findViewById(R.id.whatsNewViewPager)

        viewPager?.let {viewPager ->
            viewPager.adapter = WhatsNewViewPagerAdapter(getCardData())
            viewPager.setCurrentItem(itemPosition, true)
        }

        itemView.findViewById<DotNavigationIndicator>(R.id.whatsNewDotIndicator).setViewPager(viewPager)

    }

    fun getCardData() : ArrayList<WhatsNewCardContent>{
        return data
    }

    /**
     * Null until onItemClick has found a pager.
     */
    fun getCurrentItemIndex(): Int? {
        return viewPager?.currentItem
    }

    fun getPageCount(): Int? {
        return viewPager?.adapter?.count
    }

    /**
     * Returns null when no card has the given type or no adapter is attached, and Unit after a
     * removal. Only the first matching card is considered.
     */
    fun removeCard(homeCardType: String): Unit? {
        return getCardData().firstOrNull { it.homeCardType == homeCardType }?.let { wnNewCardContent ->
            viewPager?.adapter?.let { adapter ->
                (adapter as WhatsNewViewPagerAdapter).removeCard(wnNewCardContent)
            }
        }
    }



}
