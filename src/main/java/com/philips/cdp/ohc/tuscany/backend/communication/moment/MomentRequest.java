/*
 * Base payload for moment requests. setHeaders sends a JSON content type plus the session's bearer
 * token, user id and data version, and writeBody writes whatever getBody returns to the connection
 * as UTF-8. Subclasses change only getBody for the body text or writeBody to skip writing.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment;

import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class MomentRequest extends RequestPayload {

    private final BackendCommunicator session;

    public MomentRequest(BackendCommunicator session, HttpURLConnection connection) {
        super(connection);
        this.session = session;
    }

    @Override
    public void writeBody() throws IOException {
        // Try-with-resources closes the writer and then the stream; exceptions thrown while
        // closing are attached to the main exception as suppressed, which is why the catch logs
        // them separately.
        try (OutputStream out = connection.getOutputStream(); BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            writer.write(getBody());
            writer.flush();
        } catch (IOException e) {
            TuscanyLog.d("CreateMomentClient", "Exception : " + e.getMessage());
            Throwable[] suppressed = e.getSuppressed();
            for (Throwable throwable : suppressed) {
                TuscanyLog.d("CreateMomentClient", "Suppressed Exception: " + throwable.toString());
            }
            // Rethrown after logging so the caller still sees the write failure.
            throw e;
        }
    }

    /**
     * Subclasses that send a body override this; GetMomentRequest avoids it by not writing at all.
     */
    protected String getBody() {
        return null;
    }

    @Override
    public void setHeaders() {
        connection.setRequestProperty("Content-Type", "application/json");
        // Header values are read from the session each time setHeaders runs, so they reflect its
        // state at that moment.
        connection.setRequestProperty("Authorization", session.getBearerToken());
        connection.setRequestProperty("subjectId", session.getUserId());
        connection.setRequestProperty("api-version", session.getDataVersion());
    }
}
