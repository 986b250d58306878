/*
 * Hosts the introduction screen in a fragment and gives it two callbacks. Exit runs the configured
 * exit hook, deletes the data act folder, then navigates up. Next asks the view model whether a
 * zip is available and follows the matching navigation action.
 */
package com.philips.c2me.dataact.introduction.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.philips.c2me.dataact.DataActBaseFragment
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.model.AppContainer

class IntroductionScreenFragment : DataActBaseFragment() {
    @Composable
    override fun renderContent(
        viewModel: DataActViewModel
    ) {
        // Keyed on the fragment, so the lambda is rebuilt only for a new fragment instance and not
        // on every recomposition.
        val onExit: () -> Unit = remember(this) {
            {
                AppContainer.config.onExit.invoke()
                DeleteFileHelper.deleteDataActFolder()
                findNavController().navigateUp()
            }
        }

        val onNext: () -> Unit = remember(viewModel, this) {
            {
                val action: NavDirections = if (viewModel.isZipAvailable()) {
                    IntroductionScreenFragmentDirections.actionZipAvailable()
                } else {
                    IntroductionScreenFragmentDirections.actionZipUnavailable()
                }
                findNavController().navigate(action, null)
            }
        }

        IntroductionScreen(onExit, onNext)
    }
}
