/*
 * Six callbacks; only onResult carries a value, a boolean.
 */
package app.brushing2;

public interface FirmwareListener {

    void onDismiss();

    void onRetry();

    void onResult(boolean result);

    void onCancel();

    void onFinish();

    void onSkip();

}
