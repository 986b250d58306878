/*
 * Callback with a single method that is invoked once an operation has completed.
 */
package com.philips.cdp.ohc.tuscany.gdpr;

public interface CompletionCallback {
    void onComplete();
}
