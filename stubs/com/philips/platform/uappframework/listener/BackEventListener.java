// Stands in for the component framework's listener of a component fragment that handles back itself.
package com.philips.platform.uappframework.listener;

public interface BackEventListener {
    /** Returns true when the back press was consumed. */
    boolean handleBackEvent();
}
