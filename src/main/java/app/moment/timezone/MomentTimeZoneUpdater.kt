package app.moment.timezone

import android.content.Context
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.utility.datamodel.model.moment.Moment
import com.philips.cdp.ohc.utility.datamodel.model.moment.MomentContainerHelper
import app.elvivik.support.TimeUtils

/**
 * Abstract base for updating moments without timezone information
 * Template method pattern with abstract methods for variant-specific behavior
 */
abstract class MomentTimeZoneUpdater(
    private val context: Context,
    private val dataCoreManager: BackendCommunicator,
    private val dataUploadManager: DataUploadManager,
) {

    /**
     * Assigned only in the load callback. processNextMoment is reached only after that, so it
     * never sees it unset.
     */
    private lateinit var moments: List<Moment>

    /**
     * Position of the next moment to process. It is advanced before that moment's update starts,
     * so each moment is visited once.
     */
    private var index = 0

    private val batch = CompositeDisposable()

    /**
     * Loads moments that need timezone updates and processes them sequentially
     */
    fun loadMomentsWithoutTimeZone() {
        createContainerHelper().getMomentsWithoutTimeZone(
            { errorCode, result ->
                if (result == null) {
                    // A null result ends this pass the same way an empty list does. errorCode is
                    // not consulted.
                    onAllMomentsProcessed()
                    return@getMomentsWithoutTimeZone
                }
                // Entries that are not Moment are dropped rather than failing the cast.
                moments = (result as List<*>).filterIsInstance<Moment>()
                if (moments.isEmpty()) {
                    onAllMomentsProcessed()
                } else {
                    processNextMoment()
                }
            },
            context.contentResolver,
        )
    }

    /**
     * Creates the variant-specific container helper
     */
    abstract fun createContainerHelper(): MomentContainerHelper

    /**
     * Called when all moments have been processed
     */
    abstract fun onAllMomentsProcessed()

    /**
     * Processes the next moment in the list
     */
    private fun processNextMoment() {
        // Moments are handled one at a time. The next one starts only from the previous one's
        // DB-write callback or fetch-failure callback.
        if (moments.size > index) {
            updateMomentTimeZone(moments[index++])
            return
        }

        batch.dispose()
        onAllMomentsProcessed()
    }

    /**
     * Fetches timezone for a moment by GUID and updates the database
     */
    private fun updateMomentTimeZone(moment: Moment): Boolean {
        // guid must be non-null here, otherwise !! throws. On fetch failure the moment is skipped
        // with its timezone left unchanged, and the chain moves on.
        return batch.add(
            MomentUtil.fetchTimestampObservable(dataCoreManager, dataUploadManager, moment.guid!!)
                .subscribe(
                    { timeZone ->
                        moment.timeZone = TimeUtils.parseTimeZone(timeZone)
                        // The chain advances from this write's callback, not from here.
                        updateTimeZoneInDb(moment)
                    },
                    { processNextMoment() },
                ),
        )
    }

    /**
     * Updates the moment's timezone in the local database
     */
    private fun updateTimeZoneInDb(moment: Moment) {
        createContainerHelper().updateMomentTimeZoneByID(
            { _, _ -> processNextMoment() },
            context.contentResolver,
            moment,
        )
    }
}
