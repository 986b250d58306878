/*
 * Reconnect-to-finish-sync screen: it fills the base info layout with the reconnect title,
 * description, image and a top colour matching the status bar, and adds a try-again button.
 */
package com.philips.cdp.ohc.tuscany.main.blocking_fragments

import android.view.View
import androidx.activity.ComponentActivity
import com.philips.ohc.sonicpro.R
import app.systembar.SystemBarStyle
import androidx.core.content.ContextCompat

class ReconnectSyncFragment : BlockingTaskInfoFragment() {

    override fun getPageName() = "Reconnect to Finish Sync"

    override fun getSystemBarStyle(): SystemBarStyle = SystemBarStyle(
        statusBarColor = R.color.data_sync_reconnect_background,
        isStatusBarColorLight = true,
        navigationBarColor = android.R.color.white,
        isNavigationBarColorLight = true
    )

    override fun initUiOnViewCreated() {
        super.initUiOnViewCreated()
        getDataSyncTitle().text = getString(R.string.DATA_SYNC_RECONNECT_TITLE)
        getDataSyncDescription().text = getString(R.string.DATA_SYNC_RECONNECT_DESC)
        showImage(R.drawable.sync_reconnect)
        getContainerTop().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.data_sync_reconnect_background))

        val button = createButton(
            getString(R.string.BRUS_TRY_AGAIN)
        )
        // The button goes into the bottom container before its listener is set; a click only
        // issues a back press.
        getTroubleshootContainerBottom().addView(button)
        button.setOnClickListener { goBack(it) }
    }

    /**
     * Uses the back-press dispatcher so registered callbacks run; nothing happens if the host is
     * not a ComponentActivity.
     */
    private fun goBack(view: View) {
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }
}
