package com.philips.cdp.ohc.tuscany.onboarding.devicesetup.searching

/** Enum for searching type */
enum class SearchingType {
    /** Searching state */
    SEARCHING,
    /** Still searching state */
    STILL_SEARCHING
}
