/*
 * Keeps an elapsed-seconds count and writes it as text into a bound Label, which may be null or
 * rebound at any time.
 */
package brushdialog

import androidx.fragment.app.FragmentManager
import app.toolbar.SetupPagerAdapter
import com.philips.cdp.ohc.tuscany.views.Label
import java.util.Locale

@Suppress("LocalVariableName")
open class BrushingTimerDialog(fragmentManager: FragmentManager, private var elapsedSeconds: Int) : SetupPagerAdapter(fragmentManager) {

    private var timerLabel: Label? = null

    val currentElapsedSeconds: Int
        get() = elapsedSeconds

    private fun formatElapsedTime(elapsedSeconds: Int): String {
        val mm = elapsedSeconds % 3600 / 60
        val ss = elapsedSeconds % 60
        return (padTwoDigits(mm) + ":"
                + padTwoDigits(ss))
    }

    /**
     * Pads single digits with a leading zero: 7 gives 07, while 12 stays 12.
     */
    private fun padTwoDigits(number: Int): String {
        if (number == 0) {
            return "00"
        }
        return if (number / 10 == 0) ("0" + Integer.toString(number)) else Integer.toString(number)
    }

    fun setTimerLabel(timerLabel: Label?) {
        this.timerLabel = timerLabel
    }

    /**
     * Under a minute, the label shows m:ss with a zero minute, so 45 gives 0:45. From 60 up it
     * shows mm:ss with hours dropped, so 125 gives 02:05 and 3725 also gives 02:05.
     */
    fun setElapsedSeconds(elapsedSeconds: Int) {
        this.elapsedSeconds = elapsedSeconds
        if (this.elapsedSeconds >= 60) {
            timerLabel?.text = formatElapsedTime(elapsedSeconds)
        } else {
            timerLabel?.text = String.format(Locale.getDefault(), "%d:%02d", 0, elapsedSeconds)
        }
    }
}
