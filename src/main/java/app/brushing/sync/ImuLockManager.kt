/*
 * Detects stretches where a handle stops sending sync progress and reports them to a
 * SyncStateListener as sync start and finish. Once start() is called, a runnable on the main
 * looper fires every 2000 ms. In states other than Off, Charge and Background, each tick compares
 * the current time with the last onSyncProgress() time. If more than 2000 ms have passed and a
 * lock is still open, it registers a handle-time listener with the HandleInfoProvider. That
 * listener posts onSyncStarted on the callback handler and sets the Standby or Run lock flag. When
 * progress resumes within 2000 ms, a held standby lock produces onSyncFinished and both flags are
 * cleared. setHandleInfoProvider must be called before start(), or no time listener is ever
 * registered.
 */
package app.brushing.sync

import android.os.Handler
import android.os.Looper
import callback.Callback
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Date

internal open class ImuLockManager(private val callbackHandler: Handler, private val imuLockListener: SyncStateListener) : SyncProgressListener {
    private var standbyLocked: Boolean = false
    private var runLocked: Boolean = false
    /**
     * Leaving Run clears only the run lock, so a later Run period can lock again while the standby
     * lock stays as it was.
     */
    override fun onHandleStateChanged(handleState: HandleState) {
        if (this.handleState !== handleState) {
            this.handleState = handleState
        }
        if (this.handleState !== HandleState.Run) {
            runLocked = false
        }
    }

    override fun onSyncProgress() {
        lastActivityTime = System.currentTimeMillis()
    }

    private var mainHandler: Handler? = Handler(Looper.getMainLooper())
    private val pollRunnable: Runnable
    private var lastActivityTime: Long = 0
    @Volatile
    private var running: Boolean = false
    private var handleInfoProvider: HandleInfoProvider? = null
    private var handleState: HandleState
    fun isRunning() = running

    private val handleTimeListener: Callback<Date> = object : Callback<Date> {
        override fun onError(errorCode: Int, errorDesc: String) {
            TuscanyLog.i("BLE", "onError:$errorDesc")
        }

        // Runs when the provider reports the handle time. It acts only when there has been no
        // progress for over 2000 ms. In Standby it sets only standbyLocked. In Run it sets both
        // flags, so checkLockTimeout stops re-registering this listener. The flags change inside
        // the posted block, so a second report that arrives before that block runs passes the same
        // check.
        override fun onSuccess(value: Date) {
            if (!running) return
            if (System.currentTimeMillis() - lastActivityTime > 2000L) {
                if (handleState === HandleState.Standby && !standbyLocked) {
                    callbackHandler.post {
                        imuLockListener.onSyncStarted()
                        standbyLocked = true
                    }
                } else if (handleState === HandleState.Run && !runLocked) {
                    callbackHandler.post {
                        imuLockListener.onSyncStarted()
                        standbyLocked = true
                        runLocked = true
                    }
                }
            }
        }
    }

    open fun setHandleInfoProvider(handleInfoProvider: HandleInfoProvider?) {
        this.handleInfoProvider = handleInfoProvider
    }

    /**
     * Resets both locks and replaces any queued poll, so calling start() twice still leaves a
     * single pending tick.
     */
    fun start() {
        running = true
        standbyLocked = false
        runLocked = false
        mainHandler?.removeCallbacks(pollRunnable)
        mainHandler?.postDelayed(pollRunnable, 2000L)
    }

    fun stop() {
        running = false
        standbyLocked = false
        runLocked = false
    }

    init {
        this.handleState = HandleState.Background
        pollRunnable = object : Runnable {
            // Example: progress seen 1200 ms ago gives 1200 ≤ 2000, which takes the else branch.
            // That sends onSyncFinished only if standbyLocked is set, then clears both flags. A
            // gap of 2500 ms re-registers the time listener instead.
            private fun checkLockTimeout() {
                if ((System.currentTimeMillis() - lastActivityTime) > 2000L) {
                    if ((!standbyLocked) || (!runLocked)) {
                        handleInfoProvider?.setHandleTimeListener(handleTimeListener)
                    }
                } else {
                    if (standbyLocked)
                        imuLockListener.onSyncFinished()
                    runLocked = false
                    standbyLocked = runLocked
                }
            }

            // Off is the only state that does not queue the next tick, so polling ends there until
            // start() is called. Charge and Background keep lastActivityTime current, so leaving
            // them does not trigger an immediate timeout.
            override fun run() {
                if (isRunning()) {
                    if (handleState !== HandleState.Off) {
                        if ((handleState === HandleState.Charge) ||
                                (handleState === HandleState.Background)) {
                            lastActivityTime = System.currentTimeMillis()
                            mainHandler?.postDelayed(this, 2000L)
                        } else {
                            checkLockTimeout()
                            mainHandler?.postDelayed(this, 2000L)
                        }
                    }
                }
            }
        }
    }

    companion object
}
