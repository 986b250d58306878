/*
 * Shows the upgrade flow in its own activity. The theme comes from AppUpgradeConfig, and the
 * upgrade kind is parsed from an intent extra. Content is wrapped in DlsTheme at unit size and
 * text scale, inside a Box padded clear of the system bars. AppUpgradeNavHost is composed only
 * when an upgrade kind was supplied.
 */
package com.philips.c2me.appupgrade.launch

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import assets.LocalAssetsBuilder
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.c2me.appupgrade.navgraph.AppUpgradeNavHost
import com.philips.c2me.appupgrade.navgraph.UpgradeInfoType
import app.theme.DlsTheme
import ui.tokens.DimensionTokens as SizeScale
import ui.tokens.SizeTokens
import typography.TextStyles

class AppUpgradeActivity : BaseComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dlsThemeModel = AppUpgradeConfig.dlsThemeModel
        // A missing extra yields null. A string that is not exactly an UpgradeInfoType constant
        // name makes valueOf throw IllegalArgumentException in onCreate.
        val upgradeInfoType = intent.getStringExtra("app_upgrade_type_key")?.let {
            UpgradeInfoType.valueOf(it)
        }
        setContent {
            Box(
                modifier = Modifier.systemBarsPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                DlsTheme(
                    baseColor = dlsThemeModel.baseColor,
                    themeVariant = dlsThemeModel.themeVariant,
                    sizeTokens = SizeTokens(SizeScale(1.0)),
                    localAssetsBuilder = LocalAssetsBuilder(),
                    textStyles = TextStyles(1.0),
                ) {
                    // With no upgrade kind, the theme renders with empty content.
                    upgradeInfoType?.let {
                        AppUpgradeNavHost(upgradeType = it)
                    }
                }
            }
        }
    }
}
