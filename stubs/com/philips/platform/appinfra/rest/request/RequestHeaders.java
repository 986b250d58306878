// Stands in for the app infrastructure's REST request helpers: headers, token and form bodies.
package com.philips.platform.appinfra.rest.request;

import com.philips.platform.appinfra.rest.TokenProviderInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class RequestHeaders {

    private RequestHeaders() {
    }

    static Map<String, String> headers(Map<String, String> header, TokenProviderInterface tokenProvider) {
        Map<String, String> headers = new HashMap<>();
        if (header != null) {
            headers.putAll(header);
        }
        String token = tokenProvider != null ? tokenProvider.getToken() : null;
        if (token != null) {
            headers.put("Authorization", token);
        }
        return headers;
    }

    static byte[] formBody(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() != null ? entry.getValue() : "", "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
