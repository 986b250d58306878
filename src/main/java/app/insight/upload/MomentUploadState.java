/*
 * Base for upload stages driven by a DataUploadManager: it keeps the context and the manager,
 * forwards circuit-breaker open and close events to the manager, and leaves startUpload and
 * finishUpload to subclasses. The package-private helpers hand guid parsing, server version lookup
 * and debug toasts to MomentUtil so every subclass shares them.
 */
package app.insight.upload;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil;

import circuitbreaker.CircuitBreakerListener;

import io.reactivex.rxjava3.core.Observable;

public abstract class MomentUploadState implements CircuitBreakerListener {
    Context context;
    DataUploadManager backend;

    protected MomentUploadState(Context context, DataUploadManager backend) {
        this.context = context;
        this.backend = backend;
    }

    @Override
    public void onCircuitOpened() {
        backend.onCircuitOpened();
    }

    @Override
    public void onCircuitClosed() {
        backend.onCircuitClosed();
    }

    public abstract void startUpload();

    /**
     * Implementations either pick the manager's next uploader or report that the whole upload is
     * finished.
     */
    public abstract void finishUpload();

    String parseGuid(String header) {
        return MomentUtil.Companion.parseGuid(header);
    }

    Observable<String> getMomentByGuid(Context context, DataUploadManager backend, String guid) {
        return MomentUtil.Companion.fetchVersionObservable(context, backend, guid);
    }

    public void logWarning(String message) {
        MomentUtil.Companion.postEventDebugToast(message);
    }
}
