package app.dataact

import com.philips.c2me.dataact.model.DialogAction as DataActDialogAction

/**
 * A button of an extraction dialog and the code it runs, handed to the data act as its own action.
 */
sealed class DialogAction {
    abstract fun toDataActAction(): DataActDialogAction

    class Retry(private val action: () -> Unit) : DialogAction() {
        override fun toDataActAction() = DataActDialogAction.Retry(action)
    }

    class Continue(private val action: () -> Unit) : DialogAction() {
        override fun toDataActAction() = DataActDialogAction.Continue(action)
    }

    class Restart(private val action: () -> Unit) : DialogAction() {
        override fun toDataActAction() = DataActDialogAction.StartAgain(action)
    }

    data object Dismiss : DialogAction() {
        override fun toDataActAction() = DataActDialogAction.Dismiss()
    }
}
