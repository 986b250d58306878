package app.brushing2;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;
import com.philips.cdp.ohc.utility.datamodel.model.rawsensorpackets.RawSensorPackets;

import app.brushing.sync.PressureReading;

// Call methods that reflect changes on the device
public interface HandleEventListener {

    /**
     * Each method reports one kind of change coming from the handle. Numeric arguments carry the
     * value reported with that change.
     */
    void onHandleModeChanged(int mode);

    void onIntensityChanged(int intensity);

    void onHandleStateChanged(HandleState state);

    void onSessionIdChanged(int value);

    void onBatteryLevelChanged(int level);

    void onElviVikCountChanged(int count);

    void onPressureLevelChanged(int pressure);

    void onTimeout();

    void onConnected();

    void onStart();

    void onStop();

    void onReset();

    void onDisconnected();

    void onRawSensorPackets(RawSensorPackets handle1);

    void onDeviceReady();

    void onPressure(PressureReading position);

    void onFirmwareUpdateStarted();
}
