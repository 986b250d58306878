package firmware.upgrade;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The screen side of the firmware update flow: the upgrade states drive it, and the update screen
 * implements it. The flow calls of the states are expressed through the screen's own calls.
 */
public interface FlowController {

    void setUiEventHandler(UpgradeView firmwareUpdateUiEventHandler);

    void onDeployStart();

    void dismissFirmwareDialog();

    void showUpdatePrompt();

    void showLowBatteryDialog(Function0<Unit> lowBatteryDismissListener);

    void enableUpdateButton();

    void disableUpdateButton();

    byte[] readFirmwareBytes();

    void onDownloadProgress(int progress);

    void initUiOnViewCreated();

    void showNoHandFoundNotification();

    void startUpdate(Function0<Unit> completeClickListener);

    void startDownloadDialog();

    void onUpdateFailed(String errorCode);

    default void loadUpToDateFirmwareContent() {
    }

    /**
     * The handle is connected: the update can be started.
     */
    default void startFlow() {
        enableUpdateButton();
    }

    /**
     * The handle is gone or the app went to the background: the update cannot be started.
     */
    default void stopFlow() {
        disableUpdateButton();
    }

    default void addListener(UpgradeView listener) {
        setUiEventHandler(listener);
    }

    default void startInitFlow() {
        showUpdatePrompt();
    }

    default void showUpgradeStart() {
        startDownloadDialog();
    }

    /**
     * Shows the completed update; a null listener does nothing when the dialog is closed.
     */
    default void showUpgradeComplete(Function0<Unit> completeClickListener) {
        startUpdate(completeClickListener != null ? completeClickListener : () -> Unit.INSTANCE);
    }

    default void startUpdateFlow() {
        startDownloadDialog();
    }

    default void showReconnecting() {
        onDeployStart();
        startDownloadDialog();
    }

    default void showReconnectFailed() {
        showNoHandFoundNotification();
    }

    default void showDisconnectedScreen() {
        showNoHandFoundNotification();
    }

    default void hideProgress() {
        dismissFirmwareDialog();
    }

    default void setProgress(int percent) {
        onDownloadProgress(percent);
    }

    default byte[] loadFirmwareData() {
        return readFirmwareBytes();
    }

    default void showError(String errorCode) {
        onUpdateFailed(errorCode);
    }

    /**
     * Shown when the battery is too low for the update; a null listener does nothing on dismiss.
     */
    default void showUpdateRequired(Function0<Unit> onDismiss) {
        showLowBatteryDialog(onDismiss != null ? onDismiss : () -> Unit.INSTANCE);
    }
}
