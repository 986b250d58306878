/*
 * Renders one device row of the multiple-products section in a bare ComponentActivity under
 * DlsTheme, then works it as a screen reader would. It finds the single merged semantics node that
 * carries a toggle state and invokes its click action. It then checks that both the reported state
 * and the device data's `isDeviceSelected` flip. Every step is followed by half a second of
 * main-looper time, so recomposition lands before the row is read again.
 */
package com.philips.c2me.dataact.devicefound

import android.app.Activity
import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.state.ToggleableState
import app.theme.DlsTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A device's row on the data export's multiple-devices page, as a screen reader works it (16.2). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultipleDeviceFoundScreenViewTest {

    @Test
    fun activatingADevicesRowUnticksAndTicksTheDevice() {
        // All flags are true here, and the first assertion expects the row to start ticked.
        val device = DeviceDetailsData("HX992X", 1, ColorDrawable(), true, true, true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DlsTheme { MultipleProductsDetailsSectionView(2, device) } }
        settle()
        assertEquals(ToggleableState.On, row(activity).config[SemanticsProperties.ToggleableState])

        // The row is looked up afresh after every settle, so its config reflects the latest
        // composition. The same `device` object is checked after each click, so the click must
        // write back into it.
        row(activity).config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals(ToggleableState.Off, row(activity).config[SemanticsProperties.ToggleableState])
        assertEquals(false, device.isDeviceSelected)

        // The second click must restore both On and true, which shows the row toggles both ways
        // and not just once.
        row(activity).config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals(ToggleableState.On, row(activity).config[SemanticsProperties.ToggleableState])
        assertEquals(true, device.isDeviceSelected)
    }

    /** The row a screen reader reads out as one checkbox: its merged node with a toggle state. */
    private fun row(activity: Activity): SemanticsNode {
        // Collects every Compose host under the decor view. Unlike Screen.shown, it does not skip
        // hidden views.
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Uses the merged tree, so the row's children fold into one node. `single` fails if no
        // node, or more than one node, carries a toggle state.
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .single { SemanticsProperties.ToggleableState in it.config }
    }

    /**
     * Advances the main looper's clock by 500 ms and runs every task due within that time.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}
