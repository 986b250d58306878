package com.philips.c2me.dataact.model

/**
 * Which step of the data preparation is running. The host may give its own subtitle and
 * description; null or blank keeps the data act's own texts.
 */
sealed class PreparationStage {
    data class FromCloud(val subtitle: String? = null, val description: String? = null) : PreparationStage()

    data class FromDevice(val subtitle: String? = null, val description: String? = null) : PreparationStage()

    data object AlmostThere : PreparationStage()
}
