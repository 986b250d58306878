package ixvirel

import androidx.lifecycle.MutableLiveData
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.payers.PayersPreferences
import com.philips.cdp.ohc.tuscany.payers.contentful.modelcontainers.CardModelContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Calendar
import java.util.Date

internal class NoDataSyncPresenter(
    private val cardModelContainer: CardModelContainer,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val payersSharedPreferences: PayersPreferences,
) {
    val collapsedTimeLiveData = MutableLiveData<Long>()
    /**
     * This reads the preference on every access and is not cached, so it reflects the last
     * saveCollapsedTime call.
     */
    val collapsedTime: Long
        get() = payersSharedPreferences.getNoDataSyncCardCollapseTime()

    fun canShowCard(): Boolean {
        val lastSyncedLaunchDate: Long =
            sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp
        val collapsedTime: Long = payersSharedPreferences.getNoDataSyncCardCollapseTime()

        val todayTime = Calendar.getInstance().timeInMillis
        // The card needs a daysBetween of 3 or more, because 2 fails the strict check. A stored
        // timestamp of -1 means no sync has been recorded and shows the card on its own.
        val daysBetween = TimeUtils.daysBetween(lastSyncedLaunchDate, todayTime)
        // Shown when the last sync is older than two days or never happened, unless recently collapsed
        val showCard =
            (daysBetween > 2 || lastSyncedLaunchDate == -1L) && !TimeUtils.isWithinCollapseWindow(
                collapsedTime
            )
        TuscanyLog.i(TAG, "canShowCard : $showCard")
        return showCard
    }

    /** The last handle sync time, posted each time the no-data-sync card is dismissed. */
    val lastSyncLiveData = MutableLiveData<Long>()

    /**
     * Dismisses the no-data-sync card after a sync: observers get the new last-sync time. Posted,
     * so it may be called off the main thread.
     */
    fun dismissCard() {
        lastSyncLiveData.postValue(sharedPreferencesHelper.syncPreference.lastHandleSyncTimeStamp)
    }

    fun saveCollapsedTime() {
        TuscanyLog.i(TAG, "setSyncCardCollapsedTime")
        payersSharedPreferences.setNoDataSyncCardCollapseTime(Date().time)
    }

    /**
     * The LiveData value setter has to be called on the main thread. The emitted time and the
     * stored time are read separately, so they may differ by a few milliseconds.
     */
    fun onCardCollapsed() {
        val todayTime = Calendar.getInstance().timeInMillis
        collapsedTimeLiveData.value = todayTime
        saveCollapsedTime()
    }

    /**
     * This may return null. Callers must handle the card content being absent.
     */
    suspend fun fetchBrushingHistoryCard(): CardDetail? =
        cardModelContainer.fetchCardContent(
            "Payer_IxviRel_Brushing_History_Android",
            sharedPreferencesHelper.contentfulPreference.localeForVaultDb
        )

    companion object {
        private const val TAG = "IxviRelPresenter"
    }
}
