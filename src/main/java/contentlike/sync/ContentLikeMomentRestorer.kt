/*
 * Rebuilds local ContentLike records from a moment response. An empty list finishes straight away;
 * otherwise restoreAll turns each moment's guid, version and details into a synced ContentLike. It
 * stores the batch through the injected ContentLikeContainerHelper and then notifies the listener.
 * onRestoreFinished is reached on the empty, success and exception paths alike.
 */
package contentlike.sync

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments
import com.philips.cdp.ohc.tuscany.backend.communication.moment.contentlikemoment.ContentLikeMomentResponse
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentLikeMomentRestorer(contentLikeMomentRestorerListener: Listener): KoinComponent {
    companion object {
        /**
         * Detail type keys shared with ContentLikeMomentBuilder, which writes details under these
         * same names.
         */
        const val CONTENT_ID = "ContentId"
        const val LAST_UPDATE_TIME = "LastUpdateTime"
        const val LIKE = "Like"
    }

    fun interface Listener {
        fun onRestoreFinished()
    }

    private var listener: Listener = contentLikeMomentRestorerListener
    private lateinit var contentLikeMoments: Array<Moments>
    private val contentLikes = ArrayList<ContentLike>()
    private val helper by inject<ContentLikeContainerHelper>()

    fun onMomentResponse(momentResponse: ContentLikeMomentResponse) {
        if (momentResponse.moments.isEmpty())
            listener.onRestoreFinished()
        else {
            this.contentLikeMoments = momentResponse.moments
            restoreAll()
        }
    }

    private fun restoreAll() {
        try {
            contentLikeMoments.forEach {
                val contentLike = ContentLike().apply {
                    // Marked synced because the record comes from the server, not from a local
                    // edit.
                    isSynced = true
                    guid = it.guid
                    version = it.version.toInt()
                    it.details?.forEach { detail ->
                        applyDetail(this, detail)
                    }
                }
                contentLikes.add(contentLike)
            }
            storeContentLikes()
            listener.onRestoreFinished()
        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            listener.onRestoreFinished()
        }
    }

    // Copies one moment detail onto the matching ContentLike field; unknown types are ignored.
    private fun applyDetail(contentLike: ContentLike, details: Detail) {
        details.apply {
            when(type){
                CONTENT_ID -> contentLike.contentId = value
                // Non-numeric text throws NumberFormatException here. restoreAll catches it before
                // storeContentLikes, so nothing from that response is stored.
                LAST_UPDATE_TIME -> contentLike.lastUpdateTime = value.toLong()
                LIKE -> contentLike.like = value.toInt()
                else -> {}
            }
        }
    }

    private fun storeContentLikes() {
        // The callback given to storeInBulk only logs whatever it receives.
        helper.storeInBulk(contentLikes, {
            logRestored(it)
        })
    }

    private fun logRestored(it: Any) {
        TuscanyLog.d("Utils", "DataResotred for Contentful Like: $it")
    }
}
