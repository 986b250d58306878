package scanner;

import barcode.BarcodeScanner;
import barcode.BarcodeScannerOptions;

/**
 * The factory the ML Kit container hands out for barcode scanners: one scanner per set of options.
 */
public interface BarcodeScannerImpl {

    BarcodeScanner create(BarcodeScannerOptions options);
}
