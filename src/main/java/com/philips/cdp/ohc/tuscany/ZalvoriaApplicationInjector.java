/*
 * Hilt_ZalvoriaApplication casts the root component to this to inject the application.
 */
package com.philips.cdp.ohc.tuscany;

public interface ZalvoriaApplicationInjector {
  void inject(ZalvoriaApplication app);
}
