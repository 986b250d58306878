/*
 * Lets callers register a consumer of window layout info with a context and executor, and later
 * unregister that same consumer instance.
 */
package app.window

import android.content.Context
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

interface WindowLayoutProvider {
    fun registerLayoutListener(context: Context, executor: Executor, callback: Consumer<WindowLayoutInfo>)

    fun unregisterLayoutListener(callback: Consumer<WindowLayoutInfo>)
}
