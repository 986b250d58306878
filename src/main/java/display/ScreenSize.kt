package display

import android.content.res.Configuration

/**
 * True for a compact window: narrower than 600 dp, as phones in portrait are.
 */
fun isCompactScreen(configuration: Configuration): Boolean = configuration.screenWidthDp < 600
