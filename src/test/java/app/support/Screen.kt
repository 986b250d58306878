/*
 * Reads and drives what is visible on screen in Robolectric tests. `shown` gathers the activity
 * window plus the window of every dialog that a DialogFragment opened, at any depth of child
 * fragment managers, and flattens their visible view trees depth-first. `texts`, `scroll` and
 * `tap` all start from that list. They read TextViews directly and Compose hosts through their
 * unmerged semantics nodes. `tap` clicks the first match in that order, and fails with every text
 * on the screen when nothing shows the wanted string.
 */
package app.support

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

/** What a user sees of an activity and its dialogs, and taps on it. */
object Screen {

    /**
     * The activity's own views come first in the result, then each dialog's views in fragment
     * order.
     */
    fun shown(activity: Activity): List<View> {
        val roots = mutableListOf(activity.window.decorView)
        // Recurses into each fragment's child manager, so a dialog opened from inside a nested
        // fragment is found too.
        fun dialogs(fragments: FragmentManager): Unit = fragments.fragments.forEach {
            if (it is DialogFragment) it.dialog?.window?.decorView?.let(roots::add)
            dialogs(it.childFragmentManager)
        }
        (activity as? FragmentActivity)?.let { dialogs(it.supportFragmentManager) }
        val views = mutableListOf<View>()
        fun walk(view: View) {
            // An INVISIBLE or GONE view is dropped together with its whole subtree, since its
            // children are never walked.
            if (view.visibility != View.VISIBLE) return
            views += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        roots.forEach(::walk)
        return views
    }

    /**
     * A Compose host adds every Text entry of every node, read unmerged so each text keeps its own
     * node. Blank strings are dropped.
     */
    fun texts(activity: Activity): List<String> = shown(activity).flatMap { view ->
        when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(false)
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            else -> emptyList()
        }
    }.filter { it.isNotBlank() }

    /** Scrolls every scrollable list of the screen down, as a swipe does. */
    fun scroll(activity: Activity) = shown(activity).forEach { view ->
        if (view is ViewRootForTest) view.semanticsOwner.getAllSemanticsNodes(false)
            .filter { SemanticsActions.ScrollBy in it.config }
            .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 3000f) }
        else if (view is RecyclerView) view.scrollBy(0, 3000)
    }

    /** Taps the view or Compose node that shows [text]. */
    fun tap(activity: Activity, text: String) {
        for (view in shown(activity)) {
            // Finds the view itself or its nearest ancestor that has a click listener. This is
            // what actually gets clicked for a matching TextView.
            val clickable = generateSequence<View>(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
            // Matches the whole text exactly. A matching TextView with no clickable view above it
            // is passed over, and the search goes on.
            if (view is TextView && view.text.toString() == text && clickable != null) {
                clickable.performClick()
                return
            }
            if (view is ViewRootForTest) {
                val node = view.semanticsOwner.getAllSemanticsNodes(false)
                    .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                if (node != null) {
                    // Climbs from the matching node to the nearest node, itself included, that has
                    // OnClick. If none has it, `first` throws NoSuchElementException.
                    generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
                        .config[SemanticsActions.OnClick].action!!.invoke()
                    return
                }
            }
        }
        // Lists everything readable on the screen, so a failed lookup shows what was there
        // instead.
        throw AssertionError("Nothing shows \"$text\" on ${activity.javaClass.simpleName}: ${texts(activity)}")
    }
}
