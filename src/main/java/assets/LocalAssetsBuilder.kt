package assets

import android.content.Context
import android.content.res.AssetManager
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The app's bundled assets, as the theme hands them to its components. Null outside a theme
 * that was given a [LocalAssetsBuilder].
 */
val LocalAssets = staticCompositionLocalOf<AssetManager?> { null }

/**
 * Builds the assets a theme provides in [LocalAssets]: those bundled with the app.
 */
class LocalAssetsBuilder {
    fun build(context: Context): AssetManager = context.assets
}
