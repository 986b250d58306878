/*
 * Base for WorkManager workers that run their work on a background-priority HandlerThread while
 * doWork blocks on a one-shot latch. A subclass calls startHandlerThread, posts work through
 * getHandler and then calls awaitCompletion. cleanup() quits the looper and thread and counts the
 * latch down; it is called by the subclass or by onStopped when WorkManager stops the work.
 */
package com.philips.cdp.ohc.tuscany.ble.blesync.backgroundtask.workermanager

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.concurrent.CountDownLatch

abstract class BaseWorker protected constructor(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Created at construction and never reset after countDown, so a cleanup that runs before
     * awaitCompletion makes the wait return at once.
     */
    private var countDownLatch: CountDownLatch? = CountDownLatch(1)

    override fun onStopped() {
        super.onStopped()
        cleanup()
    }

    fun startHandlerThread(threadName: String) {
        handlerThread = HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread!!.start()
        handler = Handler(handlerThread!!.looper)
    }

    // Blocks until cleanup() counts the latch down
    open fun awaitCompletion() {
        try {
            if (countDownLatch == null) countDownLatch = CountDownLatch(1)
            countDownLatch!!.await()
            TuscanyLogger.logMessage("doWork: CountdownLatch released")
        } catch (e: InterruptedException) {
            TuscanyLogger.logMessage("doWork: CountdownLatch interrupted")
            TuscanyLog.printStackTrace(e)
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt()
        }
    }

    /**
     * Null until startHandlerThread has run.
     */
    fun getHandler(): Handler? {
        return handler
    }

    /**
     * Every step is null-guarded, so this can run before the thread exists and can run
     * more than once.
     */
    open fun cleanup() {
        if (handler != null) {
            val looper = handler!!.looper
            looper?.quit()
        }

        if (handlerThread != null) {
            handlerThread!!.quit()
        }

        if (countDownLatch != null) {
            TuscanyLogger.logMessage("doWork: CountdownLatch down by one")
            countDownLatch!!.countDown()
        }
    }
}
