package firmware.upgrade;

/**
 * Display contract for the upgrade screen. isVisible reports whether it is currently shown.
 */
public interface UpgradeView {
    void show();
    void hide();
    void showProgress();
    void showComplete();
    void showError();
    boolean isVisible();

    /** Whether the update may go ahead now. */
    boolean canProceed();

    void startUpdate();

    void cancelUpdate();

    void onResume();

    void onPause();

    void onDestroy();
}
