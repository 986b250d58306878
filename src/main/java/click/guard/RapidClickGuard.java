package click.guard;

import android.os.SystemClock;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

/**
 * Helper to check if a click is too close to the previous one. (rapid click)
 */
class RapidClickGuard {

    private long lastClickTime = 0;
    private static final long delayThresholdMs = 1000;

    boolean isRapidClick() {
        return checkRapidClick();
    }

    boolean checkRapidClick() {
        boolean rapidClickDetected;
        // A click within 1000 ms of the last accepted click is rejected and does not move the
        // timer, so the window always counts from the last accepted click.
        if (SystemClock.elapsedRealtime() - lastClickTime < delayThresholdMs) {
            TuscanyLog.i("OnSingleItemClickListener", "rapid click detected");
            rapidClickDetected = true;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
            rapidClickDetected = false;
        }
        return rapidClickDetected;
    }
}
