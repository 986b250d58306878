package app.dataact

import com.philips.c2me.dataact.model.DialogEvent
import com.philips.c2me.dataact.model.ErrorContent

/** The texts of an extraction dialog: title, sub title and description. */
typealias DialogInfo = ErrorContent

/**
 * The extraction state the app hands to the data act: nothing running, a preparation stage, or a
 * dialog with its buttons.
 */
sealed class DataExtractionState {
    abstract fun toPreparationState(): DialogEvent

    data object Idle : DataExtractionState() {
        override fun toPreparationState() = DialogEvent.Idle
    }

    data class Progress(val progressInfo: ProgressInfo) : DataExtractionState() {
        override fun toPreparationState() = DialogEvent.Ready(progressInfo.stage)
    }

    /** A stage reached while the extracted data is handed over. */
    data class UpdateDataState(val progressInfo: ProgressInfo) : DataExtractionState() {
        override fun toPreparationState() = DialogEvent.Ready(progressInfo.stage)
    }

    data class Dialog(
        val connectionInfo: DialogInfo,
        val primaryAction: DialogAction,
        val secondaryAction: DialogAction? = null,
    ) : DataExtractionState() {
        override fun toPreparationState() = DialogEvent.Error(
            connectionInfo,
            primaryAction.toDataActAction(),
            secondaryAction?.toDataActAction()
        )
    }
}
