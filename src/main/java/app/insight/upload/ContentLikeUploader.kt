/*
 * Uploads pending content likes to the backend one at a time, then hands control to the next
 * upload stage. startUpload asks the injected container helper for unsynced likes, and
 * onContentLikesLoaded keeps only the ContentLike elements and starts the index-driven loop in
 * uploadNextContentLike. That loop sends a like without a guid as a create and a like with a guid
 * as an update. Each response handler either saves the synced state through the container helper,
 * whose completion resumes the loop, or moves straight to the next like, so requests go out one
 * after another. When the list runs out, finishUpload clears it and either reports completion
 * under an open circuit breaker or makes the profile uploader the next stage.
 */
package app.insight.upload

import android.content.Context
import app.elvivik.support.AppCacheHelper
import io.reactivex.rxjava3.disposables.Disposable
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.net.HttpURLConnection
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentLikeUploader(context: Context, dataUploadManager: DataUploadManager) : MomentUploadState(context, dataUploadManager), KoinComponent {
    private val containerHelper: ContentLikeContainerHelper by inject()
    /**
     * Holds the subscription for the server-version read after a 409; the nested callback assigns
     * it before any handler disposes it, since reading a lateinit property before assignment
     * throws.
     */
    private lateinit var disposable: Disposable
    private var contentLikesToSync: List<ContentLike>? = null
    /**
     * Index of the next like to send; uploadNextContentLike post-increments it, so after item 0 is
     * sent it is 1.
     */
    private var syncIndex = 0

    private fun onContentLikesLoaded(likes: Any?) {
        if (likes == null) {
            finishUpload()
            return
        }
        // The helper's result is untyped; a non-list value here throws ClassCastException.
        val itemsToSync = likes as List<*>
        if (itemsToSync.isEmpty()) {
            finishUpload()
            return
        }
        // Reset so every new load restarts at the first item.
        syncIndex = 0
        val likesToSync = mutableListOf<ContentLike>()
        itemsToSync.forEach {
            if (it is ContentLike) {
                likesToSync.add(it)
            }
        }
        contentLikesToSync = likesToSync
        uploadNextContentLike()
    }

    private fun uploadNextContentLike() {
        // True only when a list exists and the index is still inside it; with 3 likes, indices 0
        // to 2 are sent and index 3 finishes. A list cleared by finishUpload also leads to
        // finishing.
        if (contentLikesToSync?.let { it.size > syncIndex } == true) {
            val item = contentLikesToSync!![syncIndex++]
            if (item.getGuid() != null) {
                updateContentLike(item)
            } else {
                createContentLike(item)
            }
        } else {
            finishUpload()
        }
    }

    /**
     * Only likes without a guid come here; the callback built below stores the guid that a 201
     * response returns.
     */
    private fun createContentLike(contentLike: ContentLike) {
        val backendClient = AppCacheHelper.getBackendClient(context)
        backendClient.fetchContentLike(createUploadCallback(contentLike), contentLike)
    }

    private fun updateContentLike(contentLike: ContentLike) {
        // Reached from the loop and from the conflict retry, both with a like that already has a
        // guid.
        if (contentLike.getGuid() != null) {
            AppCacheHelper.getBackendClient(context).postContentLike(ContentLikeUpdateCallback(contentLike, this, backend), contentLike, contentLike.getGuid())
        }
    }

    private fun createUploadCallback(contentLike: ContentLike): ResponseCallback {
        return object : ResponseCallback(backend) {
            override fun onResponse(responseCode: Int, response: String) {
                TuscanyLog.d("Backend", "Upload Contentful Like moment response code:$responseCode response:$response")
                // Stays true unless a 201 carries a parseable guid; then the save callback resumes
                // the loop instead, so the next like is not started twice.
                var uploadFinished = true

                if (responseCode == HttpURLConnection.HTTP_CREATED) {
                    val guid = parseGuid(response)
                    if (guid != null) {
                        contentLike.setSynced(true)
                        // A newly created like starts at version 1.
                        contentLike.setVersion(1)
                        contentLike.setGuid(guid)
                        updateContentLikeToSync(contentLike)
                        uploadFinished = false
                    }
                }
                if (uploadFinished) {
                    uploadNextContentLike()
                }
            }
        }
    }

    /**
     * The conflict retry passes false, because the resent update's own callback continues the
     * loop.
     */
    private fun updateContentLikeToSync(contentLike: ContentLike, canUploadNextMoment: Boolean = true) {
        containerHelper.updateMomentToSyncValues(contentLike) { o -> this.onContentLikeUpdated(canUploadNextMoment, o) }
    }

    private fun onContentLikeUpdated(canUploadNextMoment: Boolean, o: Any?) {
        TuscanyLog.i("Backend", "ContentLike update with Data Core response = $o")
        if (canUploadNextMoment)
            uploadNextContentLike()
    }

    override fun startUpload() {
        containerHelper.getToBeSynced { o: Any? -> this.onContentLikesLoaded(o) }
    }

    override fun finishUpload() {
        // Cleared so any later uploadNextContentLike call sees no list and finishes.
        contentLikesToSync = null

        val backendClient = AppCacheHelper.getBackendClient(context)
        val circuitBreaker = backendClient.circuitBreaker
        // With the breaker open, the manager is told the upload finished and the breaker records a
        // blocked call; otherwise the profile uploader becomes the next stage and completeUpload
        // continues the chain.
        if (circuitBreaker.isOpen()) {
            TuscanyLog.d("Backend", "Sensor data upload blocked by circuitBreaker")
            backend.onUploadFinished()
            circuitBreaker.onCallBlocked()
        } else {
            backend.setUploadCallback(backend.profileUploader)
            backend.completeUpload()
        }
    }

    /**
     * Keeps the like and the uploader so its handlers can set the uploader's private disposable
     * and call its private loop methods.
     */
    private class ContentLikeUpdateCallback(
        private val like: ContentLike,
        private val uploader: ContentLikeUploader,
        backend: DataUploadManager
    ) : ResponseCallback(backend) {

        /**
         * 200 marks the like synced with the etag version if one is present. 409 reads the server
         * version and resends. Other codes are logged and the next like follows.
         */
        override fun onResponse(responseCode: Int, response: String) {
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    like.setSynced(true)
                    // The version comes from MomentUtil's shared etag value rather than from this
                    // response body.
                    val etag = MomentUtil.etag
                    if (etag != null) {
                        like.setVersion(etag.toInt())
                    }
                    TuscanyLog.d("Backend", "ContentLike update response:$response")
                    uploader.updateContentLikeToSync(like)
                }
                HttpURLConnection.HTTP_CONFLICT -> {
                    // Read the server's current version, then retry the update
                    uploader.logWarning("ContentLike moment version conflict with contentful Id ${like.contentId}")
                    TuscanyLog.d("Backend", "ContentLike moment version conflict current version : ${like.getVersion()}")
                    val disposable = uploader.getMomentByGuid(uploader.context, uploader.backend, like.getGuid())
                            .subscribe({ version -> onContentLikeVersionConflictRead(version) },
                                    { throwable -> onContentLikeUpdateError(throwable) }
                            )
                    // Stored on the uploader so the success or error handler can dispose it once
                    // it runs.
                    uploader.disposable = disposable
                }
                else -> {
                    TuscanyLog.d("Backend", "Update ContentLikeMoment Failed:$responseCode")
                    uploader.uploadNextContentLike()
                }
            }
        }

        private fun onContentLikeVersionConflictRead(serverVersion: String) {
            TuscanyLog.d("Backend", "ContentLike moment version conflict read new version from server: $serverVersion")
            val applied = uploader.tryApplyContentLikeVersion(serverVersion, like)
            if (applied) {
                // Saves the new version locally without advancing the loop, then resends the
                // update; the resent update's callback advances the loop.
                uploader.updateContentLikeToSync(like, false)
                uploader.disposable.dispose()
                uploader.updateContentLike(like)
            } else {
                uploader.disposable.dispose()
                uploader.uploadNextContentLike()
            }
        }

        private fun onContentLikeUpdateError(throwable: Throwable) {
            TuscanyLog.e("BackendError", throwable.message)
            uploader.disposable.dispose()
            uploader.uploadNextContentLike()
        }
    }

    /**
     * Returns false when the server version is not an integer: "7" sets version 7 and returns
     * true, while "abc" is logged and returns false, so the caller skips to the next like.
     */
    private fun tryApplyContentLikeVersion(serverVersion: String, contentLike: ContentLike): Boolean {
        return try {
            contentLike.setVersion(serverVersion.toInt())
            true
        } catch (error: NumberFormatException) {
            TuscanyLog.e("Backend Error", error.message)
            false
        }
    }
}
