package app.dls.icon

import androidx.annotation.DrawableRes

/**
 * Where an icon's picture comes from.
 */
sealed class IconSource {
    /** A vector drawable resource. */
    data class Resource(@DrawableRes val resId: Int) : IconSource()
}
