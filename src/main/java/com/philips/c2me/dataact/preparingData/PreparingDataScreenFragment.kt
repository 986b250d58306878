package com.philips.c2me.dataact.preparingData

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import com.philips.c2me.dataact.DataActBaseFragment
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.filemanager.FileOperationUseCase
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.util.navigateToDataScreen
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.model.AppContainer

class PreparingDataScreenFragment : DataActBaseFragment() {
    @Composable
    override fun GetDlsThemeContent(viewModel: DataActViewModel) {
        // A new use case is built on each composition of this content.
        val fileOperationUseCase = FileOperationUseCase()
        PreparingDataScreen(
                dataActViewModel = viewModel,
                returnToStart = { returnToStartGraph(this) },
                navigateToDataReadyScreen = { navigateToDataReadyScreen() },
                resetAndNavigateToStart = { resetAndNavigateToStart(fileOperationUseCase) }
        )
    }

    /**
     * Pops back to the data act graph and keeps it, then navigates to the data screen from that
     * state.
     */
    private fun resetAndNavigateToStart(fileOperationUseCase: FileOperationUseCase) {
        findNavController().popBackStack(R.id.data_act_nav_graph, false)
        navigateToDataScreen(fileOperationUseCase, findNavController())
    }

    private fun navigateToDataReadyScreen() {
        findNavController().navigate(TeaserFragment.prepareDataScreenToDataReadyScreen())
    }

    companion object {
        /**
         * The exit callback and folder deletion run before the back stack is popped to the data
         * act graph.
         */
        private fun returnToStartGraph(fragment: PreparingDataScreenFragment) {
            AppContainer.config.onExit.invoke()
            DeleteFileHelper.deleteDataActFolder()
            fragment.findNavController().popBackStack(R.id.data_act_nav_graph, false)
        }
    }
}
