/*
 * Keeps the BLE handle connection alive for a fixed window after charging starts by refreshing
 * handle info on a coroutine. onCharging restarts the shared job and countdown; tick and runnable
 * then call each other, each round taking one check interval off remainingTime, waiting that
 * interval and refreshing, until removeCallbacks cancels the job.
 */
package com.philips.cdp.ohc.tuscany.sessionmanager.keepconnection

import android.content.Context
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TuscanyUtils

class KeepAliveConnectionManagerImpl(
    context: Context,
    private val coroutineDispatcher: CoroutineDispatcher
) : KeepAliveConnectionManager {

    private var remainingTime = keepAliveIntervalMillis

    private var job: Job? = null
    private val connectionProvider = AppCacheHelper.getAppModule(context)

    companion object {
        private val keepAliveIntervalMillis = TimeUnit.MINUTES.toMillis(10)
        private val checkIntervalMillis = TimeUnit.SECONDS.toMillis(20)
    }

    private suspend fun runnable(timeLeftMillis: Long) {
        TuscanyLog.i("KeepAliveConnectionManagerImpl", "Time Left is $timeLeftMillis Connected status ${connectionProvider.getBleCallback().isConnected()}")
        delay(checkIntervalMillis)
        connectionProvider.getBleCallbackAsX().refreshHandleInfo()
        // Example: 10 minutes in 20-second steps reaches 0 on the 30th tick, so the refresh runs
        // 30 times over about 10 minutes before the job cancels itself.
        if (timeLeftMillis <= 0) {
            this.removeCallbacks()
        } else {
            this.tick()
        }
    }

    override fun onCharging() {  // Initiate keep alive mechanism once charging event happens
        job?.cancel()
        remainingTime = keepAliveIntervalMillis
        // The previous job is cancelled here, and remainingTime is reset to the full 10
        // minutes.
        job = GlobalScope.launch(context = coroutineDispatcher) {
            // With this feature flag off, the job ends without a single refresh.
            if (TuscanyUtils.getHandleFeature().isConnectionKeepAliveWhileCharging()) {
                tick()
            }
        }
    }

    private suspend fun tick() {  // Decrement remainingTime
        remainingTime -= checkIntervalMillis
        runnable(remainingTime)
    }

    override fun removeCallbacks() {
        TuscanyLog.i("KeepAliveConnectionManagerImpl", "Removing all callbacks....")
        job?.cancel()
    }
}
