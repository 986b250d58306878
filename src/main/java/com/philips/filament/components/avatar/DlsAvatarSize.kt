/*
 * Declares the two avatar sizes, Small and Large, as enum constants.
 */
package com.philips.filament.components.avatar

enum class DlsAvatarSize {
    Small,
    Large
}
