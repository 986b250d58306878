/*
 * Keep-close sync screen: it fills the base info layout with its own title, description, image and
 * a top background that matches the status-bar colour, then adds one button that acts like a back
 * press.
 */
package com.philips.cdp.ohc.tuscany.main.blocking_fragments

import android.view.View
import androidx.activity.ComponentActivity
import com.philips.ohc.sonicpro.R
import app.systembar.SystemBarStyle
import androidx.core.content.ContextCompat

class KeepCloseSyncFragment : BlockingTaskInfoFragment() {

    override fun getPageName() = "Keep close to Sync"

    override fun getSystemBarStyle(): SystemBarStyle = SystemBarStyle(
        statusBarColor = R.color.data_sync_info_background,
        isStatusBarColorLight = true,
        navigationBarColor = android.R.color.white,
        isNavigationBarColorLight = true
    )

    override fun initUiOnViewCreated() {
        // The base setup runs before this screen fills in its own views.
        super.initUiOnViewCreated()
        getDataSyncTitle().text = getString(R.string.DATA_SYNC_INFO_TITLE)
        getDataSyncDescription().text = getString(R.string.DATA_SYNC_INFO_DESC)
        // Drawable resource id
        showImage(2131232053)
        getContainerTop().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.data_sync_info_background))

        val button = createButton(
            getString(R.string.DATA_SYNC_INFO_ACTION_TEXT)
        )
        getTroubleshootContainerBottom().addView(button)
        button.setOnClickListener { goBack(it) }
    }

    /**
     * Goes through the back-press dispatcher so registered back callbacks run as they would for
     * the system back key; if the host is not a ComponentActivity, the click does nothing.
     */
    private fun goBack(view: View) {
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }
}
