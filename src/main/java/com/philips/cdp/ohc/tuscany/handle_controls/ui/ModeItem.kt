package com.philips.cdp.ohc.tuscany.handle_controls.ui

/**
 * One row of the brushing-mode list: the mode's title, its duration text and its description, as
 * ModeSelectionFragment reads them from the hc_mode_* string arrays.
 */
class ModeItem {
    var title: String? = null
    var duration: String? = null
    var description: String? = null
}
