package app.home.card

import android.content.Context
import android.view.View
import com.philips.cdp.ohc.tuscany.assess_and_improve.ui.fragments.FirstBrushingSummaryJetPackFragment
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.cdp.ohc.tuscany.main.HomeNavigation

/**
 * Home card of the first brushing summary: a tap opens the summary screen.
 */
class BrushingSummaryCard(val title: String, private val navigation: HomeNavigation) : ItemClickListener2 {

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        itemView.setOnClickListener {
            navigation.navigateTo(FirstBrushingSummaryJetPackFragment())
        }
    }
}
