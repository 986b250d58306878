// Stands in for the app infrastructure's string REST request: Volley's StringRequest with headers, form params and token.
package com.philips.platform.appinfra.rest.request;

import com.android.volley.Response;
import com.philips.platform.appinfra.rest.TokenProviderInterface;

import java.util.Map;

public class StringRequest extends com.android.volley.toolbox.StringRequest {
    private final Map<String, String> header;
    private final Map<String, String> params;
    private final TokenProviderInterface tokenProvider;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                         Map<String, String> header, Map<String, String> params, TokenProviderInterface tokenProvider) {
        super(method, url, listener, errorListener);
        this.header = header;
        this.params = params;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public Map<String, String> getHeaders() {
        return RequestHeaders.headers(header, tokenProvider);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
