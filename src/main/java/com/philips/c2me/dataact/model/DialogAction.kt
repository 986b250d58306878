package com.philips.c2me.dataact.model

/**
 * What a dialog button does. Each variant carries the code that runs on click; None does nothing.
 */
sealed class DialogAction {
    data class Confirm(val action: () -> Unit) : DialogAction()

    data class Dismiss(val action: () -> Unit = {}) : DialogAction()

    data class Retry(val action: () -> Unit) : DialogAction()

    data class Choice(val onSelect: () -> Unit) : DialogAction()

    data class Callback(val action: () -> Unit) : DialogAction()

    data class TryAgain(val onTryAgain: () -> Unit) : DialogAction()

    data class StartAgain(val onStartAgain: () -> Unit) : DialogAction()

    data class Continue(val onContinue: () -> Unit) : DialogAction()

    /** A button with the host's own label; reportText is tracked when it is clicked. */
    data class Custom(val label: String, val reportText: String, val onClick: () -> Unit) : DialogAction()

    data object None : DialogAction()
}
