/*
 * Upgrade state that, when entered, starts the update, shows the reconnecting screen and arms a
 * one-minute timeout on the main looper. If no connection arrives within 60 seconds, the
 * reconnect-failed screen is shown. A connection cancels the timer and moves to the reconnect
 * state, and leaving the state cancels both the timer and the upgrade.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import android.os.Handler;
import android.os.Looper;

import app.firmware.FirmwareUpdateController;

public class ReconnectWaitState extends UpgradeState {

    private Runnable timeoutTask;
    private Handler reconnectHandler;

    public ReconnectWaitState(SessionManager2 uiState, UpgradeStateFactory stateFactory,
                              FirmwareUpdateController uploader) {
        super(uiState, stateFactory, uploader);
    }

    private void onReconnectTimeout() {
        controller.showReconnectFailed();
    }

    private void startReconnectTimer() {
        uploader.startUpdate();
        controller.showReconnecting();
        reconnectHandler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onReconnectTimeout();
        reconnectHandler.postDelayed(timeoutTask, 60 * 1000);
    }

    @Override
    public void onEnter() {
        startReconnectTimer();
    }

    @Override
    public void onExit() {
        // The null check covers an exit before onEnter has ever armed the timer.
        if (timeoutTask != null) {
            reconnectHandler.removeCallbacks(timeoutTask);
        }
        stateFactory.cancelUpgrade();
    }

    @Override
    public void onConnected() {
        if (timeoutTask != null) {
            reconnectHandler.removeCallbacks(timeoutTask);
        }
        stateFactory.setState(stateFactory.getReconnectState());
    }
}
