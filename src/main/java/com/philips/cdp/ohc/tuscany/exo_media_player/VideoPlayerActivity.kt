/*
 * Plays one video in full-screen landscape from the URL in the "ARTICLE_VIDEO_URL" intent extra
 * and finishes at once when that URL is missing or empty. A SimpleExoPlayer is built over a
 * progressive media source and attached to the binding's player view. The activity is its own
 * player listener: buffering shows the progress bar, the end of playback sends an analytics action
 * only while resumed, and errors show an alert whose button finishes. System bars are hidden on
 * attach and again on regaining focus, and both back and the close button finish. The player is
 * released in onDestroy only if it was created.
 */
package com.philips.cdp.ohc.tuscany.exo_media_player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.philips.cdp.ohc.tuscany.BaseCoreActivity
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.ohc.sonicpro.R
import app.databinding.VideoPlayerBinding
import alert.dialog.AlertDialogShower
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import app.elvivik.support.TuscanyUtils
import app.systembar.SystemBarStyle
import app.systembar.SystemBarStyler
import kotlin.properties.Delegates

class VideoPlayerActivity : BaseCoreActivity(), Player.EventListener {

    companion object {}

    /**
     * Set as a side effect of getViewBinding; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: VideoPlayerBinding
    /**
     * Assigned only when a non-empty URL is found, which is why onDestroy checks isInitialized
     * before releasing it.
     */
    private lateinit var simpleExoPlayer: SimpleExoPlayer
    private var controllerMargins: ViewGroup.MarginLayoutParams? = null
    private var videoControllerLayout: LinearLayout? = null
    /**
     * Lazy, so the dialog helper is created only when a player error first needs it.
     */
    private val dialogHelper by lazy { AlertDialogShower(applicationContext, supportFragmentManager) }
    /** Set while the activity is resumed; the end of the video is tagged only then */
    private var isVideoEndToBeTagged: Boolean by Delegates.notNull()
    /**
     * Stays null without the name extra; trackVideoAction then sends the text "null" through
     * toString.
     */
    private var videoName: String? = null

