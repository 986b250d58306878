/*
 * Barcode scanner contract: process returns an asynchronous task yielding the barcodes found in an
 * image, and close also runs on the lifecycle ON_DESTROY event when registered as an observer.
 */
package barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

import com.google.mlkit.vision.barcode.common.Barcode;

public interface BarcodeScanner
        extends Closeable, LifecycleObserver, OptionalModuleApi {
    Task<List<Barcode>> process(InputImage image);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
