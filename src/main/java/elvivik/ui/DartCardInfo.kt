/*
 * Immutable value bundle holding one dart card's display values and its DartStatus.
 */
package elvivik.ui

import android.view.View

import com.philips.cdp.ohc.tuscany.bhm.InputState

import com.philips.cdp.ohc.tuscany.bhm.data.DartStatus

data class DartCardInfo(
    val statusColor: Int,
    val status: Int,
    val title: Int,
    val dartInfoText: InputState,
    val subText: Int = View.NO_ID,
    val linkImage: Int,
    val dartStatus: DartStatus
)
