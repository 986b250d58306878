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
}
