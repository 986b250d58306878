package systembar

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

/**
 * Reads facts about the default display.
 */
class DeviceDisplayInfo {

    /**
     * True when the default display refreshes faster than 60 Hz. With no default display the
     * answer is false.
     */
    fun hasHighFrameRate(context: Context): Boolean {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY) ?: return false
        return display.refreshRate > 60f
    }
}
