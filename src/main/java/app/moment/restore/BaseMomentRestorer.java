package app.moment.restore;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.philips.cdp.ohc.tuscany.backend.communication.DataRestoreManager;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.moment.restorestate.RestoreState;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.net.HttpURLConnection;

/**
 * One step of the moment restore run by DataRestoreManager. A step fetches the moments of its type
 * with the response callback, which parses the body into the step's response class and hands it to
 * onMomentsResponse. A step that is done moves the manager to the next step.
 */
public abstract class BaseMomentRestorer {

    protected final Context mContext;
    protected final DataRestoreManager communicator;
    private final Class<?> responseClass;

    /**
     * Passed to the backend fetch calls. A 504 opens the manager's circuit breaker and stops the
     * step; any other failure reports the restore as failed.
     */
    protected final ResponseCallback restorer;

    protected BaseMomentRestorer(final Context context,
                                 final DataRestoreManager dataRestoreManager,
                                 final Class<?> responseClass) {
        this.mContext = context;
        this.communicator = dataRestoreManager;
        this.responseClass = responseClass;
        this.restorer = new ResponseCallback(dataRestoreManager) {
            @Override
            public void onResponse(int httpResponseCode, String json) {
                onRestoreResponse(httpResponseCode, json);
            }
        };
    }

    public Context getContext() {
        return mContext;
    }

    public DataRestoreManager getDataRestoreManage() {
        return communicator;
    }

    /**
     * The callback that the fetch calls answer to, parsing into this step's response type.
     */
    public ResponseCallback getResponseType() {
        return restorer;
    }

    public abstract RestoreState getRestoreState();

    private void onRestoreResponse(int httpResponseCode, String json) {
        if (restorer.handleHttpResponseTimeOut(httpResponseCode)) {
            return;
        }
        if (httpResponseCode != HttpURLConnection.HTTP_OK) {
            TuscanyLog.d("DataRestoreManager", getClass().getSimpleName() + " failed: " + httpResponseCode);
            communicator.onRestoreFailed();
            return;
        }
        final Object response;
        try {
            response = new Gson().fromJson(json, responseClass);
        } catch (JsonSyntaxException e) {
            communicator.onRestoreFailed();
            return;
        }
        if (response == null) {
            onEmptyResponse();
            return;
        }
        onMomentsResponse(response);
    }

    /**
     * Starts the step. By default it asks the backend with startRestore.
     */
    public void queryDatabase() {
        startRestore();
    }

    /**
     * Fetches this step's moments from the backend.
     */
    public void startRestore() {
    }

    /**
     * Called with the parsed response. By default it goes to processResponse.
     */
    protected void onMomentsResponse(Object response) {
        processResponse(response);
    }

    public void processResponse(Object response) {
    }

    public void processNextMoment() {
    }

    /**
     * The backend holds no moments of this type: go on as if all were stored.
     */
    protected void onEmptyResponse() {
        onNoMoreMoments();
    }

    /**
     * All moments of this type are stored: go on with the next step.
     */
    public void onNoMoreMoments() {
        restoreFromServer();
    }

    /**
     * Moves the manager to the next step and starts it.
     */
    public void restoreFromServer() {
    }

    /**
     * Ends the whole restore at this step.
     */
    protected void notifyRestoreFinished() {
        communicator.onRestoreComplete();
    }

    public void onStopped() {
    }
}
