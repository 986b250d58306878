/*
 * Describes the content of an error dialog as one of two variants. Each variant carries the error,
 * a required primary action, an optional secondary action and a callback that receives the event
 * to open next. Callers branch on the variant while reading the shared fields from the base type.
 */
package com.philips.c2me.dataact.util

import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.DialogEvent as DialogType
import com.philips.c2me.dataact.model.ErrorContent

sealed class DialogState(
    open val error: ErrorContent,
    open val primaryAction: DialogAction,
    open val secondaryAction: DialogAction?,
    open val openNextDialog: (DialogType) -> Unit,
) {
    data class PROPOSITION(
        override val error: ErrorContent,
        override val primaryAction: DialogAction,
        override val secondaryAction: DialogAction?,
        override val openNextDialog: (DialogType) -> Unit,
    ) : DialogState(error, primaryAction, secondaryAction, openNextDialog)

    data class COMPONENT(
        override val error: ErrorContent,
        override val primaryAction: DialogAction,
        override val secondaryAction: DialogAction?,
        override val openNextDialog: (DialogType) -> Unit,
    ) : DialogState(error, primaryAction, secondaryAction, openNextDialog)
}
