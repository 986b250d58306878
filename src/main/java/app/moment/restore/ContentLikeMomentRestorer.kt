/*
 * Restores content-like moments as one step of the restore sequence run by DataRestoreManager.
 * queryDatabase asks the backend client for moments of responseType. processResponse passes a
 * non-empty response to the syncer, whose listener then calls restoreFromServer; an empty response
 * calls it at once. restoreFromServer moves the manager to its completedState and asks it to check
 * for an existing moment.
 */
package app.moment.restore

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager
import com.philips.cdp.ohc.tuscany.backend.communication.moment.contentlikemoment.ContentLikeMomentResponse
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState
import contentlike.sync.ContentLikeMomentRestorer as ContentLikeMomentSyncer

internal class ContentLikeMomentRestorer(
    context: Context,
    dataRestoreManage: DataRestoreManager
) : BaseMomentRestorer(
    context,
    dataRestoreManage,
    ContentLikeMomentResponse::class.java
) {

    /**
     * Called by the syncer after it has handled the moments, so the state only advances once
     * syncing reports back.
     */
    private val restoreCallback = ContentLikeMomentSyncer.Listener {
        restoreFromServer()
    }

    override fun queryDatabase() {
        AppCacheHelper.getBackendClient(context).fetchContentLikeMoment(responseType)
    }

    override fun restoreFromServer() {
        dataRestoreManage.updateRestoreState(dataRestoreManage.completedState)
        dataRestoreManage.checkForExistingMoment()
    }

    override fun getRestoreState(): RestoreState {
        // The RestoreState value that identifies this restorer's step.
        return RestoreState.RESTORE_STATE_CONTENTFUL_LIKE
    }

    override fun processResponse(obj: Any) {
        if ((obj as ContentLikeMomentResponse).moments.size > 0) {
            ContentLikeMomentSyncer(restoreCallback).onMomentResponse(obj)
            return
        }

        // With no moments, restore moves straight on to the next state.
        restoreFromServer()
    }

    /**
     * Holds nothing that needs releasing, so stopping does no work.
     */
    override fun onStopped() {

    }
}
