/*
 * Describes a navigation target by class name, defaulting to a fragment with no extra Bundle.
 */
package app.productcard

import android.os.Bundle
import com.philips.cdp.ohc.tuscany.home.product_card.NavigationType

data class NavigationInfo(
    val className: String,
    val navigationType: NavigationType = NavigationType.FRAGMENT,
    val extraData: Bundle? = null,
)
