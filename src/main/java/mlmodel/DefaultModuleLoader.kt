/*
 * Loads the inference model: a ModelPreparer produces the plaintext model file, and its path is
 * handed to ExecuTorch's Module.load; unloading destroys the module. Load failures return null
 * instead of throwing. An IllegalArgumentException is reported to analytics with its message, any
 * other RuntimeException also forces a fresh model download through MLDownloadService, and an
 * IOException is only logged.
 */
package mlmodel

import android.content.Context
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.io.IOException
import model.crypto.ModelDecryptor
import model.crypto.ModelPreparer
import org.pytorch.executorch.Module

class DefaultModuleLoader(
    private val modelDecryptor: ModelPreparer = ModelPreparer { appCtx, key ->
        ModelDecryptor.prepareModelFile(appCtx, key)
    },
) : ModuleLoader {
    companion object {}

    override fun unloadModule(module: Module?) {
        module?.destroy()
        TuscanyLog.v("DefaultModuleLoader", "PytorchClassifier closed after operation")
    }

    override fun loadModule(context: Context): Module? {
        return try {
            val modelFile = modelDecryptor.prepareModelFile(
                context,
                "8bjMCvBKcy6x7c6ApTNEUuCaFJo/zjcFzfKpbLDAw9Y="
            )
            val path = modelFile.absolutePath
            TuscanyLog.v("DefaultModuleLoader", "decrypted model path $path")
            val module = Module.load(path).also { _ ->
                TuscanyLog.v("DefaultModuleLoader", "Loading module")
            }
            module
        } catch (exc: IllegalArgumentException) {
            exc.message?.let { message -> AnalyticsTracker.sendTechnicalError("PytorchError", message) }
            TuscanyLog.e(
                "DefaultModuleLoader",
                "Error Loading module ${exc.message}"
            )
            null
        } catch (exc: RuntimeException) {
            AnalyticsTracker.sendTechnicalError("PytorchError",
                "Model failed to load")
            // The forced download deletes and refetches the stored model files, so a later
            // loadModule call can work on fresh copies.
            MLDownloadService(context).downloadModels(true)
            TuscanyLog.e(
                "DefaultModuleLoader",
                "Error Loading module ${exc.message}"
            )
            null
        } catch (exc: IOException) {
            TuscanyLog.e(
                "DefaultModuleLoader",
                "Error reading model ${exc.message}"
            )
            null
        }
    }
}
