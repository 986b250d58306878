/*
 * Maps a Boolean to a two-state ToggleableState: true gives On, false gives Off, and Indeterminate
 * is never produced.
 */
package compose.state

import androidx.compose.ui.state.ToggleableState

fun toToggleableState(value: Boolean) = if (value) ToggleableState.On else ToggleableState.Off
