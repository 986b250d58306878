/*
 * Lists NotificationMessage items in a RecyclerView, one row per message with a title, the message
 * text, an arrow when the message leads somewhere, and a badge icon. The adapter works on the
 * mutable list it is given: setNotifications empties and refills that list, then redraws
 * everything. A tap on a row passes that row's message to onNotificationItemClicked.
 */
package notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.philips.cdp.ohc.tuscany.contentful.urlByCountry
import com.philips.ohc.sonicpro.R
import app.cloud.NotificationMessage
import notification2.Notification2
import app.elvivik.support.loadResourceImageCached
import app.elvivik.support.loadUrlImage
import app.elvivik.support.setGone
import app.elvivik.support.setVisible

internal class NotificationAdapter(
    val list: MutableList<NotificationMessage>,
    val onNotificationItemClicked: (NotificationMessage) -> Unit
) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) =
        holder.bind(list[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NotificationViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.notification_item, parent, false)
        )

    inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // One click listener is set per holder when it is created. The position is looked up
            // at click time, so rebinding the holder needs no new listener.
            view.setOnClickListener(this::onItemClick)
        }

        private fun onItemClick(view: View) {
            val position = absoluteAdapterPosition
            // NO_POSITION comes up while the row is being removed or laid out, and the click is
            // then ignored.
            if (position != RecyclerView.NO_POSITION) onNotificationItemClicked(list[position])
        }

        fun bind(inAppNotification: NotificationMessage) {
            itemView.findViewById<TextView>(R.id.title).text =
                inAppNotification.data.title
            itemView.findViewById<TextView>(R.id.description).text =
                inAppNotification.data.message
            // The arrow shows when there is a detail or a url with non-blank text. Example: a url
            // of "  " with no detail hides it.
            itemView.findViewById<View>(R.id.arrow).run {
                if (inAppNotification.data.detail != null) {
                    setVisible()
                } else if (inAppNotification.data.url?.isNotBlank() == true) {
                    setVisible()
                } else {
                    setGone()
                }
            }
            val badge = itemView.findViewById<ImageView>(R.id.notificationBadge)
            val icon = inAppNotification.data.icon
            // With a remote icon, its urlByCountry is loaded and localIcon is passed as well.
            // Without one, only localIcon is loaded.
            if (icon != null) {
                badge.loadUrlImage(
                    itemView.context,
                    icon.urlByCountry,
                    inAppNotification.data.localIcon,
                    true
                )
            } else {
                badge.loadResourceImageCached(itemView.context, inAppNotification.data.localIcon)
            }
        }
    }

    /**
     * Replaces the shown notifications with [notificationList].
     */
    fun setNotifications(notificationList: List<Notification2<*>>) {
        list.clear()
        // The cast throws a ClassCastException if any element is not a NotificationMessage.
        notificationList.forEach { list.add(it as NotificationMessage) }
        notifyDataSetChanged()
    }
}
