/*
 * Puts a frame taken from a video URL into the placeholder image, and tries again when network
 * connectivity returns. bind registers a connectivity listener and starts one extraction attempt.
 * The state field, checked and set under a lock, blocks a second attempt while one runs and any
 * attempt once one has succeeded. Extraction runs on the IO dispatcher, then unregisters the
 * listener and marks the state COMPLETE, while a failure resets it to INIT so that the next
 * available-network event retries. The bitmap is set on the view through a coroutine launched in
 * the given scope.
 */
package com.philips.cdp.ohc.tuscany.content_ful_expanded_view.viewHolder

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.cdp.ohc.tuscany.contentful.models.DetailContentModel
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import com.philips.platform.appinfra.rest.RestInterface
import dependencies.AppDependencies
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class ContentFulVideoHolder(
    private val scope: CoroutineScope,
    private val context: Context,
    private val view: View,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

  /**
   * Assigned in registerNetworkListener, and releaseResources unregisters it, so bind must run
   * before any extraction finishes.
   */
  private lateinit var networkEventListener: RestInterface.NetworkConnectivityChangeListener
  /**
   * INIT lets a new attempt start; IN_PROGRESS and COMPLETE both block one.
   */
  private var state: State = State.INIT

  fun bind(item: DetailContentModel) {
    item.media?.let {
      registerNetworkListener(it.urlByCountry)
      updateVideoImageInBackground(it.urlByCountry)
    }
  }

  fun getView() = view

  private fun hasStarted() = state != State.INIT

  private fun log(message: String) {
    TuscanyLog.i("ContentFulVideoHolder", message)
  }

  private fun registerNetworkListener(url: String) {
    networkEventListener = RestInterface.NetworkConnectivityChangeListener { isAvailable ->
      onNetworkChanged(url, isAvailable)
    }
    AppDependencies.getAppInfra().restClient.registerNetworkChangeListener(networkEventListener)
  }

  private fun onNetworkChanged(url: String, isAvailable: Boolean) {
    log("IS Network Available: $isAvailable")

    if (isAvailable) {
      // This starts a retry only if state is INIT, because updateVideoImageInBackground checks it.
      updateVideoImageInBackground(url)
    }
  }

  private fun releaseResources(mediaMetadataRetriever: MediaMetadataRetriever) {
    log("Resources released")
    AppDependencies.getAppInfra().restClient.unregisterNetworkChangeListener(networkEventListener)
    state = State.COMPLETE
    mediaMetadataRetriever.release()
  }

  private fun setBitmapToView(bitmap: Bitmap?) {
    bitmap?.let {
      // The launch moves the view update out of the IO dispatcher onto the scope's own dispatcher.
      scope.launch {
        getView().findViewById<ImageView>(R.id.videoPlaceholder).setImageBitmap(bitmap)
      }
    }
  }

  private suspend fun updateVideoImage(mediaPath: String) {
    withContext(ioDispatcher) {
      suspendCancellableCoroutine<Unit> {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        // Cancelling also unregisters the listener and sets COMPLETE, so a cancelled holder never
        // retries.
        it.invokeOnCancellation { releaseResources(mediaMetadataRetriever) }

        try {
          state = State.IN_PROGRESS
          log("setDataSource ....")
          mediaMetadataRetriever.setDataSource(mediaPath)
          log("getFrameAtTime ....")
          // 1000000 microseconds is one second into the video, and OPTION_CLOSEST_SYNC takes the
          // sync frame nearest that time.
          val bitmap = mediaMetadataRetriever.getFrameAtTime(
              1000000,
              MediaMetadataRetriever.OPTION_CLOSEST_SYNC
          )
          log("getFrameAtTime execution completed")
          releaseResources(mediaMetadataRetriever)
          // A null frame leaves the placeholder as it is, though state is already COMPLETE.
          setBitmapToView(bitmap)
        } catch (exception: Exception) {
          // Resetting to INIT lets a later network-available event try again.
          state = State.INIT
          mediaMetadataRetriever.release()
          log("Exception while preparing bitmap : ${exception.message}")
        }
        // This resumes on both success and failure, so withContext returns after the retriever
        // work in either case.
        it.resume(Unit)
      }
    }
  }

  private fun updateVideoImageInBackground(url: String) {
    // The check and the set happen under one lock, so bind and a listener callback racing here
    // cannot both start an attempt.
    synchronized(this) {
      if (hasStarted()) return
      state = State.IN_PROGRESS
    }

    scope.launch { updateVideoImage(url) }
  }

  enum class State {
    INIT, IN_PROGRESS, COMPLETE
  }
}
