package app.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.home.HomeStart
import com.philips.ohc.sonicpro.R
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The shop from the app's start: a signed-in user with a brush goes Menu -> My products -> the
 * product video's shop dot -> Product shop -> a category, and the shop's landing opens on the
 * category's products, priced by the local backend's shop service (AppStart's backend). Each test
 * class is one start.
 */
object ShopStart {

    /** A signed-in user with a brush, from the app's start to the shop's connected-toothbrush category. */
    fun openShop(): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Onboarding stored the user's profile on that run; the brush-head lookup reads it.
        val preferences = HomeStart.returningUser()
        // What the sign-in stand-in stored when the user logged in on the earlier run.
        app.getSharedPreferences("pim_user", 0).edit().putString("details",
            "{\"uuid\":\"u-1\",\"email\":\"ann@example.com\",\"given_name\":\"ann\",\"access_token\":\"t-1\",\"id_token\":\"i-1\"}").commit()
        val activity = AppStart.launch()
        preferences.onboardingPreference.devicesOnboarded = 1
        click(activity, "My products")
        activity.findViewById<View>(R.id.dfuInfoImageView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.findViewById<View>(R.id.btn_dfu_image_9).performClick()
        AppStart.follow(activity)
        click(activity, "Connected toothbrushes")
        await(activity) { AppStart.texts(activity).any { it.contains(" of ") && it.endsWith(" products") } }
        return activity
    }

    fun recycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recycler(view.getChildAt(it)) }
        else -> null
    }

    /** Lets the app run until the condition holds, the shop service's answers arriving meanwhile. */
    fun await(activity: Activity, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        AppStart.follow(activity)
    }

    /** Taps the shown view with this text, as a user does (its clickable parent or list row). */
    fun click(activity: Activity, text: String) {
        fun find(view: View): View? {
            if (view.visibility != View.VISIBLE) return null
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewRootForTest) {
                // A Compose row: its OnClick action, on the node with the text or a parent of it.
                var node = view.semanticsOwner.getAllSemanticsNodes(false).firstOrNull { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
                }
                while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
                node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return view }
            }
            return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) } else null
        }
        var view: View? = find(activity.window.decorView) ?: throw AssertionError("No \"$text\" on screen")
        if (view is ViewRootForTest) {
            AppStart.follow(activity)
            return
        }
        while (view != null && !view.hasOnClickListeners()) {
            val parent = view.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                AppStart.follow(activity)
                return
            }
            view = parent as? View
        }
        view!!.performClick()
        AppStart.follow(activity)
    }

    fun stop() = stopKoin()
}
