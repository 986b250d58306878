package upload;

import android.util.Base64;

import com.philips.connectivity.condor.core.port.PortResult;
import com.philips.connectivity.condor.core.port.firmware.FirmwarePort;
import com.philips.connectivity.condor.core.port.firmware.FirmwarePortProperties;

import java.util.Arrays;

/**
 * Sends firmware data to the firmware port in chunks no larger than the port's max chunk size,
 * one chunk after the other, reporting progress after each accepted chunk.
 */
public class FirmwareDataUploader {

    public interface UploadListener {
        void onProgress(int sentBytes, int totalBytes);

        void onSuccess();

        void onError(String errorMessage, Throwable throwable);
    }

    private final FirmwarePort port;
    private final byte[] data;
    private final UploadListener listener;
    private volatile boolean stopped;
    private volatile int generation;

    public FirmwareDataUploader(FirmwarePort port, byte[] data, UploadListener listener) {
        this.port = port;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Starts sending at the given offset; the port's current max chunk size is read first.
     */
    public void uploadFrom(int offset) {
        stopped = false;
        final int run = ++generation;
        port.getProperties(result -> {
            if (run != generation) {
                return;
            }
            if (result instanceof PortResult.Failure) {
                listener.onError(result.getErrorMessage(), null);
                return;
            }
            final FirmwarePortProperties properties = result.getValue();
            final Integer maxChunkSize = properties != null ? properties.getMaxChunkSize() : null;
            if (maxChunkSize == null || maxChunkSize <= 0) {
                listener.onError("Firmware port reports no chunk size.", null);
                return;
            }
            sendChunk(offset, maxChunkSize);
        });
    }

    /**
     * Chunks already sent stay on the port; a later uploadFrom continues from any offset.
     */
    public void stop() {
        stopped = true;
    }

    private void sendChunk(final int offset, final int chunkSize) {
        if (stopped) {
            return;
        }
        if (offset >= data.length) {
            listener.onSuccess();
            return;
        }
        final int end = Math.min(data.length, offset + chunkSize);
        final FirmwarePortProperties chunk = new FirmwarePortProperties();
        chunk.setData(Base64.encodeToString(Arrays.copyOfRange(data, offset, end), Base64.NO_WRAP));
        final int run = generation;
        port.putProperties(chunk, result -> {
            if (run != generation) {
                return;
            }
            if (result instanceof PortResult.Failure) {
                listener.onError(result.getErrorMessage(), null);
                return;
            }
            listener.onProgress(end, data.length);
            sendChunk(end, chunkSize);
        });
    }
}
