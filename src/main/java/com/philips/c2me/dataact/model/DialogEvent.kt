package com.philips.c2me.dataact.model

/**
 * The dialog the data act shows: none (Idle) or an error with its buttons. The dialog queue
 * rebuilds an Error from its stored text and wrapped buttons when it opens the next one.
 * The host also hands its preparation state in as an event: Idle, Ready while data is being
 * prepared at a stage (files handed in are saved), or an Error dialog to show.
 */
sealed class DialogEvent {
    data object Idle : DialogEvent()

    data class Ready(val stage: PreparationStage) : DialogEvent()

    data class Error(
        val error: ErrorContent,
        val primaryAction: DialogAction,
        val secondaryAction: DialogAction? = null,
    ) : DialogEvent()
}
