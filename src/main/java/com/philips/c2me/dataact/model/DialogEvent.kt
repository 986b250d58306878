package com.philips.c2me.dataact.model

/**
 * The dialog the data act shows: none (Idle) or an error with its buttons.
 */
sealed class DialogEvent {
    data object Idle : DialogEvent()

    data class Error(
        val content: ErrorContent,
        val primaryAction: DialogAction,
        val secondaryAction: DialogAction?,
    ) : DialogEvent()
}
