package com.philips.c2me.dataact.model

/**
 * With only three values, a `when` over this type can be exhaustive without an else branch.
 */
internal enum class ContentAlignment {
    START,
    END,
    CENTER
}
