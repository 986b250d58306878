package com.philips.cdp.prodreg.constants;

/**
 * Where a product stands in its registration.
 */
public enum RegistrationState {
    PENDING,
    REGISTERING,
    REGISTERED,
    FAILED
}
