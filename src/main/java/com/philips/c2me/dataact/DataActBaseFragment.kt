package com.philips.c2me.dataact

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.model.AppContainer
import ui.tokens.SizeTokens
import ui.tokens.DimensionTokens as SizeValues
import app.theme.DlsTheme
import typography.TextStyles

/**
 * Base fragment of the DataAct module.
 * It will create a ComposeView and set the composable within this view and so it expects a
 * render function to be overridden that sets the composable.
 */
abstract class DataActBaseFragment : Fragment() {

    @SuppressLint("NewApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dependencies = AppContainer.diProvider
        // Scoped to data_act_nav_graph, so every fragment in that graph gets the same
        // DataActViewModel. The delegate resolves lazily on first use inside the composition.
        val viewModel: DataActViewModel by hiltNavGraphViewModels(R.navigation.data_act_nav_graph)
        // Tying the composition to the view lifecycle means a fragment kept on the back stack
        // drops its composition along with its view.
        return ComposeView(requireContext()).apply {
            /** Dispose the Composition when viewLifecycleOwner is destroyed */
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                DlsTheme(
                    colorTokens = dependencies.dlsColors,
                    localeProvider = dependencies.localeProvider,
                    size = SizeTokens(SizeValues(dependencies.sdkSizeProvider)),
                    fontFamily = dependencies.fontFamily,
                    textStyles = TextStyles(dependencies.sdkFontStyleProvider)
                ) {
                    renderContent(viewModel)
                }
            }
        }
    }

    /**
     * Runs inside DlsTheme, so implementations get the module's colors, sizes and fonts.
     */
    @Composable
    abstract fun renderContent(viewModel: DataActViewModel)
}
