/*
 * Opens the data nav graph according to the shared AppContainer.navigationState, which it reads
 * and may reset. Every branch navigates to the graph first, and some branches then push a specific
 * screen on top of it. When the state is neither Idle nor Preparing, the choice depends on whether
 * the use case reports a ready zip.
 */
package com.philips.c2me.dataact.util

import androidx.navigation.NavController
import com.philips.c2me.dataact.R
import com.philips.c2me.dataact.filemanager.FileOperationUseCase
import com.philips.c2me.dataact.model.AppContainer
import com.philips.c2me.dataact.model.NavigationState

internal fun navigateToDataScreen(fileOperationUseCase: FileOperationUseCase, navController: NavController) {
    when(AppContainer.navigationState) {
        is NavigationState.Idle -> {
            navController.navigate(R.id.data_act_nav_graph)
        }

        is NavigationState.Preparing -> {
            // continue the flow on the preparing data screen
            navController.navigate(R.id.data_act_nav_graph)
            navController.navigate(R.id.preparing_data_screen)
        }

        else -> {
            // when the zip exists, navigate directly to the data ready screen
            if (fileOperationUseCase.isZipReady()) {
                navController.navigate(R.id.data_act_nav_graph)
                navController.navigate(R.id.data_ready_screen)
            } else {
                // No zip is available, so the leftover state is reset to Idle and the user lands
                // on the graph's start destination, as in the Idle case.
                AppContainer.navigationState = NavigationState.Idle()
                navController.navigate(R.id.data_act_nav_graph)
            }
        }
    }
}
