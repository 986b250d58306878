package meldadex

import androidx.annotation.StringRes

/**
 * Links a stored molar index, a drawn segment index, a label view and two strings.
 */
internal data class MolarSettingsInfo(
    val molarIndex: Int,
    val mmSegmentIndex: Int,
    val molarViewId: Int,
    @param:StringRes
    val descTextId: Int,
    @param:StringRes
    val analyticsTextId: Int
)
