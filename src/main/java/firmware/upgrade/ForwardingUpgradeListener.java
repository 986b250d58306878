/*
 * Passes every FirmwareUpdateUiListener callback unchanged to a replaceable delegate, so the
 * object that receives firmware update events can be swapped at run time through setDelegate.
 */
package firmware.upgrade;

import app.firmware.FirmwareUpdateUiListener;

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState;

public class ForwardingUpgradeListener implements FirmwareUpdateUiListener {
    /**
     * Each callback dereferences this without a null check, so it must be set before any event
     * arrives; every event reaches whichever delegate is set at the time of the call.
     */
    private FirmwareUpdateUiListener delegate;

    @Override
    public void onUploadedVersionState(String s, boolean b) {
        delegate.onUploadedVersionState(s, b);
    }

    @Override
    public void onDeployFinished() {
        delegate.onDeployFinished();
    }
    @Override
    public void onUploadFinished() {
        delegate.onUploadFinished();
    }
    @Override
    public void onUploadFailed(String message) {
        delegate.onUploadFailed(message);
    }
    @Override
    public void onDeployFailed(String message) {
        delegate.onDeployFailed(message);
    }
    @Override
    public void onProgress(float progress) {
        delegate.onProgress(progress);
    }
    @Override
    public void onHandleStateChanged(HandleState state) {
        delegate.onHandleStateChanged(state);
    }
    @Override
    public void onUploadedVersion(String version, boolean readSuccess) {
        delegate.onUploadedVersion(version, readSuccess);
    }
    @Override
    public void onConnectionChanged(boolean connected) {
        delegate.onConnectionChanged(connected);
    }
    @Override
    public void onFirmwareVersion(String version) {
        delegate.onFirmwareVersion(version);
    }

    /**
     * Events after this call go to the new delegate; nothing is buffered or replayed.
     */
    public void setDelegate(FirmwareUpdateUiListener delegate) {
        this.delegate = delegate;
    }
}
