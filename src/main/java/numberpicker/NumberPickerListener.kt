package numberpicker

/**
 * Presenter of a [NumberPickerView]: works out the next count from the shown one and hands it back
 * to the view. A count never drops below [minNumber]; a missing count changes nothing.
 */
class NumberPickerListener(private val view: NumberPickerView) {

    companion object {
        const val minNumber = 1
    }

    fun onDecrement(numberCount: Int?) {
        if (numberCount != null && numberCount > minNumber) {
            view.updateNumberCount(numberCount - 1)
        }
    }

    fun onIncrement(numberCount: Int?) {
        if (numberCount != null) {
            view.updateNumberCount(numberCount + 1)
        }
    }
}
