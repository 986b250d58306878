/*
 * Drives a date-range header over a list of DateHeaderModel entries, one of which is current.
 * bindPosition shows that entry's title (a formatted range in WEEK mode, the stored title in MONTH
 * mode), wires the back and forward buttons and stores the position. Every select method goes
 * through bindPosition and then reports the chosen entry through onChange. Construction binds the
 * starting position at once, and that position defaults to the last entry, so the list must not be
 * empty.
 */
package date.header

import android.view.View
import android.widget.TextView
import app.elvivik.support.DateHelper
import app.elvivik.support.setInvisible
import app.elvivik.support.setVisible
import brushing.analytics.DateRangeTracker
import com.philips.cdp.ohc.tuscany.regular_use.date_section_header.DisplayMode
import com.philips.ohc.sonicpro.R
import java.util.Date

class DateSectionHeaderHolder(
    private val rootView: View?,
    private val list: ArrayList<DateHeaderModel>,
    private var position: Int = list.size - 1,
    private val displayMode: DisplayMode,
    private val onChange: (DateHeaderModel) -> Unit
) : DateRangeTracker() {

    /**
     * Declared before the init block, so it is assigned before the first bindPosition call reads
     * it. It stays null when rootView is null, and title updates are then skipped.
     */
    private val titleView: TextView? = rootView?.findViewById(R.id.titleCalendar)

    init {
        bindPosition(position)
    }

    // isVisible is true at the end of the range: the button is then hidden and not clickable
    private fun bindNavButton(view: View?, isVisible: Boolean, action: () -> Unit) {
        if (isVisible) {
            view?.setInvisible()
            view?.setOnClickListener(null)
        } else {
            view?.setVisible()
            view?.setOnClickListener { action() }
        }
    }

    fun isLastPosition() = list.lastIndex == position

    fun selectDate(date: Date) {
        // Searches from the newest entry down with both ends inclusive, so a date on a shared
        // boundary picks the later entry. A date in no range changes nothing, and matching the
        // current position fires no onChange.
        for (i in list.lastIndex downTo 0) {
            if (date.time in list[i].start.time..list[i].end.time) {
                if (i != position) {
                    bindPosition(i)
                    onChange.invoke(list[i])
                }

                return
            }
        }
    }

    fun selectNext(model: DateHeaderModel) {
        // bindPosition does no range check, so callers must pass the neighbouring entry.
        bindPosition(position.inc())
        onChange.invoke(model)
    }

    fun selectPrevious(model: DateHeaderModel) {
        bindPosition(position.dec())
        onChange.invoke(model)
    }

    fun selectLatest() {
        bindPosition(list.lastIndex)
        onChange.invoke(list[list.lastIndex])
    }

    fun bindPosition(position: Int) {
        list[position].let {
            val title = when (displayMode) {
                DisplayMode.WEEK -> DateHelper.formatDateRange(it.start, it.end)
                DisplayMode.MONTH -> it.title
            }
            titleView?.text = title
        }

        val backView = rootView?.findViewById<View>(R.id.backCalendar)
        val forwardView = rootView?.findViewById<View>(R.id.forwardCalendar)

        // The closures read the position field, not the parameter. Because the field is set at the
        // end of this method, a tap at index 2 selects list[3].
        bindNavButton(forwardView, position == list.size - 1) {
            trackDateRangeChange()
            selectNext(list[position + 1])
        }

        bindNavButton(backView, position == 0) {
            trackDateRangeChange()
            selectPrevious(list[position - 1])
        }

        // A title tap reports the current entry again without rebinding.
        titleView?.setOnClickListener { onChange.invoke(list[position]) }
        this.position = position
    }
}
