package com.philips.ohc.multiplatform.data

import kotlinx.serialization.Serializable

/**
 * Whether the user accepted a consent.
 */
@Serializable
enum class ConsentStatus {
    ACCEPTED,
    REJECTED,
}
