/*
 * Escalates troubleshooting advice while a connection attempt keeps failing. startConnectionTimer
 * posts a one-shot 20 s runnable on the main looper. Each time it fires, the failure count rises
 * by one and troubleshootType publishes the matching stage, from a failed-connection notice up to
 * contacting support. The caller must start the timer again to reach the next stage. Two flags
 * gate the flow: one blocks new timers, the other stops resetConnectionFailureCount from zeroing
 * the count.
 */
package app.productcard

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.home.product_card.screens.troubleshoot.TroubleshootTypes
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper

class ProductCardViewModel : BaseViewModel() {

    companion object {
        private const val PC_PROFILE_CONTROL = "PC-ProductCardViewModel"


        private const val TIMEOUT = 20000L

    }

    val troubleshootType = MutableLiveData<TroubleshootTypes?>(null)
    /**
     * Main-looper handler, so the runnable and its LiveData setValue run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var connectionFailureCount = 0
    private var connectionTimer: Runnable? = null

    /**
     * The JVM names are changed so the property's setter does not clash with the
     * setTroubleshootCounterResetAllowed(Boolean) method below.
     */
    @get:JvmName("troubleshootCounterResetAllowedValue") @set:JvmName("setTroubleshootCounterResetAllowedValue") var troubleshootCounterResetAllowed: Boolean = true

    // This flag used to handle the connection timer.
    private var canStartConnectionTimer: Boolean = true

    /**
     * Read on each access, so a stage is chosen from the state at the moment the timer fires.
     */
    private val isDeviceConnected: Boolean
        get() = ConnectedProductHelper.isDeviceConnected()

    private val isBtPairingSupported: Boolean
        get() = FeatureProvider.getInstance()
            .onBoardedHandleFeature
            .isSupportBtPairing


    private fun getSupportContactType(): TroubleshootTypes {
        // Zeroing here means the firing after the support stage starts again at stage 1.
        connectionFailureCount = 0
        return TroubleshootTypes.SUPPORT_CONTACT
    }

    private fun getResetTroubleshootType(): TroubleshootTypes {
        return if (isDeviceConnected) {
            TroubleshootTypes.TOOTHBRUSH_RESET
        } else {
            getSupportContactType()
        }
    }

    private fun getPairingTroubleshootType(): TroubleshootTypes {
        return if (isBtPairingSupported) {
            TroubleshootTypes.TOOTHBRUSH_PAIRING
        } else {
            getSupportContactType()
        }
    }

    private fun updateConnectionTroubleshootType(troubleshootCount: Int) {
        logI(PC_PROFILE_CONTROL, "updateConnectionTroubleshootType : $troubleshootCount")
        // Example: if Bluetooth pairing is unsupported, the third firing gives SUPPORT_CONTACT and
        // resets the count to 0. Any count outside 1–5, including the 0 from
        // resetConnectionFailureCount, clears the type to null.
        troubleshootType.setValue(
            when (troubleshootCount) {
                1 -> TroubleshootTypes.FAILED_CONNECTION
                2 -> TroubleshootTypes.BLUETOOTH_RESET
                3 -> getPairingTroubleshootType()
                4 -> getResetTroubleshootType()
                5 -> getSupportContactType()
                else -> null
            }
        )
    }

    private fun createConnectionTimerTask() = Runnable {
        // The increment sits inside the log message, which is built before logI runs, so moving or
        // dropping this log would stop the count from rising.
        logI(PC_PROFILE_CONTROL, "Timer runnable executed connectionFailureCount : ${++connectionFailureCount}")
        updateConnectionTroubleshootType(connectionFailureCount)
    }


    fun isConnectionTimerRunning(): Boolean {
        logI(PC_PROFILE_CONTROL, "isConnectionTimerRunning : ${connectionTimer != null}")
        // connectionTimer is not cleared when the runnable fires, so this stays true after the
        // timeout until stopConnectionTimer or startConnectionTimer runs.
        return connectionTimer != null
    }

    fun resetTroubleshootState() {
        setTroubleshootCounterResetAllowed(true)
        setCanStartConnectionTimer(true)
        // Reset troubleshoot type.
        troubleshootType.setValue(null)
    }

    fun setCanStartConnectionTimer(canStart: Boolean) {
        // Logs the value held before the assignment, not the new one.
        logI(PC_PROFILE_CONTROL, "setCanStartConnectionTimer : $canStartConnectionTimer")
        this.canStartConnectionTimer = canStart
    }

    fun setTroubleshootCounterResetAllowed(allowed: Boolean) {
        logI(PC_PROFILE_CONTROL, "setTroubleshootCounterResetAllowed : $allowed")
        this.troubleshootCounterResetAllowed = allowed
    }

    fun resetConnectionFailureCount() {
        logI(PC_PROFILE_CONTROL, "resetConnectionFailureCount isTroubleshootCounterResetAllowed: $troubleshootCounterResetAllowed")
        // When resets are blocked the count survives, so a later firing continues the escalation,
        // for example from 2 to 3; the type is cleared either way.
        if (troubleshootCounterResetAllowed) {
            connectionFailureCount = 0
        }
        updateConnectionTroubleshootType(0)
    }

    fun startConnectionTimer() {
        // Stopping first keeps at most one runnable pending. When starting is blocked, this still
        // cancels the old runnable and leaves none.
        stopConnectionTimer()
        logI(PC_PROFILE_CONTROL, "startConnectionTimer ....canStartConnectionTimer: $canStartConnectionTimer")
        if (canStartConnectionTimer) {
            val connectionTimer = createConnectionTimerTask()
            handler.postDelayed(connectionTimer, TIMEOUT)
            this.connectionTimer = connectionTimer
        }
    }

    fun stopConnectionTimer() {
        logI(PC_PROFILE_CONTROL, "stopConnectionTimer XXXX")
        connectionTimer?.let {
            handler.removeCallbacks(it)
        }
        connectionTimer = null
    }




}
