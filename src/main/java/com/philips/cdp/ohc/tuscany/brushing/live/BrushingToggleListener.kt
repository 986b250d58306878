/*
 * Callbacks for three separate on/off toggle states and for the outcome of a permission request.
 */
package com.philips.cdp.ohc.tuscany.brushing.live

interface BrushingToggleListener {
    fun onPrimaryStateChanged(isOn: Boolean)
    fun onSecondaryStateChanged(isOn: Boolean)
    fun onTertiaryStateChanged(isOn: Boolean)
    fun onPermissionResult(isPermissionGranted: Boolean)
}
