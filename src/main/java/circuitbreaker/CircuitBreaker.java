package circuitbreaker;

import android.content.Context;
import android.os.SystemClock;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

/**
 * Stops backend uploads after the backend timed out. open() and trip() open the circuit; it counts
 * as closed again once RETRY_INTERVAL_MS has passed, or when close() or reset() is called.
 */
public class CircuitBreaker {
    private static final long RETRY_INTERVAL_MS = 5 * 60 * 1000L;

    private boolean opened;
    private long openedAt;
    private OnCircuitBreakListener onCircuitBreakListener;

    /** Told each time the circuit opens, with the time in ms after which uploads may run again. */
    public interface OnCircuitBreakListener {
        void onCircuitBreak(long delayToUploadData);
    }

    public CircuitBreaker(Context context) {
    }

    public void setOnCircuitBreakListener(OnCircuitBreakListener onCircuitBreakListener) {
        this.onCircuitBreakListener = onCircuitBreakListener;
    }

    public synchronized void open() {
        opened = true;
        openedAt = SystemClock.elapsedRealtime();
        if (onCircuitBreakListener != null) {
            onCircuitBreakListener.onCircuitBreak(RETRY_INTERVAL_MS);
        }
    }

    public void trip() {
        open();
    }

    public synchronized void close() {
        opened = false;
    }

    public void reset() {
        close();
    }

    public synchronized boolean isClosed() {
        if (opened && SystemClock.elapsedRealtime() - openedAt >= RETRY_INTERVAL_MS) {
            opened = false;
        }
        return !opened;
    }

    public boolean isOpen() {
        return !isClosed();
    }

    /**
     * A call was not made because the circuit is open.
     */
    public void onCallBlocked() {
        TuscanyLog.d("CircuitBreakManager", "Call blocked, circuit open");
    }
}
