package homecard

import com.philips.cdp.ohc.tuscany.home.ItemClickListener2

/**
 * One row of the home card list: the layout to inflate, which is also its view type, and the
 * presenter that binds the inflated view through onItemClick.
 */
class HomeCard(val layoutId: Int, val presenter: ItemClickListener2)
