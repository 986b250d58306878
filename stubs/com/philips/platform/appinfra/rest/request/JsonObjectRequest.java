// Stands in for the app infrastructure's JSON REST request: Volley's JsonObjectRequest with headers, form body and token.
package com.philips.platform.appinfra.rest.request;

import com.android.volley.Response;
import com.philips.platform.appinfra.rest.TokenProviderInterface;

import org.json.JSONObject;

import java.util.Map;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonObjectRequest {
    private final Map<String, String> header;
    private final Map<String, String> params;
    private final TokenProviderInterface tokenProvider;
    private final boolean formBody;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> header, Map<String, String> params,
                             TokenProviderInterface tokenProvider) {
        super(method, url, jsonRequest, listener, errorListener);
        this.header = header;
        this.params = params;
        this.tokenProvider = tokenProvider;
        this.formBody = jsonRequest == null && params != null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return RequestHeaders.headers(header, tokenProvider);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return formBody ? "application/x-www-form-urlencoded; charset=UTF-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        return formBody ? RequestHeaders.formBody(params) : super.getBody();
    }
}
