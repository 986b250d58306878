package app.dataact

import android.graphics.drawable.Drawable

/**
 * A device row of the data act's device list: its name, position, icon, whether it is selected and
 * whether it is connected.
 */
data class StateItem(
    val label: String,
    val position: Int,
    val icon: Drawable,
    val isSelected: Boolean,
    val isConnected: Boolean,
)
