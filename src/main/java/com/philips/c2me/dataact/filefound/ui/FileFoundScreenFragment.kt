/*
 * Fragment that shows the file-found screen and turns its two callbacks into navigation. Going
 * back runs the configured exit callback, deletes the data-act folder, then pops the stack to the
 * data_act_nav_graph destination, keeping that destination. Creating a new file moves forward to
 * the device-found screen.
 */
package com.philips.c2me.dataact.filefound.ui

import androidx.compose.runtime.Composable
import androidx.navigation.fragment.findNavController
import com.philips.c2me.dataact.DataActBaseFragment
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.util.DeleteFileHelper
import com.philips.c2me.dataact.viewmodel.DataActViewModel
import com.philips.c2me.dataact.model.AppContainer

class FileFoundScreenFragment : DataActBaseFragment() {

    @Composable
    override fun renderContent(viewModel: DataActViewModel) {
        FileFoundScreen(
            model = viewModel,
            onBackPressed = { navigateAfterDelete() },
            onCreateNewFile = { navigateToDeviceFound() }
        )
    }

    /**
     * The exit callback runs before the folder is deleted, and the back stack is popped only after
     * both have finished.
     */
    private fun navigateAfterDelete() {
        AppContainer.config.onExit.invoke()
        DeleteFileHelper.deleteDataActFolder()
        // Passing false keeps the graph destination itself on the stack and removes only the
        // screens above it.
        findNavController().popBackStack(R.id.data_act_nav_graph, false)
    }

    private fun navigateToDeviceFound() {
        findNavController().navigate(FileFoundScreenFragmentDirections.fileFoundScreenToDeviceFoundScreen())
    }
}
