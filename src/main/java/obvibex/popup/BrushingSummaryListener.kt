/*
 * Supplies the brushing facts that decide which popups InterDentalPopup queues, and receives the
 * answer given to each one.
 */
package obvibex.popup

import com.philips.cdp.ohc.tuscany.brushing.summary.popup.PopupType

interface BrushingSummaryListener {
    fun getBrushingDuration(): Int

    fun hasFloss(): Boolean

    fun hasMouthwash(): Boolean

    fun hasTongueBrushed(): Boolean

    fun onPopupAction(popupActions: PopupType, actionPerformed: Boolean)
}
