/*
 * Moves handle events off the thread that reports them and onto the handler's thread before the
 * wrapped listener sees them. Each event method captures its arguments in final parameters, posts
 * a lambda that calls the same method on the delegate, and returns without waiting, so the
 * delegate's work never blocks the caller. The handler's queue is first in, first out, so events
 * posted from one thread reach the delegate in posting order, and a state change keeps its place
 * among the time or pressure values sent around it. Nothing is filtered or merged here.
 */
package app.brushing2;

import android.os.Handler;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets;

import app.brushing.sync.PressureReading;

/**
 * Hands every handle event on to the wrapped listener on the given handler's thread, in the order
 * the events arrive.
 */
class MainThreadBrushCallbacks implements HandleEventListener {

    /**
     * Set once in the constructor with no null checks: a null delegate fails only when a posted
     * lambda runs on the handler's thread, while a null handler fails at once in the caller's post
     * call.
     */
    private final HandleEventListener delegate;
    private final Handler handler;

    MainThreadBrushCallbacks(HandleEventListener delegate, Handler handler) {
        this.delegate = delegate;
        this.handler = handler;
    }

    @Override
    public void onRoutineNumberChanged(final int routineNumber) {
        handler.post(() -> delegate.onRoutineNumberChanged(routineNumber));
    }

    @Override
    public void onIntensityChanged(final int intensity) {
        handler.post(() -> delegate.onIntensityChanged(intensity));
    }

    @Override
    public void onHandleStateChanged(final HandleState state) {
        handler.post(() -> delegate.onHandleStateChanged(state));
    }

    @Override
    public void onSessionIdChanged(final int sessionId) {
        handler.post(() -> delegate.onSessionIdChanged(sessionId));
    }

    @Override
    public void onRoutineLengthChanged(final int routineLength) {
        handler.post(() -> delegate.onRoutineLengthChanged(routineLength));
    }

    @Override
    public void onBrushingTimeChanged(final int brushingTime) {
        handler.post(() -> delegate.onBrushingTimeChanged(brushingTime));
    }

    @Override
    public void onPressureLevelChanged(final int pressure) {
        handler.post(() -> delegate.onPressureLevelChanged(pressure));
    }

    @Override
    public void onHandleConnected() {
        handler.post(() -> delegate.onHandleConnected());
    }

    @Override
    public void onStart() {
        handler.post(() -> delegate.onStart());
    }

    @Override
    public void onImuUnlocked() {
        handler.post(() -> delegate.onImuUnlocked());
    }

    @Override
    public void onOfflineStoreComplete() {
        handler.post(() -> delegate.onOfflineStoreComplete());
    }

    @Override
    public void onPrepare() {
        handler.post(() -> delegate.onPrepare());
    }

    @Override
    public void onStop() {
        handler.post(() -> delegate.onStop());
    }

    @Override
    public void onReset() {
        handler.post(() -> delegate.onReset());
    }

    /**
     * Queued behind every event already posted, so the delegate sees the disconnection only after
     * the events that came before it.
     */
    @Override
    public void onHandleDisconnected() {
        handler.post(() -> delegate.onHandleDisconnected());
    }

    @Override
    public void onRawSensorPackets(final RawSensorPackets handle1) {
        handler.post(() -> delegate.onRawSensorPackets(handle1));
    }

    @Override
    public void onPressureChanged(final PressureReading position) {
        handler.post(() -> delegate.onPressureChanged(position));
    }

    @Override
    public void onFirmwareUpgradeAvailable() {
        handler.post(() -> delegate.onFirmwareUpgradeAvailable());
    }

    @Override
    public void onInvalidCharger() {
        handler.post(() -> delegate.onInvalidCharger());
    }
}
