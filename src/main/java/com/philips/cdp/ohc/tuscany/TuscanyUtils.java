/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.philips.cdp.ohc.tuscany;

public final class TuscanyUtils {
}
