package com.philips.cdp.ohc.tuscany.productconfigutil;

/**
 * Receives the URL found by service discovery, or the default URL; the URL may be null.
 */
public interface ServiceDiscoveryUrlListener {
    void onUrlReceived(String url);
}
