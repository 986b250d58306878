package transform

import android.graphics.Bitmap
import coil.size.Size

/**
 * A visual transformation for an image.
 */
interface Transformation {

    /**
     * Key identifying this transformation.
     */
    val key: String

    /**
     * Apply the transformation to the [input] and return the transformed bitmap.
     */
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}
