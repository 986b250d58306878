/*
 * Declares a final class that has no fields or methods of its own.
 */
package com.philips.cdp.ohc.tuscany.gdpr;

public final class ConsentConstants {
}
