/*
 * Contract the upgrade states use to reach each other: the getters return the state objects,
 * setState switches the current one, and states call finish or cancelUpgrade when they are left.
 */
package firmware.upgrade;

public interface UpgradeStateFactory {
    void finish();

    UpgradeState getIdleState();

    UpgradeState getInitState();

    UpgradeState getDeviceCheckState();

    UpgradeState getReconnectState();

    UpgradeState getBackgroundFailureState();

    UpgradeState getBackgroundSuccessState();

    UpgradeState getForegroundState();

    UpgradeState getCompletedState();

    UpgradeState getTimeoutState();

    void cancelUpgrade();

    void setState(UpgradeState state);

}
