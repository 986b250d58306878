package com.philips.c2me.dataact.introduction.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shared content of the top item in the introduction list.
 */
object IntroductionScreenSingletons {
    /**
     * Kept in an object so every list composition gets the same lambda instance for the top item.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        TopView()
    }
}
