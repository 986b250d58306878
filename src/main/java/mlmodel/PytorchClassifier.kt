/*
 * Runs on-device classification. initialize loads the module once through the ModuleLoader, and
 * recognize feeds a six-row float tensor through it and turns the second output into one
 * Recognition per column. release destroys the module, so a later initialize loads it again.
 * getInstance shares one lazily created instance that uses DefaultModuleLoader.
 */
package mlmodel

import android.content.Context
import recognition.Classifier
import recognition.Recognition
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.pytorch.executorch.EValue
import org.pytorch.executorch.Module
import org.pytorch.executorch.Tensor

class PytorchClassifier(
    private val moduleLoader: ModuleLoader = DefaultModuleLoader(),
) : Classifier {
    companion object {
        private val lazyInstance = lazy {
            PytorchClassifier()
        }

        fun getInstance(): PytorchClassifier = lazyInstance.value
    }

    private var module: Module? = null

    override fun initialize(context: Context) {
        if (module == null) {
            // A failed load returns null and leaves module null, so the next initialize tries
            // again.
            module = moduleLoader.loadModule(context)
        }
    }

    override fun recognize(input: FloatArray): List<Recognition>? {
        val time = System.currentTimeMillis()
        // The input holds six channels back to back, split by integer division; for example, 600
        // floats give a 6 x 100 tensor.
        val cols = input.size / 6
        val inputTensor = Tensor.fromBlob(input, longArrayOf(6, cols.toLong()))

        val result = module?.forward(
            EValue.from(inputTensor)
        )
        TuscanyLog.i("PytorchClassifier", "Time taken for inference ${System.currentTimeMillis() - time}")
        // Returns null when no module has been loaded.
        return result?.let {
            parseOfflinePredictions(it, cols)
        }
    }
    private fun parseOfflinePredictions(
        modelOutput: Array<EValue>, numberOfSamples: Int
    ): MutableList<Recognition> {
        // Output index 1 holds one class id per sample; index 0 is not read.
        val classes = modelOutput[1].toTensor().dataAsLongArray
        val predictions = ArrayList<Recognition>(numberOfSamples)
        for (i in 0 until numberOfSamples) {
            // The probabilities stay as two zeros; only the class id is taken from the model.
            val probabilities = FloatArray(2)
            TuscanyLog.i("PytorchClassifier", "Offline predictions ${classes[i]}")
            predictions.add(Recognition(classes[i].toInt(), probabilities))
        }
        return predictions
    }

    fun release() {
        module?.let {
            moduleLoader.unloadModule(it)
            module = null
        }
    }
}
