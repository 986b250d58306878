/*
 * Renders a subclass's Compose content inside a DLS theme built from AppUpgradeConfig. It also
 * exposes one AppUpgradeViewModel that is shared by the app upgrade navigation graph. onCreateView
 * creates a ComposeView, ties its disposal to the view lifecycle and calls GetComposable inside
 * the theme. Subclasses read the shared state through getViewModel.
 */
package com.philips.c2me.appupgrade.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.philips.c2me.appupgrade.AppUpgradeConfig
import com.philips.c2me.appupgrade.navgraph.AppUpgradeViewModel
import fonts.defaultTypography
import ui.tokens.DimensionTokens as SizeScale
import ui.tokens.SizeTokens
import app.theme.DlsTheme
import typography.TextStyles
import valritra.UpgradeNavIds

/*
*   Base fragment of the app upgrade screens, hosting their Compose content inside the DLS theme
*/
abstract class AppUpgradeBaseFragment : BaseComposeFragment() {

  /**
   * Because the view model is scoped to the navigation graph, every fragment in that graph gets
   * the same instance. It is resolved lazily on first access, so this fragment must be inside that
   * graph's back stack when it is first read.
   */
  private val viewModelDelegate: AppUpgradeViewModel by hiltNavGraphViewModels<AppUpgradeViewModel>(UpgradeNavIds.app_upgrade_nav_graph)

  fun getViewModel(): AppUpgradeViewModel = viewModelDelegate


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val theme = AppUpgradeConfig.dlsThemeModel
    return ComposeView(
      requireContext()
    ).apply {
      // Disposal follows viewLifecycleOwner, so the composition is released when the view is
      // destroyed, even if the fragment itself stays on the back stack.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
      setContent {
        DlsTheme(
          themeColor = theme.baseColor,
          themeVariant = theme.themeVariant,
          sizeTokens = SizeTokens(SizeScale(1.0)),
          typography = defaultTypography(),
          textStyles = TextStyles(1.0)
        ) {
          GetComposable()
        }
      }
    }
  }

  /*
  *   Content of the screen, rendered inside the DLS theme
  **/
  @Composable
  abstract fun GetComposable()
}
