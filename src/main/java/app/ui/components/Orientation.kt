package app.ui.components

import android.content.res.Configuration

/**
 * Returns is screen in landscape mode
 */
fun isLandscape(configuration: Configuration): Boolean =
    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
