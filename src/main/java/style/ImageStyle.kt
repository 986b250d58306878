package style

import androidx.compose.ui.layout.ContentScale

/**
 * How a design-system image fills its space.
 */
enum class ImageStyle(val contentScale: ContentScale) {
    /** The whole picture is shown, as large as fits. */
    Default(ContentScale.Fit),
}
