/*
 * Checks that separate SessionListProvider instances hand out one shared list. An item added
 * through one instance is seen through another, and repeated calls return the same object.
 */
package compose.state2

import android.graphics.drawable.ColorDrawable
import config.ConfigDevice
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionListProviderTest {

    @Test
    fun everyProviderSharesTheOneStateList() {
        val item = ConfigDevice("Brush", 1, ColorDrawable(), true, false)

        SessionListProvider().getSessionList().add(item)

        val list = SessionListProvider().getSessionList()
        assertTrue(list.contains(item))
        assertSame(list, SessionListProvider().getSessionList())
        // Removing the item again keeps the shared list from carrying it into other tests.
        list.remove(item)
    }
}
