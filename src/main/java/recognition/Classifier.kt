package recognition

import android.content.Context

/**
 * Implementations receive a Context once, then classify flat float arrays.
 */
interface Classifier {

    /** Initializes a [Classifier]. */
    fun initialize(context: Context)

    /** Runs inference and returns the classification results. */
    fun recognize(input: FloatArray): List<Recognition>?
}
