/*
 * Records a like status for a content id. It builds one ContentLike, asks the container helper to
 * update it, and in the update callback stores that same object as a new entry when the helper
 * reports 0.
 */
package content.like

import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.contentlike.ContentLikeStatus
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog

class ContentLikeRepository(private val contentLikeContainerHelper: ContentLikeContainerHelper) {

  fun updateLikeStatus(contentFulId: String, status: ContentLikeStatus) {
    // Only status.value travels into the ContentLike, and this one object is reused for the store
    // fallback.
    val contentLike = ContentLike.getObject(contentFulId, status.value)

    contentLikeContainerHelper.updateStatus(contentLike) { metadata ->
      handleStatusUpdate(contentLike, metadata)
    }
  }

  private fun handleStatusUpdate(contentLike: ContentLike, metadata: Any?) {
    // A result of 0 means nothing was updated, so the like is stored as a new entry
    when (metadata as Int) {
      // The store callback only logs what it receives; nothing here checks whether the insert
      // succeeded.
      0 -> contentLikeContainerHelper.store(contentLike) { m -> logInserted(m) }
      else -> TuscanyLog.d("ContentLikeContainerHelperRepo", "ContentLike updated: $metadata")
    }
  }

  private fun logInserted(metadata: Any?) {
    TuscanyLog.d("ContentLikeContainerHelperRepo", "ContentLike inserted: $metadata")
  }

  companion object
}
