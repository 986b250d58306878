/*
 * Hosts the DataAct Compose screens inside a theme built from the shared AppContainer
 * dependencies. It registers itself as AppContainer's current activity on creation, clears that on
 * destruction, and relays configuration changes to an optional callback held there.
 */
package com.philips.c2me.dataact

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.safeDrawingPadding
import dagger.hilt.android.AndroidEntryPoint
import com.philips.c2me.dataact.model.AppContainer
import ui.tokens.SizeTokens
import ui.tokens.DimensionTokens as SizeValues
import app.theme.DlsTheme
import typography.TextStyles

/**
 * Activity of the DataAct module.
 */
@AndroidEntryPoint
class DataActActivity : Hilt_DataActActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The safe call makes this a no-op when no callback is registered.
        AppContainer.onConfigurationChanged?.invoke(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.setCurrentActivity(this)
        val dependencies = AppContainer.diProvider
        setContent {
            // Insets the content so it stays clear of system bars and display cutouts.
            Box(modifier = androidx.compose.ui.Modifier.safeDrawingPadding()) {
                DlsTheme(
                    colorTokens = dependencies.dlsColors,
                    localeProvider = dependencies.localeProvider,
                    size = SizeTokens(SizeValues(dependencies.sdkSizeProvider)),
                    fontFamily = dependencies.fontFamily,
                    textStyles = TextStyles(dependencies.sdkFontStyleProvider)
                ) {
                    DataActActivityComposables.Content()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here keeps AppContainer from holding on to the destroyed activity.
        AppContainer.setCurrentActivity(null)
    }
}
