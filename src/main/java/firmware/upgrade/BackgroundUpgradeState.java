/*
 * Upgrade state that only logs upload failures, and on onBackground switches the flow to the idle
 * state and then hides the progress view.
 */
package firmware.upgrade;

import app.brushing2.SessionManager2;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

public class BackgroundUpgradeState extends UpgradeState {

    public BackgroundUpgradeState(SessionManager2 session, UpgradeStateFactory stateFactory) {
        super(session, stateFactory);
    }

    @Override
    public void onUploadFailed(String message) {
        // Only logged; no state change follows a failure in this state.
        TuscanyLog.i("FirmwareUpgrade", "onUploadFailed Background:"+message);
        // Do nothing here
    }

    @Override
    public void onBackground(){
        TuscanyLog.d("FirmwareUpgrade", "******** onForeground() Progress State");
        stateFactory.setState(stateFactory.getIdleState());
        controller.hideProgress();
    }
}