    /**
     * Always enabled, so back finishes this activity instead of using default back handling; the
     * close button calls the same handler.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun getFragmentContainerId(): Int = 0

    override fun getBarConfig(): SystemBarStyle = SystemBarStyle(
        statusBarColor = R.color.navigation_bar_color,
        isStatusBarColorLight = false
    )

    /**
     * The inflated binding is also kept in viewBinding for later use by initViews and the player
     * callbacks.
     */
    override fun getViewBinding(): VideoPlayerBinding = VideoPlayerBinding.inflate(layoutInflater).also {
        viewBinding = it
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as lifecycle owner, so the callback is dropped with the
        // activity.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        handleIntent()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SystemBarStyler().hideSystemBars(window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Repeated whenever focus returns, so bars that reappeared while another window had
            // focus are hidden again.
            SystemBarStyler().hideSystemBars(window)
        }
    }

    private fun handleIntent() {
        if (intent != null && intent.hasExtra("ARTICLE_VIDEO_URL")) {
            playVideoFromIntent(intent)
        } else {
            finish()
        }
    }

    private fun playVideoFromIntent(videoDetail: Intent) {
        // orEmpty maps a null extra to "", which leads to the finish call in the outer else.
        val articleVideoUrl = videoDetail.getStringExtra("ARTICLE_VIDEO_URL").orEmpty()
        if (articleVideoUrl.isNotEmpty()) {
            videoName = videoDetail.getStringExtra("ARTICLE_VIDEO_NAME")
            if (articleVideoUrl.isEmpty()) {
                logInfo("VideoPlayerActivity", "Video URL is null or empty, finishing activity")
                finish()
            } else {
                val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
                    this, Util.getUserAgent(
                        this, "ZalvoriaVideoPlayer"
                    )
                )
                val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(articleVideoUrl))
                simpleExoPlayer = SimpleExoPlayer.Builder(this).build()
                // Passing false for resetPosition and resetState prepares the source without
                // clearing position or state.
                simpleExoPlayer.prepare(mediaSource, false, false)
                // Playback starts on its own as soon as enough media is buffered.
                simpleExoPlayer.setPlayWhenReady(true)
                viewBinding.closeButton.setOnClickListener { dispatchBackClick(this, it) }
                val playerView = viewBinding.playerView
                videoControllerLayout = playerView.findViewById(R.id.ll_video_player_controller)
                controllerMargins =
                    videoControllerLayout?.layoutParams as ViewGroup.MarginLayoutParams
                // A transparent shutter avoids an opaque cover over the view before the first
                // frame renders.
                playerView.setShutterBackgroundColor(Color.TRANSPARENT)
                playerView.player = simpleExoPlayer
                playerView.requestFocus()
                // The close button shows and hides together with the playback controls.
                playerView.setControllerVisibilityListener { visibility ->
                    setControllerVisibility(
                        visibility
                    )
                }

                simpleExoPlayer.addListener(this)
                // Sent once setup finishes, before any frame has actually played.
                trackVideoAction("videoStart")
            }
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // With the flag cleared, reaching the end while paused in the background sends no videoEnd
        // action.
        isVideoEndToBeTagged = false
        // Pause the player
        simpleExoPlayer.setPlayWhenReady(false)
        viewBinding.progressBar.setInvisible()
    }

    override fun onResume() {
        super.onResume()
        isVideoEndToBeTagged = true
    }

    override fun onDestroy() {
        if (::simpleExoPlayer.isInitialized) {
            simpleExoPlayer.release()
        }
        super.onDestroy()
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        logInfo("VideoPlayerActivity", "onTimelineChanged")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        logInfo("VideoPlayerActivity", "onLoadingChanged")
    }

    /**
     * Only buffering and ready change the UI; idle and ended are logged, and ended may also send
     * analytics.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> logInfo("VideoPlayerActivity", "onPlayerStateChanged - STATE_IDLE")
            Player.STATE_BUFFERING -> {
                setVisible(viewBinding.progressBar)
                logInfo("VideoPlayerActivity", "onPlayerStateChanged - STATE_BUFFERING")
            }

            Player.STATE_READY -> {
                viewBinding.progressBar.setInvisible()
                logInfo("VideoPlayerActivity", "onPlayerStateChanged - STATE_READY")
            }

            Player.STATE_ENDED -> {
                if (isVideoEndToBeTagged) {
                    trackVideoAction("videoEnd")
                }
                logInfo("VideoPlayerActivity", "onPlayerStateChanged - STATE_ENDED")
            }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        logInfo("VideoPlayerActivity", "onRepeatModeChanged")
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        logInfo("VideoPlayerActivity", "onPlayerError")
        // The dialog is picked by connectivity at the time of the error, not by the error type;
        // either choice finishes the activity when dismissed.
        if (TuscanyUtils.isNetworkAvailable()) {
            // Playback failed although the network is available
            dialogHelper.showAlert(
                R.string.DRANOLOR_MYHANDLE_ERROR, R.string.HC_ERROR_DESC
            ) { finishAfterInvalidCharger(this) }
        } else {
            //Notify network error
            dialogHelper.showAlert(
                R.string.HOME_NO_INTERNET_NOTIFICATION_TITLE, R.string.HOME_NO_INTERNET_NOTIFICATION_MESSAGE
            ) { finishAfterNoInternet(this) }
        }
    }

    override fun onPositionDiscontinuity(reason: Int) {
        logInfo("VideoPlayerActivity", "onPositionDiscontinuity: $reason")
    }

    private fun finishAfterInvalidCharger(context: VideoPlayerActivity) {
        context.finish()
    }

    private fun finishAfterNoInternet(context: VideoPlayerActivity) {
        context.finish()
    }

    /**
     * Routes the close button through the back callback so both exits behave the same; the view
     * argument is not read.
     */
    private fun dispatchBackClick(context: VideoPlayerActivity, viewInstance: View) {
        context.onBackPressedCallback.handleOnBackPressed()
    }

    /**
     * The controller passes a View visibility constant, which is applied to the close button
     * unchanged.
     */
    private fun setControllerVisibility(flag: Int) {
        viewBinding.closeButton.visibility = flag
    }

    private fun trackVideoAction(valueVideoAction: String) {
        val map: MutableMap<String, String> = HashMap()
        // Example: trackVideoAction("videoEnd") for a video named "Intro" sends action "videoEnd"
        // with the single entry videoName = "Intro".
        map["videoName"] = videoName.toString()
        AnalyticsTracker.trackAction(valueVideoAction, map)
    }
}
