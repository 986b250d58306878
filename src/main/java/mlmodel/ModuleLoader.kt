package mlmodel

import android.content.Context
import org.pytorch.executorch.Module

/**
 * Loads the [Module] used for inference and releases it again.
 */
interface ModuleLoader {
    fun unloadModule(module: Module?)
    /**
     * Returns null when no module could be loaded, so callers must handle null.
     */
    fun loadModule(context: Context): Module?
}
