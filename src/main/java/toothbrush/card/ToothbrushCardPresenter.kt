/*
 * Decides whether the connect-toothbrush card is shown, loads its content and records when the
 * user collapses it. canShowCard combines the last handle sync time from SharedPreferencesHelper
 * with the collapse time that markCardCollapsed stores in PayersPreferences. Collapsing the card
 * therefore hides it until TimeUtils.isRecent no longer counts that time as recent.
 */
package toothbrush.card

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.CardModelContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Calendar
import java.util.Date

class ToothbrushCardPresenter(
    private val cardModelContainer: CardModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val payersSharedPreferences: PayersPreferences
) {

    companion object

    /**
     * The card needs either no recorded sync, marked by -1, or a gap of more than two days since
     * the last sync, and in both cases a collapse time that is not recent. For example, a sync two
     * days ago gives false, while a sync three days ago with an old collapse time gives true.
     */
    fun canShowCard(): Boolean {
        val lastHandleSyncTimeStamp =
            sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
        val collapseTime = getCollapsedTime()
        val currentDate = Calendar.getInstance().timeInMillis
        val diffDate: Int = TimeUtils.getDaysBetween(lastHandleSyncTimeStamp, currentDate)
                val canShow = if (diffDate > 2 || lastHandleSyncTimeStamp == -1L) {
                    !TimeUtils.isRecent(collapseTime)
                } else {
                    false
                }
        TuscanyLog.i("ConnectToothBrushPresenter", "canShowConnectToothBrushCard : $canShow ")
        return canShow
    }

    /**
     * Looks the card up by a fixed content id in the locale stored for the vault database; the
     * result may be null.
     */
    suspend fun fetchCardDetail(): CardDetail? {
        val locale = sharedPreferencesHelper.contentfulPreference.localeForVaultDb
        return cardModelContainer.fetchCardContent(
            "Payer_Data_Connect_Toothbrush_Android",
            locale
        )
    }

    fun getCollapsedTime() : Long {
        return payersSharedPreferences.getConnectToothBrushCardCollapsedTime()
    }

    fun markCardCollapsed() {
        TuscanyLog.i("ConnectToothBrushPresenter", "setConnectCardCollapsedTime")
        // Stores wall-clock epoch milliseconds, the same value that getCollapsedTime later returns
        // to canShowCard.
        val currentTimeMillis: Long = Date().time
        payersSharedPreferences.setConnectToothBrushCardCollapsedTime(currentTimeMillis)
    }
}
