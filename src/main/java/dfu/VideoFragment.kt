/*
 * Shows one page: a title, a description and either a looping video on a TextureView or a still
 * image, both taken from resourceId. For a video page, a MediaPlayer is built only once the
 * texture's surface becomes available, then prepared from an android.resource URI. onPrepared
 * starts playback with looping on. onResume and onPause start and pause the player, onDestroyView
 * releases it, and onSurfaceTextureDestroyed releases the Surface. The values set by newInstance
 * are written in onSaveInstanceState and read back in onCreate.
 */
package dfu

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import app.databinding.DfuBinding
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import app.systembar.SystemBarStyle
import java.io.IOException

class VideoFragment :
    BaseFragment(),
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    TextureView.SurfaceTextureListener {

    private var binding: DfuBinding? = null

    private val _binding get() = binding!!

    /**
     * Null until the surface is available and again after releasePlayer.
     */
    private  var player: MediaPlayer? = null

    /**
     * Kept so that the Surface wrapping the texture can be released when the texture is destroyed.
     */
    private var videoSurface: Surface? = null

    private var title: String? = null
    private var description: String? = null
    /**
     * A raw video resource when isVideo is true, a drawable when it is false.
     */
    private var resourceId: Int = 0

    private var isVideo = true

    override fun getLayoutId(): Int = R.layout.fragment_dfu_pager

    override fun getPageName(): String? {
        return null
    }

    companion object {
        private const val STATE_TITLE = "state_title"
        private const val STATE_DESCRIPTION = "state_description"
        private const val STATE_RESOURCE_ID = "state_resource_id"
        private const val STATE_IS_VIDEO = "state_is_video"

        fun newInstance(title: String?, description: String?, resourceId: Int,isVideo: Boolean): Fragment {
            // Values are set through setters; onSaveInstanceState keeps them for a restored page.
            return VideoFragment().apply {
                setTitle(title)
                setDescription(description)
                this.isVideo = isVideo
                setResourceId(resourceId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on re-creation. A fresh instance keeps the values newInstance set on it.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(STATE_TITLE)
            description = savedInstanceState.getString(STATE_DESCRIPTION)
            resourceId = savedInstanceState.getInt(STATE_RESOURCE_ID)
            // The default of true matches the field's own default.
            isVideo = savedInstanceState.getBoolean(STATE_IS_VIDEO, true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_TITLE, title)
        outState.putString(STATE_DESCRIPTION, description)
        outState.putInt(STATE_RESOURCE_ID, resourceId)
        outState.putBoolean(STATE_IS_VIDEO, isVideo)
    }

    override fun bindView(rootView: View) {
        binding = DfuBinding.bind(rootView)
    }

    private fun prepareVideo() {
        try {
            val path = "android.resource://${activity?.packageName}/$resourceId"
            player?.setDataSource(requireContext(), Uri.parse(path))
            // An IOException from either call is only logged, which leaves the player unprepared,
            // so nothing plays.
            player?.prepare()
        } catch (e: IOException) {
            TuscanyLog.printStackTrace(e)
        }
    }

    private fun setupPlayer(surface: Surface) {
        // The player exists only after the TextureView's surface is available. Before that, the
        // null-safe calls in onResume and onPause do nothing. A player made for an earlier surface
        // is released first.
        releasePlayer()
        player = MediaPlayer().apply {
            setSurface(surface)
            // The fragment is both the prepared and the completion listener.
            setOnPreparedListener(this@VideoFragment)
            setOnCompletionListener(this@VideoFragment)
        }
    }

    private fun releasePlayer() {
        // Does nothing when there is no player. Nulling the field makes later pause and start
        // calls no-ops.
        player?.run {
            release()
            player = null
        }
    }

    override fun getSystemBarStyle(): SystemBarStyle = SystemBarStyle(
        R.color.white,
        true
    )

    override fun initUiOnViewCreated() = with(_binding) {
        if (isVideo) {
            videoView.setVisible()
            imageView.setInvisible()
            // The surface listener is attached only in video mode, so image pages never create a
            // player.
            videoView.surfaceTextureListener = this@VideoFragment
        } else {
            videoView.setInvisible()
            imageView.setVisible()
            // On image pages, resourceId is shown as a drawable instead.
            imageView.setImageResource(resourceId)
        }
        dfuTitle.text = title
        dfuDesc.text = description
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setResourceId(resourceId: Int) {
        this.resourceId = resourceId
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun unbindView() {
        binding = null
    }

    /**
     * Looping is turned on in onPrepared, so there is nothing to do at completion.
     */
    override fun onCompletion(mp: MediaPlayer) = Unit

    override fun onDestroyView() {
        if(isVideo)
        // Image pages never create a player, so only video pages release one.
        releasePlayer()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if(isVideo)
        player?.pause()
    }

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        player?.start()
        // Looping is set on the player passed to the callback, which is the one setupPlayer
        // stored.
        mediaPlayer.setLooping(true)
    }

    override fun onResume() {
        super.onResume()
        if(isVideo)
        // The adapter resumes only the current page, so only the visible page starts playing here.
        player?.start()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // setupPlayer must run before prepareVideo, which calls methods on the new player.
        videoSurface = Surface(surface).also { setupPlayer(it) }
        prepareVideo()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        videoSurface?.release()
        videoSurface = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
