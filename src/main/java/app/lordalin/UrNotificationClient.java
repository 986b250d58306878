/*
 * Sends a caller-supplied body as a RequestPayload over an existing HttpURLConnection. setHeaders
 * marks the body as UTF-8 JSON and passes the payload's user id and access token as the userId and
 * Authorization headers, while writeBody streams the body string unchanged.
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

public class UrNotificationClient extends RequestPayload {

    private final DdPayload payload;


    private final String body;

    public UrNotificationClient(HttpURLConnection connection, DdPayload payload, String body) {
        super(connection);
        this.payload = payload;
        this.body = body;
    }

    @Override
    public void writeBody() throws IOException {
        // Try-with-resources closes the writer and then the stream; errors from those closes are
        // attached to the thrown exception as suppressed ones, which the catch logs one by one.
        try (final OutputStream out = connection.getOutputStream();
             final BufferedWriter writer =
                     new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            writer.write(body);
            // Pushes the buffered text into the connection's stream before the resources are
            // closed.
            writer.flush();
        } catch (IOException e) {
            // Write errors are logged and rethrown, so callers of writeBody see them.
            TuscanyLog.d("DdUrNotificationClient", "Exception : " + e.getMessage());
            for (Throwable throwable : e.getSuppressed()) {
                TuscanyLog.d("DdUrNotificationClient", "Suppressed Exception: " + throwable.toString());
            }
            throw e;
        }
    }

    @Override
    public void setHeaders() {
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("userId", payload.getUuid());
        connection.setRequestProperty("Authorization", payload.getAccessToken());
    }
}
