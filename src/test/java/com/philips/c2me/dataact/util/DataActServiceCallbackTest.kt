/*
 * Drives showErrorDialog against the shared AppContainer dialog state. After the main looper runs,
 * the shown Error's confirm action must rerun the operation exactly once, and its secondary action
 * must be None. Confirming that error must also open a dialog queued behind it in the same
 * DialogEventQueue.
 */
package com.philips.c2me.dataact.util

import android.os.Looper
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.DialogEvent
import com.philips.c2me.dataact.model.ErrorContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataActServiceCallbackTest {

    @After
    fun tearDown() {
        // AppContainer state outlives a test, so the shown dialog is cleared after each one.
        AppContainer.showDialog(null)
    }

    @Test
    fun errorDialogIsShownAndItsButtonRerunsTheOperation() {
        var reruns = 0

        showErrorDialog(DialogEventQueue()) { reruns++ }
        // Runs the posted main-looper work before dialogState is read.
        shadowOf(Looper.getMainLooper()).idle()

        val shown = AppContainer.dialogState.value as DialogEvent.Error
        (shown.primaryAction as DialogAction.Confirm).action()
        assertEquals(1, reruns)
        assertEquals(DialogAction.None, shown.secondaryAction)
    }

    @Test
    fun retryingAFileErrorOpensTheDialogQueuedBehindIt() {
        val queue = DialogEventQueue()
        val opened = mutableListOf<DialogEvent>()
        showErrorDialog(queue) {}
        shadowOf(Looper.getMainLooper()).idle()
        // Queued while the error from showErrorDialog is still up. Its open callback records the
        // event once the queue opens it.
        queue.enqueue(DialogEvent.Error(ErrorContent(title = "next"), DialogAction.Confirm {}), true) { opened += it }

        ((AppContainer.dialogState.value as DialogEvent.Error).primaryAction as DialogAction.Confirm).action()

        assertEquals(listOf("next"), opened.map { (it as DialogEvent.Error).error.title })
    }
}
