/*
 * Base for response handlers; BackendRequest calls handleHttpResponseTimeOut on its worker thread
 * and, unless it returns true, delivers onResponse later through its handler.
 */
package com.philips.cdp.ohc.tuscany.backend.communication;

import android.os.Handler;
import android.os.Looper;

import circuitbreaker.CircuitBreakerListener;

public abstract class ResponseCallback {

    private CircuitBreakerListener circuitBreakerListener;

    protected ResponseCallback(CircuitBreakerListener circuitBreakerListener) {
        this.circuitBreakerListener = circuitBreakerListener;
    }

    public abstract void onResponse(int httpResponseCode, String json);

    // A 504 opens the circuit breaker, any other code closes it.
    public boolean handleHttpResponseTimeOut(int httpResponseCode) {
        final boolean isAlreadyTripped = httpResponseCode == 504;

        // The listener call is posted to the main looper, so it runs after this method has
        // returned; a null listener skips it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (circuitBreakerListener != null) {
                if (isAlreadyTripped) {
                    circuitBreakerListener.onCircuitOpened();
                } else {
                    circuitBreakerListener.onCircuitClosed();
                }
            }
        });
        return isAlreadyTripped;
    }
}
