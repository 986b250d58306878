/*
 * CameraX analyzer that runs ML Kit barcode scanning on each frame. It wraps the frame with its
 * rotation and creates a scanner for the listed formats. Results go to the given success and
 * failure listeners, and the frame and scanner are closed when the task completes.
 */
package app.scan

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class BarcodeAnalyzer(
    private val successListener: OnSuccessListener<List<Barcode>>,
    private val failureListener: OnFailureListener
) : ImageAnalysis.Analyzer {

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        // When the proxy holds no media image, nothing is scanned.
        image.image?.let { img ->
            val inputImage = InputImage.fromMediaImage(img, image.imageInfo.rotationDegrees)

            // Barcode format flags the scanner looks for
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    256, 4096, 1, 2, 4, 16, 32, 64, 128, 2048, 1024, 512
                )
                .build()

            // A new scanner client is created for every frame and closed in the completion
            // listener.
            val scanner = BarcodeScanning.getClient(options)

            scanner.process(inputImage)
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener)
                .addOnCompleteListener {
                    // The complete listener fires on both success and failure, so the frame is
                    // released either way. CameraX delivers no further frames to the analyzer
                    // until the current ImageProxy is closed.
                    closeAfterTask(image, it)
                    scanner.close()
                }
        }
    }

    private fun closeAfterTask(imageProxy: ImageProxy, task: Task<*>) {
        imageProxy.close()
    }
}
