/*
 * Checks that NotificationQueue keeps one notification per priority. After each change it reports
 * the message ids to its listener in ascending priority.
 */
package notification2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class NotificationQueueTest {

    private class Message(id: Int) : Notification2<String>(id, "message $id")

    @Test
    fun keepsOneNotificationPerPriorityInPriorityOrder() {
        val queue = NotificationQueue()
        val seen = mutableListOf<List<Int>>()
        queue.setListener { list -> seen += list.map { it.messageId } }

        queue.add(5, Message(50))
        queue.add(1, Message(10))
        val replacement = Message(51)
        queue.add(5, replacement)
        queue.remove(3)
        queue.remove(1)

        /**
         * The leading empty list comes from setting the listener, and remove(3) adds no entry
         * because priority 3 holds nothing.
         */
        assertEquals(listOf(emptyList(), listOf(50), listOf(10, 50), listOf(10, 51), listOf(51)), seen)
        assertSame(replacement, queue.get(5))
    }
}
