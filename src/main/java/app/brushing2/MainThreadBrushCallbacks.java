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

    private final HandleEventListener delegate;
    private final Handler handler;

    MainThreadBrushCallbacks(HandleEventListener delegate, Handler handler) {
        this.delegate = delegate;
        this.handler = handler;
    }

    @Override
    public void onHandleModeChanged(final int mode) {
        handler.post(() -> delegate.onHandleModeChanged(mode));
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
    public void onSessionIdChanged(final int value) {
        handler.post(() -> delegate.onSessionIdChanged(value));
    }

    @Override
    public void onBatteryLevelChanged(final int level) {
        handler.post(() -> delegate.onBatteryLevelChanged(level));
    }

    @Override
    public void onElviVikCountChanged(final int count) {
        handler.post(() -> delegate.onElviVikCountChanged(count));
    }

    @Override
    public void onPressureLevelChanged(final int pressure) {
        handler.post(() -> delegate.onPressureLevelChanged(pressure));
    }

    @Override
    public void onTimeout() {
        handler.post(() -> delegate.onTimeout());
    }

    @Override
    public void onConnected() {
        handler.post(() -> delegate.onConnected());
    }

    @Override
    public void onStart() {
        handler.post(() -> delegate.onStart());
    }

    @Override
    public void onStop() {
        handler.post(() -> delegate.onStop());
    }

    @Override
    public void onReset() {
        handler.post(() -> delegate.onReset());
    }

    @Override
    public void onDisconnected() {
        handler.post(() -> delegate.onDisconnected());
    }

    @Override
    public void onRawSensorPackets(final RawSensorPackets handle1) {
        handler.post(() -> delegate.onRawSensorPackets(handle1));
    }

    @Override
    public void onDeviceReady() {
        handler.post(() -> delegate.onDeviceReady());
    }

    @Override
    public void onPressure(final PressureReading position) {
        handler.post(() -> delegate.onPressure(position));
    }

    @Override
    public void onFirmwareUpdateStarted() {
        handler.post(() -> delegate.onFirmwareUpdateStarted());
    }
}
