/*
 * Builds the user identification request for a RequestPayload connection. The body is always the
 * fixed JSON object with userType deltadental, and the headers carry the access token as
 * Authorization, the user id as hsdp_id, and API version 2.
 */
package app.lordalin;

import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.tuscany.deltadental.DdPayload;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class UserIdentificationClient extends RequestPayload {

    private final DdPayload payload;

    public UserIdentificationClient(HttpURLConnection connection, DdPayload payload) {
        super(connection);
        this.payload = payload;
    }

    @Override
    public void writeBody() throws IOException {
        // The body does not depend on the payload; the user is identified only through the
        // headers.
        String jsonBody = "{ \"userType\": \"deltadental\" }";
        try (final OutputStream out = connection.getOutputStream();
             final BufferedWriter writer =
                     new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            writer.write(jsonBody);
            writer.flush();
        } catch (IOException e) {
            // IOException is logged and then rethrown to the caller.
            TuscanyLog.d("DdUserIdentificationClient", "Exception : " + e.getMessage());
            // Suppressed entries come from closing the writer or the stream after a failed write
            // or flush.
            for (Throwable throwable : e.getSuppressed()) {
                TuscanyLog.d("DdUserIdentificationClient", "Suppressed Exception: " + throwable.toString());
            }
            throw e;
        }
    }

    @Override
    public void setHeaders() {
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Authorization", payload.getAccessToken());
        connection.setRequestProperty("Api-Version", "2");
        connection.setRequestProperty("hsdp_id", payload.getUuid());
    }
}
