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
    void onRoutineNumberChanged(int routineNumber);

    void onIntensityChanged(int intensity);

    void onHandleStateChanged(HandleState state);

    void onSessionIdChanged(int sessionId);

    void onRoutineLengthChanged(int routineLength);

    void onBrushingTimeChanged(int brushingTime);

    void onPressureLevelChanged(int pressure);

    void onHandleConnected();

    /**
     * The handle's IMU is locked.
     */
    void onStart();

    /**
     * The handle's IMU is unlocked again.
     */
    void onImuUnlocked();

    void onOfflineStoreComplete();

    void onPrepare();

    void onStop();

    void onReset();

    void onHandleDisconnected();

    void onRawSensorPackets(RawSensorPackets handle1);

    void onPressureChanged(PressureReading position);

    /**
     * The handle offers a firmware upgrade; the session states do not react to it.
     */
    default void onFirmwareUpgradeAvailable() {
    }

    /**
     * The handle reports an invalid charger; the session states do not react to it.
     */
    default void onInvalidCharger() {
    }
}
