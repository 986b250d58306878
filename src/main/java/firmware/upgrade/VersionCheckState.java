/*
 * Upgrade state that, once entered, registers a firmware info listener on the session and handles
 * each reported version on the main thread while the state is active. A received version returns
 * the flow to init, then shows either the upgrade-complete screen with a completed analytics event
 * or an error screen. Leaving the state clears the active flag and calls the factory's finish, and
 * a disconnect goes to idle.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

public class VersionCheckState extends UpgradeState {
    private final String expectedVersion;
    private boolean active;

    public VersionCheckState(SessionManager2 uiState, UpgradeStateFactory stateFactory,
                             String expectedVersion) {
        super(uiState, stateFactory);
        this.expectedVersion = expectedVersion;
    }

    private boolean isVersionExpected(String version) {
        return !version.equals(expectedVersion);
    }

    private void onVersionReceived(String version) {
        // Replies that arrive after onExit are dropped, because the posted task checks the flag on
        // the main thread.
        if (!active) {
            return;
        }
        onFirmwareVersion(version);
    }

    private void postVersionReceived(String version) {
        handler.post(() -> onVersionReceived(version));
    }

    private void requestVersion() {
        session.getBleCallbackAsX().setFirmwareInfoListener(version -> postVersionReceived(version));
    }

    @Override
    public void onFirmwareVersion(String version) {
        stateFactory.setState(stateFactory.getInitState());

        if (isVersionExpected(version)) {
            controller.showUpgradeComplete(null);
            UpgradeAnalytics.trackSpecialEvent("firmwareUpgradeCompleted");
        } else {
            controller.showError("failToCheckUpgradeSuccess");
        }
    }

    @Override
    public void onEnter() {
        active = true;
        requestVersion();
    }

    @Override
    public void onExit() {
        active = false;
        stateFactory.finish();
    }

    @Override
    public void onDisconnected() {
        stateFactory.setState(stateFactory.getIdleState());
    }
}
