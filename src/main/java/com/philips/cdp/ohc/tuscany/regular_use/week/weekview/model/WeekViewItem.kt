package com.philips.cdp.ohc.tuscany.regular_use.week.weekview.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Date
import java.util.TreeMap

class WeekViewItem {

    @DrawableRes
    var iconRes: Int = 2131230978

    @StringRes
    var titleRes: Int? = null

    @StringRes
    var labelRes: Int? = null

    var subtitle: String? = null

    var value: String? = null

    @StringRes
    var unitRes: Int? = null

    /*** Target value shown for the donut */
    var target: String? = null

    /*** Default Percent value for ideal */
    var defaultPercent: Float = 0.0f

    /*** Donut progress percentage */
    var percent: Float = 0.0f

    var color: WeekViewModelColors = WeekViewModelColors.GREEN

    /** Stores each day as [TreeMap] key and its sessions as values */
    var sessionsByDate: TreeMap<Date, ArrayList<SessionEntry>> = TreeMap()

    var extra: Any? = null

    var type: Type = Type.Dots

    var donutType: DonutType? = null
}
