/*
 * A base for communicators that stores data and state listeners and passes events on to them.
 * Subclasses call the notify methods when data arrives or their state changes.
 */
package com.philips.connectivity.condor.core.communication;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.philips.connectivity.condor.core.util.Observable;

import com.philips.connectivity.condor.core.communication.DataListener;

public abstract class AbstractCommunicator implements Communicator {
    /**
     * Copy-on-write sets let listeners be added or removed while a notify loop is running without
     * a ConcurrentModificationException, and a listener added twice is kept only once.
     */
    protected final Set<DataListener> dataListeners = new CopyOnWriteArraySet<>();
    protected final Set<Observable.Listener<Communicator>> stateListeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(final DataListener dataChangeListener) {
        dataListeners.add(dataChangeListener);
    }

    @Override
    public void removeListener(final DataListener dataChangeListener) {
        dataListeners.remove(dataChangeListener);
    }

    protected void notifyStateChanged() {
        for (final Observable.Listener<Communicator> stateListener : stateListeners) {
            stateListener.onChanged(this);
        }
    }

    protected void notifyDataReceived(final String path, final byte[] bytes) {
        for (final DataListener listener : dataListeners) {
            // Every listener receives the same byte array instance.
            listener.onDataReceived(path, bytes);
        }
    }
}
