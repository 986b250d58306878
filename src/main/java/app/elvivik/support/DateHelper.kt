package app.elvivik.support

import android.text.format.DateUtils
import app.manualdata.ManualData
import calendar.minusDays
import com.philips.cdp.ohc.tuscany.regular_use.month.models.MonthWeekModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

object DateHelper {

    /**
     * Uses the default locale. The "d" pattern alone gives the day of month without a leading
     * zero.
     */
    fun formatDate(date: Date, pattern: String = "d"): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun formatDateTime(time: Long, is24HrsFormat: Boolean): String {
        val formattedTime = if (is24HrsFormat) {
            SimpleDateFormat("HH:mm, ", Locale.getDefault()).format(Date(time))
        } else {
            SimpleDateFormat("h:mm a, ", Locale.getDefault()).format(Date(time))
        }
        // The time comes first, then the locale's short date, as in "14:05, " followed by the
        // date.
        return formattedTime + DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(Date(time))
    }

    fun formatDayAndTime(time: Long, is24HrsFormat: Boolean): String {
        val formattedTime = if (is24HrsFormat) {
            SimpleDateFormat("HH:mm, EEEE", Locale.getDefault()).format(Date(time))
        } else {
            SimpleDateFormat("h:mm a, EEEE", Locale.getDefault()).format(Date(time))
        }
        return formattedTime
    }

    // Returns the calendar unchanged
    fun Calendar.asCalendar(): Calendar = this

    /** The same for callers that pass the calendar in. */
    @JvmName("asCalendarOf")
    fun asCalendar(calendar: Calendar): Calendar = calendar

    fun getNow() = DateTime()

    fun getCurrentYear(): Int = Calendar.getInstance().asCalendar().get(Calendar.YEAR)

    fun getCurrentWeekOfYear(): Int = Calendar.getInstance().asCalendar().get(Calendar.WEEK_OF_YEAR)

    /**
     * Both ends keep the time of day of currentDate, and only the day of month changes. The end
     * uses the month's actual length: 28, 29, 30 or 31.
     */
    fun getMonthRange(currentDate: Date): Pair<Date, Date> {
        val calendar = Calendar.getInstance().asCalendar()
        calendar.time = currentDate

        // Set the calendar to the first day of the month
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val startDate = calendar.time

        // Set the calendar to the last day of the month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        val endDate = calendar.time

        return startDate to endDate
    }

    fun getWeekRange(date: Date): Pair<Date, Date> {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Setting DAY_OF_WEEK keeps the time of day, so both ends carry the input's hours and
        // minutes.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)

        // If the calculated start date is after the given date, move to the previous week start
        if (calendar.time.after(date)) {
            calendar.minusDays(7)
        }

        // Extract the start date
        val startDate: Date = calendar.time

        // Move to the last day of the week
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val endDate: Date = calendar.time

        return Pair(startDate, endDate)
    }

