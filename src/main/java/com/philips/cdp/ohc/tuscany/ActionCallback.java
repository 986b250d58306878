/*
 * Callback with one no-argument method, execute(), so a lambda can implement it.
 */
package com.philips.cdp.ohc.tuscany;

public interface ActionCallback {
    void execute();

}
