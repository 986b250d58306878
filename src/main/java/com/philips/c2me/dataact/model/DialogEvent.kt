package com.philips.c2me.dataact.model

/**
 * The dialog the data act shows: none (Idle) or an error with its buttons. The dialog queue
 * rebuilds an Error from its stored text and wrapped buttons when it opens the next one.
 */
sealed class DialogEvent {
    data object Idle : DialogEvent()

    data class Error(
        val error: ErrorContent,
        val primaryAction: DialogAction,
        val secondaryAction: DialogAction? = null,
    ) : DialogEvent()
}
