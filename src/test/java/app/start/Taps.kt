package app.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File
import java.time.Duration

/** A user's taps on Compose rows, and what the screen shows after them. */
object Taps {

    /** Taps the shown Compose node whose merged texts (or description) hold [text], through its OnClick action; the top screen's first. */
    fun tap(activity: Activity, text: String) {
        tapIn(activity.window.decorView, text)
        settle(activity)
    }

    /** Taps the shown Compose node under [root] (a window: the activity's, a dialog's) that shows [text]. */
    fun tapIn(root: View, text: String) = clickable(root).first { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
    }.config[SemanticsActions.OnClick].action!!.invoke()

    /** Taps the [index]th shown Compose node tagged [tag] (a row's checkbox), through its OnClick action. */
    fun tapTagged(activity: Activity, tag: String, index: Int = 0) {
        clickable(activity.window.decorView).filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle(activity)
    }

    private fun clickable(root: View): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest && view.isShown) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        // The screen on top is laid out last: it is the one the finger reaches.
        return roots.reversed().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    /** Lets the app's database thread answer in real time while the main looper runs. */
    fun settle(activity: Activity) {
        repeat(40) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        AppStart.follow(activity)
    }

    /**
     * Waits until [done], at most [seconds] of real time, the phone's clock going on with it: the
     * stand-ins' threads answer in real time, so the app's timers (the device search's 20 s) do
     * not run out before them on a loaded machine.
     */
    fun await(seconds: Int = 90, done: () -> Boolean) {
        val end = System.nanoTime() + seconds * 1_000_000_000L
        while (!done() && System.nanoTime() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The resumed fragments, nested ones included. */
    fun shown(activity: Activity): List<Fragment> {
        fun of(fragments: List<Fragment>): List<Fragment> =
            fragments.filter { it.isResumed }.flatMap { listOf(it) + of(it.childFragmentManager.fragments) }
        return of((activity as FragmentActivity).supportFragmentManager.fragments)
    }

    /** Prints the fragments and texts on screen, writes target/<name>.png and returns the texts. */
    fun show(activity: Activity, name: String): List<String> {
        val texts = AppStart.texts(activity)
        println("[$name] ${shown(activity).map { it.javaClass.simpleName }}")
        texts.forEach { println("  text: $it") }
        AppStart.screenshot(activity, File("target/$name.png"))
        return texts
    }
}
