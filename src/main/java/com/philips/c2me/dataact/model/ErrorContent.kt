package com.philips.c2me.dataact.model

/**
 * Texts of an error dialog; exportType names the error for tracking.
 */
data class ErrorContent(
    val title: String = "",
    val subTitle: String = "",
    val description: String = "",
    val exportType: String = "",
) {
    /** The text tracked when the dialog shows; null when the error names none. */
    val notificationMessage: String?
        get() = exportType.ifEmpty { null }
}
