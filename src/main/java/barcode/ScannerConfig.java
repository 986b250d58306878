package barcode;

/**
 * Further settings of a barcode scanner; no setting is read, and the options carry none.
 */
public interface ScannerConfig {
}
