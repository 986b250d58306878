package com.philips.cdp.ohc.tuscany.mouthgl.loaders;

/**
 * Receives the outcome of an asynchronous step: the result, or null with the error that stopped
 * it.
 */
public interface OnResult<T> {
    void onResult(T result, Throwable throwable);
}
