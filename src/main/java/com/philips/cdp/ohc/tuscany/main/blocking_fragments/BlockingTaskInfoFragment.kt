/*
 * Base for blocking sync info screens: showImage swaps the static icon for the animated view, and
 * tearing down the view clears the blocking notification on the view model shared with the host
 * activity.
 */
package com.philips.cdp.ohc.tuscany.main.blocking_fragments

import android.view.View
import androidx.fragment.app.activityViewModels
import app.elvivik.support.loadResourceImageNoMemoryCache
import com.philips.cdp.ohc.tuscany.BaseInfoFragment
import com.philips.cdp.ohc.tuscany.main.HomeBlockingTaskActivityViewModel

abstract class BlockingTaskInfoFragment : BaseInfoFragment() {

    private val viewModel: HomeBlockingTaskActivityViewModel by activityViewModels()

    fun showImage(imageID: Int) {
        getDataSyncIcon().visibility = View.GONE
        getDataSyncGif().visibility = View.VISIBLE

        getDataSyncGif().loadResourceImageNoMemoryCache(requireContext(), imageID)
    }

    override fun onDestroyView() {
        // A null or destroyed activity skips the clear, so only a live host's view model is told.
        if (activity?.isDestroyed == false) {
            viewModel.clearBlockingNotification()
        }
        super.onDestroyView()
    }
}
