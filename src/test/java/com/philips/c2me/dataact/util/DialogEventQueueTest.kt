/*
 * Pins down the order of DialogEventQueue for events queued with true. The first error opens at
 * once and later ones wait. Confirming the shown error opens the next one. Dismissing it drops the
 * waiting ones, so the next enqueue opens directly. Each error made by the helper records its
 * confirm or dismiss in `ran` and its opening in `opened`, so the tests read both orders.
 */
package com.philips.c2me.dataact.util

import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.DialogEvent
import com.philips.c2me.dataact.model.ErrorContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DialogEventQueueTest {

    private val queue = DialogEventQueue()
    private val opened = mutableListOf<DialogEvent.Error>()
    private val ran = mutableListOf<String>()

    /**
     * Queues an Error whose confirm and dismiss append a tagged entry to `ran`. The callback
     * appends the event to `opened` when the queue opens it.
     */
    private fun enqueue(title: String) = queue.enqueue(
        DialogEvent.Error(
            error = ErrorContent(title = title),
            primaryAction = DialogAction.Confirm { ran += "confirm $title" },
            secondaryAction = DialogAction.Dismiss { ran += "dismiss $title" },
        ),
        true,
    ) { opened += it as DialogEvent.Error }

    @Test
    fun confirmingTheShownDialogOpensTheNextQueuedOne() {
        enqueue("first")
        enqueue("second")
        assertEquals(listOf("first"), opened.map { it.error.title })

        (opened[0].primaryAction as DialogAction.Confirm).action()

        assertEquals(listOf("confirm first"), ran)
        assertEquals(listOf("first", "second"), opened.map { it.error.title })
    }

    @Test
    fun confirmingTheSecondDialogOpensTheThird() {
        enqueue("first")
        enqueue("second")
        enqueue("third")

        (opened[0].primaryAction as DialogAction.Confirm).action()
        (opened[1].primaryAction as DialogAction.Confirm).action()

        assertEquals(listOf("confirm first", "confirm second"), ran)
        assertEquals(listOf("first", "second", "third"), opened.map { it.error.title })
    }

    @Test
    fun dismissingTheShownDialogDropsTheQueuedOnes() {
        enqueue("first")
        enqueue("second")

        (opened[0].secondaryAction as DialogAction.Dismiss).action()
        // Enqueued after the dismiss, it opens at once. "second" never opens, and its actions
        // never run.
        enqueue("third")

        assertEquals(listOf("dismiss first"), ran)
        assertEquals(listOf("first", "third"), opened.map { it.error.title })
        assertTrue(ran.none { it.contains("second") })
    }
}
