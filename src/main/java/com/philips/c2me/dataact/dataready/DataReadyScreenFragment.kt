package com.philips.c2me.dataact.dataready

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import com.philips.c2me.dataact.DataActBaseFragment
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.model.AppContainer

class DataReadyScreenFragment : DataActBaseFragment() {

    @Composable
    override fun renderContent(
        viewModel: DataActViewModel
    ) {
        // Resets the data act and returns to the start of its navigation graph.
        fun reset() {
            // Runs in this order: reset the shared state, delete the data act folder, then pop to
            // the graph's start. Passing false keeps the graph on the back stack.
            AppContainer.config.resetData.invoke()
            DeleteFileHelper.deleteDataActFolder()
            findNavController().popBackStack(R.id.data_act_nav_graph, false)
        }

        DataReadyScreen(
            viewModel = viewModel
        ) {
            reset()
        }
    }
}
