/*
 * Fills a notifications list inside a home item each time onItemClick runs, reusing one adapter
 * for the card's lifetime. Only data that is a NotificationList is loaded. Any other data leaves
 * the adapter's current list as it is.
 */
package notification

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.home.ItemClickListener2
import com.philips.ohc.sonicpro.R
import app.cloud.NotificationMessage

internal class NotificationCard(
    val data: Any,
    actionCallBack: (NotificationMessage) -> Unit
) :
    ItemClickListener2 {

    private var context: Context? = null
    private val adapter = NotificationAdapter(mutableListOf(), actionCallBack)

    override fun onItemClick(context: Context, itemView: View, adapterPosition: Int) {
        this.context = context
        // The same adapter is attached on each call, so its list carries over between calls.
        itemView.findViewById<RecyclerView>(R.id.notificationsList).adapter = adapter
        if (data is NotificationList) {
            adapter.setNotifications(data.notificationList)
        }
    }
}
