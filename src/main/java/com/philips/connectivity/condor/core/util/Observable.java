package com.philips.connectivity.condor.core.util;

/**
 * Something whose state changes are reported to listeners, such as a communicator whose
 * connection state changes.
 */
public interface Observable<T> {

    interface Listener<T> {
        void onChanged(T observable);
    }
}
