package app.dataact

import com.philips.c2me.dataact.model.PreparationStage

/**
 * How far the extraction has come, as the data act's preparing screen shows it: preparing the
 * cloud data, extracting the handle's data, or almost done.
 */
sealed class ProgressInfo(val stage: PreparationStage) {
    class Preparing : ProgressInfo(PreparationStage.FromCloud())

    class Extracting : ProgressInfo(PreparationStage.FromDevice())

    data object Complete : ProgressInfo(PreparationStage.AlmostThere)
}
