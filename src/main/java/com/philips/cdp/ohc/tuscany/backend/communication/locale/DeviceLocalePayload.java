/*
 * Sends a DeviceLocale as a UTF-8 JSON body, with the session's bearer token and user id as
 * headers and api-version 18.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.locale;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator;
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class DeviceLocalePayload extends RequestPayload {

    private final BackendCommunicator userSession;
    private final DeviceLocale locale;

    public DeviceLocalePayload(BackendCommunicator userSession, HttpURLConnection connection, DeviceLocale locale) {
        super(connection);
        this.userSession = userSession;
        this.locale = locale;
    }

    @Override
    public void writeBody() throws IOException {
        // Try-with-resources closes the writer and then the stream; errors from closing attach as
        // suppressed exceptions, which the catch logs before rethrowing so executeRequest turns
        // the failure into response text.
        try (OutputStream os = connection.getOutputStream();
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8))) {

            // Gson serializes the locale's fields by reflection, so adding a field to DeviceLocale
            // changes the body sent.
            writer.write(new Gson().toJson(locale));
            writer.flush();
        } catch (IOException e) {
            TuscanyLog.d("DeviceLocaleDataSenderClient", "Device locale Exception: " + e.getMessage());
            Throwable[] suppressedExceptions = e.getSuppressed();
            for (Throwable suppressedException : suppressedExceptions) {
                TuscanyLog.d("DeviceLocaleDataSenderClient", "Suppressed Exception: " + suppressedException.toString());
            }
            throw e;
        }
    }

    @Override
    public void setHeaders() {
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // Token and user id are read each time headers are set, so a retry after a token refresh
        // reads them again.
        connection.setRequestProperty("Authorization", userSession.getBearerToken());
        connection.setRequestProperty("subjectId", userSession.getUserId());
        connection.setRequestProperty("api-version", "18");
    }
}
