package firmware.upgrade;

import app.brushing2.SessionManager2;

import app.firmware.FirmwareUpdateController;

/**
 * The upload flag is not cleared and no analytics are tracked on entry. The inherited handlers
 * still react to finish, failure, progress and handle-state events.
 */
public class SilentUploadState extends UploadProgressState {
    public SilentUploadState(SessionManager2 uiState, UpgradeStateFactory stateFactory,
                             FirmwareUpdateController uploader) {
        super(uiState, stateFactory, uploader);
    }

    @Override
    public void onEnter() {
        // Intentionally does not start the upload or show any UI on enter
    }
}
