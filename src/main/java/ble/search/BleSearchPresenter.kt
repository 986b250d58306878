/*
 * Drives the search for a handle. startSearch shows a searching dialog and schedules a check every
 * 10 seconds on the main thread. Each check escalates to the no-hand dialog and then, unless the
 * listener reports a connection, to the troubleshoot dialog. Dialog buttons reopen the searching
 * dialog, open troubleshooting or request a retry. The searching flag gates every dialog.
 * stopSearching cancels pending checks, dismisses the dialog and resets the count, so a new search
 * starts from the first stage.
 */
package ble.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import com.philips.cdp.ohc.tuscany.brushing.error.BleTroubleShootFragment
import com.philips.cdp.ohc.tuscany.main.HomeNavigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import analytics7.EventTracker

/**
 * BLE search presenter
 * Checks connections and shows dialogs on events
 */
class BleSearchPresenter(context: Context,
                         fragmentManager: FragmentManager,
                         bleSearchingListener: BleSearchListener) : BleSearchController, KoinComponent {

    /**
     * Counts checks that reached tryConnect during this search: 0 and 1 pick the dialog, and 2 or
     * more ends rescheduling.
     */
    private var retryCount = 0
    /**
     * When true, the next check is skipped once and only reschedules. It is set from
     * isFirstAttempt, so a first attempt gets an extra 10 seconds before any dialog.
     */
    private var connectionChecked = false
    private var searching = false
    
    private val listener: BleSearchListener
    private val dialogs: BleDialogs
    private val handler: Handler
    private val connectionCheckRunnable: Runnable

    companion object Factory {
        fun create(context: Context,
                   fragmentManager: FragmentManager,
                   bleSearchingListener: BleSearchListener): BleSearchController {
            return BleSearchPresenter(context, fragmentManager, bleSearchingListener)
        }
    }

    init {
        listener = bleSearchingListener
        dialogs = BleDialogs(context, fragmentManager)
        handler = Handler(Looper.getMainLooper())
        connectionCheckRunnable = Runnable { checkConnection() }
    }

    private fun tryConnect(): Boolean {
        // Trace: the first counted check shows the no-hand dialog and the count becomes 1, so it
        // returns false and the check reschedules. The second check returns true at once if
        // connected. Otherwise it shows the troubleshoot dialog, the count becomes 2, and it
        // returns true, which stops rescheduling.
        when (retryCount) {
            0 -> showNoHandDialog()
            1 -> {
                if (listener.isConnected()) {
                    return true
                } else {
                    showTroubleshootDialog()
                }
            }
        }
        retryCount++
        return retryCount >= 2
    }

    private fun checkConnection() {
        listener.hasRetriesLeft()
        if (connectionChecked) {
            connectionChecked = false
        } else if (tryConnect()) {
            return
        }
        // The runnable reposts itself, so checks continue until tryConnect returns true or
        // stopSearching removes it.
        handler.postDelayed(connectionCheckRunnable, 10000)
    }

    private fun stopSearching() {
        searching = false
        handler.removeCallbacks(connectionCheckRunnable)
        dialogs.dismiss()
        retryCount = 0
    }

    private fun showNoHandDialog() {
        // Returns without showing a dialog once the search has been stopped; the other show
        // methods guard the same way.
        if (!searching) return
        dialogs.showNoHandDialog(
            { this.onNoHandTryAgain(it) },
            { this.onNoHandConnectLater(it) })
    }

    private fun onNoHandTryAgain(view: View) {
        trackTryAgain()
        showSearchingDialog()
    }

    private fun onNoHandConnectLater(view: View) {
        listener.onRetryRequested()
    }

    private fun showSearchingDialog() {
        if (!searching) return
        dialogs.showSearchingDialog {
            this.onSearchingCancel(it)
        }
    }

    private fun onSearchingCancel(view: View) {
        listener.onRetryRequested()
    }

    private fun showTroubleshootDialog() {
        if (!searching) return
        dialogs.showTroubleshootDialog(
            { this.onTroubleshootTryAgain(it) },
            { this.onTroubleshootCancel(it) })

    }

    private fun onTroubleshootTryAgain(view: View) {
        if (!listener.isHandleReady()) {
            openTroubleshootFragment()
        }
    }

    private fun onTroubleshootCancel(view: View) {
        listener.onRetryRequested()
    }

    private fun openTroubleshootFragment() {
        // The navigation object is resolved through Koin only when it is first read.
        val navigation: HomeNavigation by inject()
        navigation.navigateTo(BleTroubleShootFragment())
    }

    private fun trackTryAgain() {
        EventTracker.trackSpecialEvent("tryAgainToConnect")
    }

    override fun startSearch() {
        if (!searching) {
            // Clears any dialog, pending check and retry count left by an earlier search. If no
            // retries are left, nothing new starts afterwards.
            stopSearching()
            if (listener.hasRetriesLeft()) {
                searching = true
                connectionChecked = listener.isFirstAttempt()
                showSearchingDialog()
                handler.postDelayed(connectionCheckRunnable, 10000)
            }
        }
    }

    override fun stopSearch() {
        stopSearching()
    }

}