    fun getWeekRangeMillis(date: Long): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)

        // If the calculated start date is after the given date, move to the previous week start
        if (calendar.timeInMillis > date) {
            calendar.minusDays(7)
        }

        // Extract the start date in milliseconds
        val startMillis: Long = TimeUtils.toMillis(calendar)

        // Move to the last day of the week
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val endMillis: Long = TimeUtils.toMillis(calendar)

        return Pair(startMillis, endMillis)
    }

    // Range from six days before the given day up to the given day
    fun getTrailingWeekRange(date: Long): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        // The range covers seven days inclusive. A date on the 10th gives the 4th to the 10th.
        val endDate = TimeUtils.toMillis(calendar)
        calendar.minusDays(6)
        val startDate = TimeUtils.toMillis(calendar)

        return startDate to endDate
    }

    fun getWeekOfYear(date: Date): Int {
        val calendar = Calendar.getInstance().asCalendar()
        calendar.time = date
        return calendar.get(Calendar.WEEK_OF_YEAR)
    }

    fun getYear(date: Date): Int {
        val calendar = Calendar.getInstance().asCalendar()
        calendar.time = date
        return calendar.get(Calendar.YEAR)
    }

    fun getNextDay(currentDate: Date): Date {
        val calendar = Calendar.getInstance().asCalendar()
        calendar.time = currentDate
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar.time
    }

    fun isWeekPassed(weekNumber: Int, weekYear: Int): Boolean {
        val weekDate = Date()
        // The current year is taken from the end of this week's range, so in a week crossing New
        // Year the later year applies. The current week itself counts as passed.
        val currentYear = getYear(getWeekRange(weekDate).second)
        return if (weekYear == currentYear) {
            weekNumber <= getCurrentWeekOfYear()
        } else {
            weekYear < currentYear
        }
    }

    fun isSameYear(startTime: Date, endDate: Date): Boolean {
        val startCalendar = Calendar.getInstance().asCalendar()
        val endCalendar = Calendar.getInstance().asCalendar()
        startCalendar.time = startTime
        endCalendar.time = endDate
        return startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
    }

    private fun isSameMonth(startTime: Date, endDate: Date): Boolean {
        val startCalendar = Calendar.getInstance().asCalendar()
        val endCalendar = Calendar.getInstance().asCalendar()
        startCalendar.time = startTime
        endCalendar.time = endDate
        return startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
    }

    /**
     * Splits one month of consecutive daily entries into rows keyed from 0, each row holding seven
     * slots. The list must not be empty and must start on the month's first day, because index 0
     * fixes the layout. Example: 30 days starting in column 2 give 5, 7, 7, 7 and 4 days over five
     * rows.
     */
    fun buildWeekMap(monthDataList: List<ManualData>): HashMap<Int, List<ManualData>> {
        val weekMap: HashMap<Int, List<ManualData>> =
            HashMap() // The map where each week as a list of days is stored.

        // Get the day index of the first day in the list
        val firstDayOfMonth = getDayOfWeekIndex(monthDataList[0].dateTime)

        // Calculate the number of days to fill to make the first week complete
        val daysToFillFirstWeek = 7 - firstDayOfMonth

        // Calculate how many days are left after the first partial week
        val remainingDays = monthDataList.size - daysToFillFirstWeek

        // Determine how many days are in the last week (could be less than 7 if the month doesn't end on a week)
        var daysInLastWeek: Int = remainingDays % 7

        // If remainingDays is exactly divisible by 7, the last week is a complete week
        if (daysInLastWeek == 0) {
            daysInLastWeek = 7 // It's a full week
        }


        // Calculate the total number of weeks
        val totalWeeks = (remainingDays / 7) + if (daysInLastWeek == 7) 1 else 2

        var dayIndex = 0 // Tracks the index of the current day in monthDataList

        // Loop to create week lists, ensuring that all weeks are handled correctly
        for (weekIndex in 0 until totalWeeks) {
            val weekDataList: MutableList<ManualData> = ArrayList()

            // Case: First week (might not be complete)
            if (weekIndex == 0) {
                dayIndex = fillFirstWeek(dayIndex, monthDataList, weekDataList)
            }
            // Case: Last week (may not be a complete week)
            else if (weekIndex == totalWeeks - 1) {
                dayIndex = fillLastWeek(dayIndex, daysInLastWeek, monthDataList, weekDataList)
            }
            // Case: Regular week (always 7 days)
            else {
                // Regular rows take seven entries in sequence without checking weekdays, so the
                // list must have no gaps.
                for (dayIndex2 in 0..6) {
                    val manualData = monthDataList[dayIndex]
                    setDayOfWeek(manualData, dayIndex2)
                    weekDataList.add(manualData)
                    dayIndex++
                }
            }

            // Add the week to the map
            weekMap[weekIndex] = weekDataList
        }

        // first and last week can hold days outside the month, which have no date yet
        fillFirstWeekGaps(weekMap)
        // Gap filling runs only after every row exists, because hidden slots borrow dates from
        // neighbours in the same row.
        fillLastWeekGaps(totalWeeks, weekMap)

        // adds a placeholder week when the month spans fewer than six weeks
        if (totalWeeks < 6) {
            val emptyList = mutableListOf(ManualData(show = false))
            weekMap[totalWeeks] = emptyList
        }

        return weekMap
    }

    // fills first week with data, and empty entries for days that fall outside of selected month
    private fun fillFirstWeek(dayIndex: Int, monthDataList: List<ManualData>, weekDataList: MutableList<ManualData>): Int {
        var dayIndex = dayIndex
        for (dayOfWeek in 0..6) {
            val manualData = monthDataList[dayIndex]
            val firstDayIndex = getDayOfWeekIndex(monthDataList[dayIndex].dateTime)
            // Slots before the month's first weekday get hidden placeholders. Once the first day
            // lands, each following day must fall in the next column.
            if (dayOfWeek != firstDayIndex) {
                weekDataList.add(
                    ManualData(
                        dayOfWeek = dayOfWeek,
                        show = false
                    )
                )
            }
            else {
                setDayOfWeek(manualData, dayOfWeek)
                weekDataList.add(manualData)
                dayIndex++
            }
        }
        return dayIndex
    }

    private fun setDayOfWeek(manualData: ManualData, dayOfWeek: Int) {
        manualData.dayOfWeek = dayOfWeek
    }

    //last week can have days that might be from next month
    // fills last week with data, adds empty entries for days that fall outside of selected month
    private fun fillLastWeek(
        dayIndex: Int,
        daysInLastWeek: Int,
        monthDataList: List<ManualData>,
        weekDataList: MutableList<ManualData>): Int {
        var dayIndex1 = dayIndex
        // Fill the days for the last partial week
        for (dayOfWeek in 0 until daysInLastWeek) {
            val manualData = monthDataList[dayIndex1]
            setDayOfWeek(manualData, dayOfWeek)
            weekDataList.add(manualData)
            // The index never advances past the last element, so the returned value is at most
            // size - 1.
            if(dayIndex1 < (monthDataList.size - 1)){
                dayIndex1++
            }
        }

        // Fill for rest of days in last week if there are not enough to make a complete week
        if (daysInLastWeek < 7) {
            for (i in daysInLastWeek..6) { // Missing days get an empty entry
                weekDataList.add(
                    ManualData(
                        dayOfWeek = i,
                        show = false
                    )
                )
            }
        }
        return dayIndex1
    }

    //days of the first week before the month starts have no date
    //they get dates counted back from the following day
    private fun fillFirstWeekGaps(weekMap: HashMap<Int, List<ManualData>>) {
        val firstWeek = weekMap[0]!!.toMutableList()
        // Walks right to left so each undated slot can read a date already set on its right
        // neighbour, one day earlier. Dated entries are kept as they are.
        for (day in 6 downTo 0) {
            if (firstWeek[day].dateTime <= 0) {
                firstWeek[day] = ManualData(
                    dayOfWeek = firstWeek[day].dayOfWeek,
                    dateTime = firstWeek[day + 1].dateTime - DateUtils.DAY_IN_MILLIS,
                    show = false)
            }
        }
        weekMap[0] = firstWeek
    }

    //last week can have days that might be from next month
    // need to modify dates for these days
    private fun fillLastWeekGaps(totalWeeks: Int, weekMap: HashMap<Int, List<ManualData>>) {
        val lastWeek = weekMap[totalWeeks - 1]!!.toMutableList()
        // Walks left to right so each slot whose dateTime is exactly 0 takes its left neighbour's
        // date plus one day. Unlike the first week, negative values are left alone.
        for (day in 0..6) {
            if (lastWeek[day].dateTime == 0L) {
                lastWeek[day] = ManualData(
                    dayOfWeek = lastWeek[day].dayOfWeek,
                    dateTime = lastWeek[day - 1].dateTime + DateUtils.DAY_IN_MILLIS,
                    show = false)
            }
        }
        weekMap[totalWeeks - 1] = lastWeek
    }

    private fun getDayOfWeekIndex(timestamp: Long): Int {
        val calendar = Calendar.getInstance().asCalendar()
        calendar.timeInMillis = timestamp
        val day = calendar.get(Calendar.DAY_OF_WEEK)

        // Adjust for Calendar.SUNDAY = 1, Calendar.MONDAY = 2, etc.
        return (day - calendar.firstDayOfWeek + 7) % 7
    }

    fun isSameDay(compareWith: Long, compareTo: Long): Boolean {
        // Compares day-of-year and year of both instants in Joda's default time zone.
        return DateTime(compareWith).dayOfYear() == DateTime(compareTo).dayOfYear() &&
                DateTime(compareWith).year() == DateTime(compareTo).year()
    }

    /**
     * Returns today at 15:00:00.000, even if that time has already passed.
     */
    fun getAfternoonTime(): DateTime = DateTime()
        .withHourOfDay(15)
        .withMinuteOfHour(0)
        .withSecondOfMinute(0)
        .withMillisOfSecond(0)


    /**
     * Formats a range of dates into a single string for display.
     *
     * This function ensures:
     * - If both dates format to the same text, it returns that text once.
     * - If the formatted start and end dates are different, it formats them into a range.
     * - It correctly identifies whether dates belong to the same year to adjust formatting.
     * - It uses the abbreviated month format and ensures localization.
     *
     * @param startDate The starting date of the range.
     * @param endDate The ending date of the range.
     * @return A formatted string representing the date range or a single date.
     */
    fun formatDateRange(startDate: Date, endDate: Date): String {
        val localizedPatterns = localizedShortMonthPatterns

        val key = localizedPatterns.findLocaleKey()
        val localizedMonthPattern = localizedPatterns[key]
        val sameYearFormat = "$localizedMonthPattern d, yyyy"
        val sameDayFormat = "$localizedMonthPattern d"

        // The start omits the year only when both dates share one, while the end always shows it.
        // If both texts come out equal, as in a one-day range, the text is returned once.
        val isSameYear = isSameYear(startDate, endDate)

        val startDatePattern = if (isSameYear) sameDayFormat else sameYearFormat
        val endDatePattern = "$localizedMonthPattern d, yyyy"


        var startDateFormat = TimeUtils.format(startDate.time, startDatePattern)
        var endDateFormat = TimeUtils.format(endDate.time, endDatePattern)

        // Applies only to short standalone month patterns, which the ru and uk entries use.
        if (isNotStandaloneMonth(localizedMonthPattern!!)) {
            startDateFormat = capitalizeMonthPrefix(startDateFormat!!)
            endDateFormat = capitalizeMonthPrefix(endDateFormat!!)
        }

        return if (startDateFormat != endDateFormat) {
            "$startDateFormat - $endDateFormat"
        } else {
            startDateFormat!!
        }
    }

    fun formatDateRangeShort(startDate: Date, endDate: Date): String {
        val localizedPatterns = DateHelper.localizedShortMonthPatterns

        val key = localizedPatterns.findLocaleKey()
        val localizedMonthPattern = localizedPatterns[key]
        // Romanian puts the day before the month in these patterns.
        val isRomanian = Locale.getDefault().language.equals("ro", true)

        val isSameYear = DateHelper.isSameYear(startDate, endDate)
        val isSameMonth = DateHelper.isSameMonth(startDate, endDate)

        val startDatePattern =
            DateHelper.getStartDatePattern(isRomanian, isSameMonth)
        val endDatePattern =
            DateHelper.getEndDatePattern(isRomanian, isSameMonth)


        var startDateStr = TimeUtils.format(startDate.time, startDatePattern)
        var endDateStr = TimeUtils.format(endDate.time, endDatePattern)

        if (isNotStandaloneMonth(localizedMonthPattern!!)) {
            startDateStr = capitalizeMonthPrefix(startDateStr!!)
            endDateStr = capitalizeMonthPrefix(endDateStr!!)
        }
        return "$startDateStr - $endDateStr"
    }

    fun formatDateRangeWithYear(start: Date, end: Date): String {
        val isRomanian = Locale.getDefault().language.equals("ro", true)
        val isSameYear = isSameYear(start, end)
        val isSameMonth = isSameMonth(start, end)
        val startPattern = getRangeStartPattern(isRomanian, isSameYear, isSameMonth)
        val endPattern = getRangeEndPattern(isRomanian, isSameMonth)
        return TimeUtils.format(start.time, startPattern) + " - " + TimeUtils.format(end.time, endPattern)
    }

    fun formatMonthYear(startDate: Date): String {
        val localizedPatterns = localizedMonthPatterns
        // Both branches capitalize the result. Short standalone patterns get the three-letter
        // prefix treatment.
        val localizedMonthPattern = localizedPatterns[localizedPatterns.findLocaleKey()]
        val formattedDate = TimeUtils.format(startDate.time, localizedMonthPattern)
        val isStandalone = isNotStandaloneMonth(localizedMonthPattern!!)
        if (isStandalone) {
            return capitalizeMonthPrefix(formattedDate!!)
        }
        return formattedDate!!.capitalizeFirst(Locale.getDefault())
    }

    fun getMonthName(date: Date): String =
        SimpleDateFormat("MMMM", Locale.getDefault()).format(date)

    fun getMonthWeeks(monthStartDate: Date): ArrayList<MonthWeekModel> {
        val calendar = Calendar.getInstance()
        calendar.time = monthStartDate
        val startWeekNumber = calendar.get(Calendar.WEEK_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)
        val month = DateHelper.getMonthName(monthStartDate)
        // Move to the last day of the month
        calendar.add(Calendar.MONTH, 1)
        calendar.minusDays(1)
        return DateHelper.getWeeks(startWeekNumber, calendar.get(Calendar.WEEK_OF_YEAR), year, month)
    }

    // Week number 1 as end week means the month ends in the first week of the next year
    private fun getWeeks(startWeekNumber: Int, endWeekNumber: Int, year: Int, month: String): ArrayList<MonthWeekModel> {
        val weeks = ArrayList<MonthWeekModel>()
        var weekNumber = startWeekNumber
        // A month ending in week 1 runs up to week 52 here, and week 1 of the next year is
        // appended after the loop. Example: weeks 49 to 1 give 49, 50, 51, 52 and 1.
        val lastWeekNumber = if (endWeekNumber == 1) 52 else endWeekNumber
        do {
            // A start week of 52 or more is treated as the previous year's last week, as in
            // January. Numbering then restarts at 1.
            if (startWeekNumber >= 52 && weekNumber == startWeekNumber) {
                weeks.add(createWeekModel(weekNumber, year - 1, month))
                weekNumber = 1
            } else {
                weeks.add(createWeekModel(weekNumber, year, month))
                weekNumber++
            }
        } while (weekNumber <= lastWeekNumber)
        if (endWeekNumber == 1) {
            weeks.add(createWeekModel(endWeekNumber, year + 1, month))
        }
        return weeks
    }

    private fun createWeekModel(weekNumber: Int, year: Int, month: String): MonthWeekModel {
        val calendar = Calendar.getInstance()
        // Fields are set on today's calendar and resolved only when time is read. Start therefore
        // lands on the locale's first day of week within that week and year.
        calendar.set(Calendar.WEEK_OF_YEAR, weekNumber)
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        calendar.set(Calendar.YEAR, year)
        val startDate = calendar.time
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val endDate = calendar.time
        val title = DateHelper.formatDate(startDate) + "-" + DateHelper.formatDate(endDate)
        return MonthWeekModel(
            title,
            month,
            weekNumber,
            startDate,
            endDate,
            DateHelper.isWeekPassed(weekNumber, DateHelper.getYear(startDate)),
            "1.75"
        )
    }

    private fun getDatePattern(isRomanian: Boolean, sameMonth: Boolean, isStartDate: Boolean): String {
        // In the same month the end shows only the day, giving for example "MMM dd - dd".
        if (sameMonth && isStartDate) {
            if (isRomanian) {
                return "dd MMM"
            }
            return "MMM dd"
        }
        if (sameMonth && !isStartDate) {
            return "dd"
        }
        if (isRomanian) {
            return "dd MMM"
        }
        return "MMM dd"
    }

    private fun getStartDatePattern(isRomanian: Boolean, sameMonth: Boolean): String =
        getDatePattern(isRomanian, sameMonth, true)

    private fun getEndDatePattern(isRomanian: Boolean, sameMonth: Boolean): String =
        getDatePattern(isRomanian, sameMonth, false)

    private fun getRangeStartPattern(isRomanian: Boolean, sameYear: Boolean, sameMonth: Boolean): String {
        if (sameMonth) {
            if (isRomanian) {
                return "d MMM"
            }
            return "MMM d"
        }
        // Romanian patterns put the day first and drop the year only when both dates share one.
        if (isRomanian && sameYear) {
            return "d MMM"
        }
        if (isRomanian) {
            return "d MMM yyyy"
        }
        if (sameYear) {
            return "MMM d"
        }
        return "MMM d, yyyy"
    }

    private fun getRangeEndPattern(isRomanian: Boolean, sameMonth: Boolean): String {
        if (sameMonth) {
            if (isRomanian) {
                return "d MMM yyyy"
            }
            return "MMM d, yyyy"
        }
        if (isRomanian) {
            return "d MMM yyyy"
        }
        return "MMM d, yyyy"
    }

    // true when the pattern uses the short standalone month (LLL) but not the full one (LLLL)
    private fun isNotStandaloneMonth(format: String): Boolean {
        if (!format.contains("LLLL", false)) {
            return format.contains("LLL", false)
        }
        return false
    }

    // Capitalizes the three-letter month prefix and keeps the text after the first space
    private fun capitalizeMonthPrefix(date: String): String {
        if (date.length >= 3) {
            val prefix = date.substring(0, 3).capitalizeFirst(Locale.getDefault())
            // Anything between the third character and the first space is dropped, so a longer
            // month abbreviation is cut to three letters.
            val rest = date.substring(date.indexOf(" ") + 1)
            return "$prefix $rest"
        }
        return date.capitalizeFirst(Locale.getDefault())
    }

    private fun String.capitalizeFirst(locale: Locale): String =
        replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }

    // Month patterns per locale; ru and uk use standalone month names (L)
    private val localizedMonthPatterns =
        mapOf(
            "ru" to "LLLL yyyy",
            "uk" to "LLLL yyyy",
            "default" to "MMMM yyyy"
        )

    private val localizedShortMonthPatterns =
        mapOf(
            "ru" to "LLL",
            "uk" to "LLL",
            "default" to "MMM"
        )

    /**
     * Each key is matched as a case-insensitive substring of the full language tag, in map order,
     * so "ru" is tried before "uk". No match gives "default".
     */
    /** The day key (data-core date form) of the instant in the device's zone. */
    fun getDateKey(timeInMillis: Long): String = TimeUtils.toDateKey(timeInMillis)

    /** The day key of the instant as its wall-clock date in the given zone. */
    fun getZonedDateKey(timeInMillis: Long, timeZone: String): String =
        TimeUtils.toDateKey(TimeUtils.toLocalTimestamp(timeInMillis, timeZone))

    /** The first millisecond of the date's day in the device's zone. */
    fun toStartMillis(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** The last millisecond of the date's day in the device's zone. */
    fun toEndMillis(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.timeInMillis

    private fun Map<String, String>.findLocaleKey(): String {
        val currentLocale: String = Locale.getDefault().toLanguageTag()
        return this.keys.find { currentLocale.contains(it, true) } ?: "default"
    }
}
