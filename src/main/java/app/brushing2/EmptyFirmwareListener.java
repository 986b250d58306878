/*
 * FirmwareListener whose six callbacks do nothing; onResult ignores its flag.
 */
package app.brushing2;

public class EmptyFirmwareListener implements FirmwareListener {
    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(boolean value) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDismiss() {

    }
}
