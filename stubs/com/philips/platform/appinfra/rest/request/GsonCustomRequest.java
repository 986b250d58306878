// Stands in for the app infrastructure's Gson REST request: a Volley request whose answer Gson turns into the given class.
package com.philips.platform.appinfra.rest.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.philips.platform.appinfra.rest.TokenProviderInterface;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class GsonCustomRequest<T> extends Request<T> {
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    private final Map<String, String> header;
    private final String body;
    private final TokenProviderInterface tokenProvider;
    private final Gson gson = new Gson();

    public GsonCustomRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                             Response.ErrorListener errorListener, Map<String, String> header, String body,
                             TokenProviderInterface tokenProvider, RetryPolicy retryPolicy) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.header = header;
        this.body = body;
        this.tokenProvider = tokenProvider;
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return RequestHeaders.headers(header, tokenProvider);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | IllegalArgumentException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
