/*
 * Keeps a process-wide set of delegates and forwards each dispatched event to all of them. A
 * delegate must be added before dispatch runs to receive that event.
 */
package app.tagging

import com.philips.connectivity.multiplatform.collections.SynchronizedSet
import com.philips.connectivity.tagging.TagEventCode
import com.philips.connectivity.tagging.TagEventComponent

class TagEventRegistry {

    companion object {
        private val delegates = SynchronizedSet<TagEventDelegate>()

        fun addDelegate(delegate: TagEventDelegate) {
            delegates.add(delegate)
        }

        fun dispatch(
            component: TagEventComponent,
            className: String,
            code: TagEventCode,
            metaData: Map<String, Any>?
        ) {
            // Null and empty maps both end up as metaData = null, so delegates never receive an
            // empty map.
            val tagEvent = metaData?.takeIf { it.isNotEmpty() }?.let {
                TagEvent(code, component, className, it)
            } ?: run {
                TagEvent(code, component, className)
            }

            delegates.forEach {
                it.onTagEvent(tagEvent)
            }
        }
    }

}
