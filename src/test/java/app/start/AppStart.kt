package app.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import localbackend.LocalBackend
import java.io.File
import java.time.Duration

/**
 * Starts the app the way the device does, with Robolectric as the host (run by [AppStartRunner]):
 * the manifest's content providers and the Application named there, then the launcher activity,
 * following every activity the app starts until it settles.
 */
object AppStart {

    /**
     * The app's cloud, on this machine: the local backend on a free port, where service discovery
     * points (unless a test has pointed it at a server of its own), and the https proxy setting,
     * through which the outside hosts it replaces (Firebase, Contentful) are reached.
     */
    val backend: LocalBackend by lazy {
        LocalBackend.start(0, File("stubs/localbackend"), File("target/local-backend-hosts.p12")).also {
            if (System.getProperty("appinfra.baseUrl") == null) System.setProperty("appinfra.baseUrl", it.baseUrl)
            System.setProperty("https.proxyHost", "127.0.0.1")
            System.setProperty("https.proxyPort", it.proxyPort.toString())
        }
    }

    /** Starts the backend before the Application, whose onCreate fetches the remote configuration (run by [AppStartRunner]). */
    @JvmStatic
    fun startBackend() {
        backend
    }

    /** Launches the app from the launcher, or as the phone starts [intent] (a tapped notification's) with the app closed. */
    fun launch(intent: Intent? = null): Activity {
        backend
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The phone has Bluetooth LE hardware, as every device the app installs on must.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        AndroidHttps.install()
        app.registerActivityLifecycleCallbacks(TextureRenderer)
        // The host's player (Robolectric's) plays any media as a one-second clip: it decodes none.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The phone's network reports itself to the network callbacks the Application registered,
        // as a device does when a callback is registered while it is online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        return follow(build(intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
    }

    /**
     * A phone's renderer: as it draws a window, each shown TextureView gets its SurfaceTexture
     * and its listener hears that it is available (the host draws no hardware layers).
     */
    private object TextureRenderer : Application.ActivityLifecycleCallbacks {
        private val windows = java.util.WeakHashMap<View, Unit>()

        override fun onActivityResumed(activity: Activity) {
            val window = activity.window.decorView
            if (windows.put(window, Unit) == null) window.viewTreeObserver.addOnPreDrawListener { render(window); true }
        }

        private fun render(view: View) {
            if (view is TextureView && view.isShown && view.surfaceTexture == null && view.width > 0 && view.height > 0) {
                val surface = SurfaceTexture(false)
                view.setSurfaceTexture(surface)
                view.surfaceTextureListener?.onSurfaceTextureAvailable(surface, view.width, view.height)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) render(view.getChildAt(i))
        }

        override fun onActivityCreated(activity: Activity, state: android.os.Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: android.os.Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /** The phone's active network reaches the internet, as a device's does (run by [AppStartRunner]). */
    @JvmStatic
    fun goOnline() {
        val connectivity = Shadow.newInstanceOf(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** What the app started outside itself (a browser, the store), as the phone handed it on. */
    val outside = mutableListOf<Intent>()

    /** Lets the app run for ten seconds of its clock, following every activity it starts. */
    fun follow(start: Activity): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        var activity = start
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                // Started for a result, it knows its caller, as on the device.
                val caller = shadowOf(activity).peekNextStartedActivityForResult()
                    ?.takeIf { it.intent === next && it.requestCode >= 0 }?.let { activity.componentName }
                activity = build(next)
                if (caller != null) shadowOf(activity).setCallingActivity(caller)
            } else if (next != null) {
                outside += next
            }
        }
        return activity
    }

    /** The controller of each activity the start built, to move it as the device does. */
    private val controllers = mutableMapOf<Activity, ActivityController<Activity>>()

    private fun build(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
    }

    /** Follows what a tap on [from] started; as on a device, [from] is paused and stopped under it. */
    fun open(from: Activity): Activity {
        val top = follow(from)
        if (top !== from) controllers.getValue(from).pause().stop()
        return top
    }

    /** The user leaves the app from [activity]: it is paused and stopped, as under the launcher. */
    fun leave(activity: Activity) {
        controllers.getValue(activity).pause().stop()
    }

    /**
     * The phone turns while [activity] shows: as on a rotation, it is destroyed and a new one is
     * built from its saved state, which restores its fragments; returns the new one.
     */
    fun recreate(activity: Activity): Activity {
        val controller = controllers.remove(activity)!!.recreate()
        controllers[controller.get()] = controller
        return follow(controller.get())
    }

    /** The phone brings [activity] back, left for an app outside, with [link]: it gets the link, restarts and resumes. */
    fun bringBack(activity: Activity, link: Intent): Activity {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, link)
        controllers.getValue(activity).restart().resume()
        return follow(activity)
    }

    /**
     * The phone starts a tapped notification's [pending] intent while the app shows [top]: [top]
     * gets it as a new intent when it is of the intent's class, single-top (its manifest's launch
     * mode or the intent's flag) and the intent clears no task; else a new activity starts.
     */
    fun openNotification(top: Activity, pending: android.app.PendingIntent): Activity {
        val intent = shadowOf(pending).savedIntent
        val app = ApplicationProvider.getApplicationContext<Application>()
        val singleTop = app.packageManager.getActivityInfo(intent.component!!, 0).launchMode ==
            android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        if (intent.component!!.className == top.javaClass.name && singleTop && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK == 0) {
            controllers.getValue(top).newIntent(intent)
        } else {
            pending.send()
        }
        return follow(top)
    }

    /**
     * The phone opens [link] from outside (the browser's return, a mail) while the app, left on
     * [top], waits: a VIEW intent with the link as its data, to the activity whose filter takes it.
     * That activity on top gets it as a new intent (it is single-top); else a new one starts, and
     * what it hands on with CLEAR_TOP to [top]'s class comes to [top] as its new intent.
     */
    fun openLink(top: Activity, link: String): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val view = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(link))
            .addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        if (target == top.javaClass.name) return bringBack(top, view)
        val opened = build(view.setClassName(app, target))
        val next = shadowOf(opened).peekNextStartedActivity()
        if (opened.isFinishing && next?.component?.className == top.javaClass.name &&
            next.flags and android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            shadowOf(opened).nextStartedActivity
            controllers.remove(opened)!!.pause().stop().destroy()
            return bringBack(top, next)
        }
        return follow(opened)
    }

    /**
     * The device's return from [top], which has finished, to [below], which started it: [below]
     * restarts, gets [top]'s result and resumes.
     */
    fun close(top: Activity, below: Activity): Activity {
        controllers.getValue(top).pause()
        val request = shadowOf(below).nextStartedActivityForResult
        val controller = controllers.getValue(below).restart()
        if (request != null) shadowOf(below).receiveResult(request.intent, shadowOf(top).resultCode, shadowOf(top).resultIntent)
        controller.resume()
        controllers.remove(top)!!.stop().destroy()
        return follow(below)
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
