/*
 * Reads a mesh from the asset "binary/<name>.b" on a background thread and hands the result, or
 * the IOException, to the callback on the UI thread. The stream holds a marker byte, a counted
 * block of 4-byte vertex items, a marker and a counted block of normals, then a marker that is 'F'
 * when a counted block of 4-byte UV items and one more marker follow. Last come an index count and
 * that many 2-byte indices. Counts are 4-byte ints in native byte order, and the data blocks
 * become direct native-order buffers.
 */
package com.philips.cdp.ohc.tuscany.mouthgl.loaders;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.mouthgl.model.Mesh;
import com.philips.cdp.ohc.tuscany.mouthgl.utils.Dread;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class BinaryLoad {

    private BinaryLoad() {
        /* private constructor to hide the implicit one */
        TuscanyLog.i(TAG, "BinaryLoad");
    }

    private static final String TAG = "BinaryLoad";
    private static final String BYTE_VALUE = "byteValue";

    /**
     * Reads four bytes as an int in native order. The number of bytes actually read is only
     * logged, and unread bytes stay zero.
     */
    public static int getCount(InputStream inputStream) throws IOException {
        byte[] bytes = new byte[4];
        int b = inputStream.read(bytes);
        TuscanyLog.d(TAG, BYTE_VALUE + b);
        ByteBuffer rawData = ByteBuffer.wrap(bytes);
        rawData.order(ByteOrder.nativeOrder());
        return rawData.getInt();
    }

    public static ByteBuffer
    gulpBytes(int count, int itemSize, InputStream inputStream) throws IOException {
        count = (count == -1 ? getCount(inputStream) : count) * itemSize;
        byte[] gulp = new byte[count];
        int b = 0;
        int n;
        while (b < count && (n = inputStream.read(gulp, b, count - b)) != -1) {
            b += n;
        }
        TuscanyLog.d(TAG, BYTE_VALUE + b);
        // Direct, native-order storage with position rewound to 0 lets the buffer be read from the
        // start.
        ByteBuffer target = ByteBuffer.allocateDirect(count);
        target.order(ByteOrder.nativeOrder());
        target.put(gulp);
        ((Buffer) target).position(0);
        return target;
    }

    /**
     * Posts the result to the UI thread so the callback can touch views.
     */
    private static void handleResult(final Mesh result, final Throwable error,
                                     final OnResult<Mesh> onResult) {
        Dread.onUiThread(new Dread.OnUiThread() {
            @Override public void uiThread() {
                onResult.onResult(result, error);
            }
        });
    }

    /**
     * For example, name "upper" opens "binary/upper.b". The index count is read separately because
     * Mesh also receives it.
     */
    public static void load(final Context context,
                            final String name,
                            final OnResult<Mesh> onResult) {
        Dread.create(new Dread.Background() {
            @Override public void background() {
                String fileName = String.format("binary/%s.b", name);
                try (BufferedInputStream in =
                             new BufferedInputStream(context.getAssets().open(fileName))) {
                    skip(in);
                    ByteBuffer vertices = gulpBytes(-1, 4, in);
                    skip(in);
                    ByteBuffer normals = gulpBytes(-1, 4, in);
                    byte hasUV = skip(in);
                    ByteBuffer uvs = null;
                    if (hasUV == 'F') {
                        uvs = gulpBytes(-1, 4, in);
                        skip(in);
                    }
                    int indexCount = getCount(in);
                    ByteBuffer indices = gulpBytes(indexCount, 2, in);
                    handleResult(new Mesh(name, vertices, normals, uvs, indices, indexCount), null, onResult);
                } catch (IOException e) {
                    handleResult(null, e, onResult);
                    TuscanyLog.d(TAG, "Exception : " + e.getMessage());
                    for (Throwable suppressed : e.getSuppressed()) {
                        TuscanyLog.d(TAG, "Suppressed Exception: " + suppressed.toString());
                    }
                }
            }
        });
    }

    /**
     * Reads one byte and returns it. At end of stream the array is untouched, so 0 is returned.
     */
    public static byte skip(InputStream inputStream) throws IOException {
        byte[] stop = new byte[1];
        int b = inputStream.read(stop);
        TuscanyLog.d(TAG, BYTE_VALUE + b);
        return stop[0];
    }

}
