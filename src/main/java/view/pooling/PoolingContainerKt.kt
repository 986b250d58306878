package view.pooling

import android.annotation.SuppressLint
import androidx.customview.poolingcontainer.PoolingContainerListener
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

/**
 * Reserved tag key for the listener holder; any other value stored under this key makes the cast
 * in getOrCreateHolder throw.
 */
private val listenerHolderTag: Int = R.id.pooling_container_listener_holder_tag

/**
 * Reserved tag key for the Boolean pooling-container flag; an unset or non-Boolean value reads as
 * false.
 */
private val isPoolingContainerTag: Int = R.id.is_pooling_container_tag

/**
 * Adds a [PoolingContainerListener] to this [View]. These listeners are notified when this
 * view is released.
 */
@SuppressLint("ExecutorRegistration")
fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    // Adding the same listener twice keeps both entries, so it is notified twice on release.
    getOrCreateHolder().addListener(listener)
}

/**
 * Releases this View and all the views within it.
 */
fun View.releaseDescendants() {
    // allViews yields this view first, then its descendants, and each visited view is given a
    // holder even if it had no listeners.
    allViews.forEach { it.getOrCreateHolder().onRelease() }
}

/**
 * Releases all the children within this ViewGroup.
 */
fun ViewGroup.releaseChildren() {
    // Only direct children are released; this group itself and deeper descendants are not.
    children.forEach { it.getOrCreateHolder().onRelease() }
}

private fun View.getOrCreateHolder(): PoolingContainerListenerHolder {
    // The holder is created on first use and reused by every later call on the same view.
    var holder = getTag(listenerHolderTag) as PoolingContainerListenerHolder?
    if (holder == null) {
        holder = PoolingContainerListenerHolder()
        setTag(listenerHolderTag, holder)
    }
    return holder
}

/**
 * Indicates if a View is a pooling container or not.
 */
fun View.isPoolingContainer(): Boolean = getTag(isPoolingContainerTag) as? Boolean ?: false


/**
 * Determines if this view is within a View that is considered to be a pooling container.
 * A view is considered within a pooling container if it has any ancestor
 * for which `isPoolingContainer` returns true.
 */
fun View.isWithinPoolingContainer(): Boolean = ancestors.any { it is View && it.isPoolingContainer() }

/**
 * Removes a [PoolingContainerListener] from this [View] that was previously added by
 * calling [addPoolingContainerListener]
 */
@SuppressLint("ExecutorRegistration")
fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    // A view that never had listeners still gets an empty holder here.
    getOrCreateHolder().removeListener(listener)
}

/**
 * Marks this view as a Pooling Container or not.
 */
fun View.setPoolingContainer(isPoolingContainer: Boolean) =
    setTag(isPoolingContainerTag, isPoolingContainer)
