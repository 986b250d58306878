/*
 * Supplies one shared IO dispatcher, so replyTransaction runs database work on Dispatchers.IO.
 */
package com.philips.c2me.streaks.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object StreaksDispatchers {
    private val dispatcher = Dispatchers.IO

    fun getDispatcher(): CoroutineDispatcher {
        return dispatcher
    }
}
