package orders

import com.philips.platform.mec.model.MECOrder

/**
 * One date of the order history as the list shows it: the date as text and the orders placed on
 * it.
 */
class DateItem(
    val date: String,
    val items: List<MECOrder>,
)
