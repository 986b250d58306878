/*
 * Rejects null options with the given message, then asks the shared ML Kit context for the scanner
 * implementation to create a client.
 */
package barcode;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import scanner.BarcodeScannerImpl;

public class BarcodeScanning {

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.");
        return MlKitContext.getInstance().get(BarcodeScannerImpl.class).create(options);
    }
}
