package app.start

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import localbackend.LocalBackend
import java.io.File
import java.time.Duration

/**
 * Starts the app the way the device does, with Robolectric as the host (run by [AppStartRunner]):
 * the manifest's content providers and the Application named there, then the launcher activity,
 * following every activity the app starts until it settles.
 */
object AppStart {

    /** The app's cloud, on this machine: the local backend on a free port, where service discovery points. */
    val backend: LocalBackend by lazy {
        LocalBackend.start(0, File("stubs/localbackend"), File("target/local-backend.p12"))
            .also { System.setProperty("appinfra.baseUrl", it.baseUrl) }
    }

    fun launch(): Activity {
        backend
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The phone has Bluetooth LE hardware, as every device the app installs on must.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        AndroidHttps.install()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return follow(build(intent))
    }

    /** Lets the app run for ten seconds of its clock, following every activity it starts. */
    fun follow(start: Activity): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var activity = start
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                activity = build(next)
            }
        }
        return activity
    }

    private fun build(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts a user sees: shown TextViews and the Compose text nodes. */
    fun texts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewRootForTest) {
                view.semanticsOwner.getAllSemanticsNodes(false).forEach { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
