package com.philips.c2me.dataact.dataready

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.ScreenHeader

/**
 * Fixed composable lambdas: a screen header and a top-view list item.
 */
object DataReadyComposables {
    val LambdaContent: @Composable () -> Unit = {
        ScreenHeader()
    }

    val LambdaItem: @Composable LazyItemScope.() -> Unit = {
        showTopView()
    }
}
