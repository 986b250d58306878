package firmware.upgrade;

/**
 * Events of the upgrade screen that the upgrade flow reacts to. canProceed reports whether the
 * update may be started now.
 */
public interface UpgradeView {
    void onResume();
    void onSuccess();
    boolean onBackPressed();
    void onCancel();
    void onBackground();
    void onForeground();
    boolean canProceed();

    /**
     * The user starts the update.
     */
    default void startUpdate() {
        onSuccess();
    }

    default void cancelUpdate() {
        onCancel();
    }

    /**
     * The flow keeps running while the screen is paused.
     */
    default void onPause() {
    }

    /**
     * The screen is gone: the current step of the flow is left.
     */
    default void onDestroy() {
        onBackground();
    }
}
