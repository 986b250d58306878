/*
 * Supplies the composable content for the data act activity: a navigation host with root route
 * "root" that opens at the "data_act" destination and switches screens without animation.
 */
package com.philips.c2me.dataact

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.philips.c2me.dataact.navgraph.addDataActNavGraph

object DataActActivityComposables {

    /**
     * Content of [DataActActivity]: a [NavHost] holding the data act
     * navigation graph, without enter or exit transitions.
     */
    @Suppress("unused")
    val LambdaContent: @Composable () -> Unit = {
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            startDestination = "data_act",
            route = "root",
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
        ) {
            // The graph builder gets the same controller the host uses.
            addDataActNavGraph(navController)
        }
    }

    /**
     * Composable wrapper that runs the stored lambda.
     */
    @Composable
    fun Content() = LambdaContent()
}
