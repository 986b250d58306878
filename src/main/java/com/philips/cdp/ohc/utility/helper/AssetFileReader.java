/*
 * Reads a whole asset file into a UTF-8 string and returns null when the read yields no bytes or
 * any exception occurs; failures are only logged.
 */
package com.philips.cdp.ohc.utility.helper;

import android.content.Context;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetFileReader {
    public static String readAsset(Context context, String fileName) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            int byteRead = is.read(buffer);
            // A zero-byte asset makes read return 0 or -1, so json stays null.
            if (byteRead > 0) {
                json = new String(buffer, StandardCharsets.UTF_8);
            } else {
                TuscanyLog.d("TuscanyFileHelper", "Error while reading Json file " + fileName);
            }
        } catch (Exception ex) {
            TuscanyLog.printStackTrace(ex);
        } finally {
            // Closes the stream on every path; a close failure is logged and does not change the
            // returned value.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                TuscanyLog.d("TuscanyFileHelper", "Error:" + ex);
            }
        }
        return json;
    }
}
