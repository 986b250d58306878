package numberpicker

/**
 * A view that shows a count picked with plus and minus buttons.
 */
interface NumberPickerView {
    fun updateNumberCount(numberCount: Int)
}
