package barcode;

/**
 * Listener a barcode scanner may be given with its options; the options carry none.
 */
public interface ScannerListener {
}
