package com.philips.c2me.dataact.dataready

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Fixed composable lambdas: the empty top bar of the data-ready screen and its top-view list item.
 */
object DataReadyComposables {
    val LambdaContent: @Composable () -> Unit = {
    }

    val LambdaItem: @Composable LazyItemScope.() -> Unit = {
        DataReadyTopView()
    }
}
