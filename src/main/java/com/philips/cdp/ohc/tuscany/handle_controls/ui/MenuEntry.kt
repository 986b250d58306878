/*
 * Sealed menu entry type; its only variant pairs a HandleMenuType with title, icon and ordering.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.ui

sealed class MenuEntry {
    data class SubMenuSelection(
        val type: HandleMenuType,
        val title: String,
        val icon: Int = com.philips.ohc.sonicpro.R.drawable.ic_forward_black,
        val menuOrder: Int = 0
    ) : MenuEntry()
}
