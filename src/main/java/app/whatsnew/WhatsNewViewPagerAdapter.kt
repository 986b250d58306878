/*
 * Turns a list of WhatsNewCardContent into ViewPager pages. Each page is an inflated
 * card_whats_new view built from one entry. That view is itself the page key, so isViewFromObject
 * just compares it with the view. removeCard drops an entry from the shared list and asks the
 * pager to refresh.
 */
package app.whatsnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import app.elvivik.support.setGone
import app.elvivik.support.setVisible
import com.philips.cdp.ohc.tuscany.views.Label
import com.philips.ohc.sonicpro.R

internal class WhatsNewViewPagerAdapter(private var listOfCards: ArrayList<WhatsNewCardContent>) :
    PagerAdapter() {

    override fun getCount(): Int {
        return listOfCards.size
    }

    /**
     * Entries compare by data class equality. A page view passed in by the ViewPager matches no
     * entry, so POSITION_NONE makes every page rebuild after notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int {

        if (listOfCards.any { it == `object` }) {
            return listOfCards.indexOfFirst { it == `object` }
        }
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = LayoutInflater.from(container.context)
        val layout = inflater.inflate(R.layout.card_whats_new, container, false)


        // The card label lets the click lambdas reach the entry, since inside run on a Label, this
        // refers to the Label.
        listOfCards[position].run card@{

            layout.findViewById<AppCompatImageView>(R.id.whatsNewIcon).setImageResource(icon)

            layout.findViewById<Label>(R.id.whatsNewTitle).text = title

            // A null subtitle leaves that Label as the layout defines it.
            subTitle?.let {
                layout.findViewById<Label>(R.id.whatsNewSubTitle).run {
                    text = it
                    setVisible()
                }
            }

            layout.findViewById<Label>(R.id.whatsNewDescription).text = description


            // A resource id of 0 hides the button, while any positive id sets its text and click
            // action.
            if(leftButtonTextResId > 0){
                layout.findViewById<Label>(R.id.whatsNewButtonLeft).run {
                    setText(leftButtonTextResId)
                    setOnClickListener { onLeftButtonClick(this@card, it) }
                }
            }else{
                layout.findViewById<Label>(R.id.whatsNewButtonLeft).setGone()
            }

            if(rightButtonTestResId > 0){
                layout.findViewById<Label>(R.id.whatsNewButtonRight).run {
                    setText(rightButtonTestResId)
                    setOnClickListener { onRightButtonClick(this@card, it) }
                }

            }else{
                layout.findViewById<Label>(R.id.whatsNewButtonRight).setGone()
            }


            // The view is added to the container before it is returned, as PagerAdapter expects
            // from instantiateItem.
            container.addView(layout)
        }


        return layout
    }

    private fun onLeftButtonClick(card: WhatsNewCardContent, view: View) {
        card.onLeftButtonClicked.invoke()
    }

    private fun onRightButtonClick(card: WhatsNewCardContent, view: View) {
        card.onRightButtonClicked.invoke()
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    fun removeCard(cardContent: WhatsNewCardContent) {
        val index = getItemPosition(cardContent)
        if (index != POSITION_NONE) {
            listOfCards.removeAt(index)
        }
        // Notifies even when nothing was removed.
        notifyDataSetChanged()
    }
}
