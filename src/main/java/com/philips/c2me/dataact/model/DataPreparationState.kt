package com.philips.c2me.dataact.model

/**
 * What the preparing-data screen shows: nothing yet, a running stage, an interruption dialog with
 * its buttons, or the end of the preparation.
 */
sealed class DataPreparationState {
    data object Empty : DataPreparationState()

    data class InPROGRESS(val stage: PreparationStage) : DataPreparationState()

    /** stage holds the dialog's texts; its exportType is tracked when the dialog shows. */
    data class INTERRUPTED(
        val stage: ErrorContent,
        val primaryAction: DialogAction,
        val secondaryAction: DialogAction? = null,
    ) : DataPreparationState()

    data object Complete : DataPreparationState()
}
