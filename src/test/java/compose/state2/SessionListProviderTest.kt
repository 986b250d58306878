package compose.state2

import appstate.StateItem
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionListProviderTest {

    @Test
    fun everyProviderSharesTheOneStateList() {
        val item = object : StateItem {}

        SessionListProvider().getSessionList().add(item)

        val list = SessionListProvider().getSessionList()
        assertTrue(list.contains(item))
        assertSame(list, SessionListProvider().getSessionList())
        list.remove(item)
    }
}
