package alertdialog2

/**
 * Told when the user confirms a dialog with its positive button.
 */
interface PositiveButtonListener {
    fun onPositiveButtonClick()
}
