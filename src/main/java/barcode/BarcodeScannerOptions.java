/*
 * Immutable scanner settings: a bitmask of barcode formats, a flag for all potential barcodes and
 * an executor. They are produced by the nested Builder, whose setBarcodeFormats ORs its arguments
 * into one mask. Equality and hashing use those three values.
 */
package barcode;

import com.google.android.gms.common.internal.Objects;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions {
    private final int formats;
    private final boolean enableAllPotentialBarcodes;
    private final Executor executor;

    BarcodeScannerOptions(int formats, boolean enableAllPotentialBarcodes, Executor executor, ScannerConfig config, ScannerListener listener) {
        this.formats = formats;
        this.enableAllPotentialBarcodes = enableAllPotentialBarcodes;
        this.executor = executor;
    }

    public final int getFormats() {
        return formats;
    }

    public final ScannerConfig getConfig() {
        return null;
    }

    public final Executor getExecutor() {
        return executor;
    }

    public final boolean isEnableAllPotentialBarcodes() {
        return enableAllPotentialBarcodes;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof BarcodeScannerOptions)) {
            return false;
        }
        BarcodeScannerOptions options = (BarcodeScannerOptions) object;
        // Executors are compared with Objects.equal, so two option sets built with the same
        // executor instance and the same mask and flag are equal.
        return formats == options.formats
                && enableAllPotentialBarcodes == options.enableAllPotentialBarcodes
                && Objects.equal(executor, options.executor)
                && Objects.equal(null, null);
    }

    @Override
    public int hashCode() {
        // Hashes the same values that equals compares, keeping equal option sets in the same hash
        // bucket.
        return Objects.hashCode(formats, enableAllPotentialBarcodes, executor, null);
    }

    public static class Builder {
        /**
         * Zero means no format bits are set until setBarcodeFormats is called; executor stays null
         * and the flag stays false.
         */
        private int formats = 0;
        private boolean enableAllPotentialBarcodes;
        private Executor executor;

        /**
         * Captures the builder's current values; later builder calls do not affect an options
         * object already built.
         */
        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats, enableAllPotentialBarcodes, executor, null, null);
        }

        /**
         * Overwrites any mask from an earlier call, then ORs in each extra value: (1, 2, 4) gives
         * 7, and (1, 1) gives 1; a null varargs array leaves only the first value.
         */
        public Builder setBarcodeFormats(int barcodeFormat, int... moreBarcodeFormats) {
            formats = barcodeFormat;
            if (moreBarcodeFormats != null) {
                for (int i = 0; i < moreBarcodeFormats.length; ++i) {
                    formats = moreBarcodeFormats[i] | formats;
                }
            }
            return this;
        }
    }
}
