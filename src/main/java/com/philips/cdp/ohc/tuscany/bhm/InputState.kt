package com.philips.cdp.ohc.tuscany.bhm

import androidx.annotation.StringRes

/**
 * A text a brush-head card shows: given as text, as a string resource, or none.
 */
sealed class InputState {

    data class Text(val text: String) : InputState()

    data class Resource(@StringRes val resId: Int) : InputState()

    object Empty : InputState()
}
