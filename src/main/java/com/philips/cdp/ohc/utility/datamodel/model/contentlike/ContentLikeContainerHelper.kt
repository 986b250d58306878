/*
 * Wraps each ContentLikeContainer call as a task handed to the TaskHandler through
 * BaseContainerHelper. Every public method except getToBeSynced puts its argument into a fresh
 * data map under one of the companion keys. Each method then passes addMessageToTaskHandler that
 * map, a lambda that reads the value back and calls the matching container method, and
 * onResponseReceive. The key written and the key read must match, because each lambda casts the
 * value it finds.
 */
package com.philips.cdp.ohc.utility.datamodel.model.contentlike

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler

class ContentLikeContainerHelper(
    private val contentLikeContainer: ContentLikeContainer,
    taskHandler: TaskHandler,
) : BaseContainerHelper(taskHandler) {

    /**
     * Keys for the data map; CONTENT_ID here is a map key, not the table column that happens to
     * have the same text.
     */
    companion object {
        const val CONTENT_LIKE_LIST = "contentLikeList"
        const val CONTENT_LIKE = "contentLike"
        const val CONTENT_ID = "contentId"
    }

    fun updateStatus(contentLike: ContentLike, onResponseReceive: (Any) -> Unit) {
        val map = newDataObj
        map[CONTENT_LIKE] = contentLike

        addMessageToTaskHandler(
            map,
            { obj ->
                val like = obj[CONTENT_LIKE] as ContentLike
                // Goes through updateEntry, which matches rows by contentId rather than by row id.
                contentLikeContainer.updateEntry(like)
            },
            onResponseReceive,
        )
    }

    fun getToBeSynced(onResponseReceive: (Any) -> Unit) {
        addMessageToTaskHandler(
            newDataObj,
            { _ -> contentLikeContainer.getToBeSynced() },
            onResponseReceive,
        )
    }

    fun updateMomentToSyncValues(contentLike: ContentLike, onResponseReceive: (Any) -> Unit) {
        val map = newDataObj
        map[CONTENT_LIKE] = contentLike

        addMessageToTaskHandler(
            map,
            { obj ->
                val like = obj[CONTENT_LIKE] as ContentLike
                // Goes through updateForCloud, which matches by _id, so the like should come from
                // a read that set its id.
                contentLikeContainer.updateForCloud(like)
            },
            onResponseReceive,
        )
    }

    fun getUsingContentFulId(contentFulId: String, onResponseReceive: (Any) -> Unit) {
        val map = newDataObj
        map[CONTENT_ID] = contentFulId

        addMessageToTaskHandler(
            map,
            { obj ->
                val contentId = obj[CONTENT_ID] as String
                contentLikeContainer.getOnBasedContentFulId(contentId)
            }, onResponseReceive
        )
    }

    fun store(contentLike: ContentLike, onResponseReceive: (Any) -> Unit) {
        val map = newDataObj
        map[CONTENT_LIKE] = contentLike

        addMessageToTaskHandler(
            map,
            { obj ->
                val like = obj[CONTENT_LIKE] as ContentLike
                contentLikeContainer.insert(like)
            },
            onResponseReceive,
        )
    }

    fun storeInBulk(contentLikesList: ArrayList<ContentLike>, onResponseReceive: (Any) -> Unit) {
        val map = newDataObj
        map[CONTENT_LIKE_LIST] = contentLikesList

        addMessageToTaskHandler(
            map,
            { obj ->
                val list = obj[CONTENT_LIKE_LIST] as ArrayList<*>
                val contentLikeList = arrayListOf<ContentLike>()
                for (contentLike in list) {
                    if (contentLike is ContentLike) {
                        contentLikeList.add(contentLike)
                    }
                }
                contentLikeContainer.insertBulk(contentLikeList)
            },
            onResponseReceive,
        )
    }
}
