/*
 * Callbacks of the brush head tracker screen: back, shop now, a tapped DartStatus, and the link.
 */
package elvivik.ui

import com.philips.cdp.ohc.tuscany.bhm.data.DartStatus

data class BrushHeadTrackerActions(
    val onBackClick: () -> Unit,
    val onShopNowClicked: () -> Unit,
    val onDartClicked: (DartStatus) -> Unit,
    val onLinkClick: () -> Unit,
)
