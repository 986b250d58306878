/*
 * Works through a list of user settings moments one at a time, calling the backend client's
 * fetchMomentByKey with each guid and a callback. startDeleting resets the shared index and starts
 * the chain, each callback moves it on, and once the index passes the end the listener's
 * onFinished runs. Calling startDeleting again resets the index to zero.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import android.content.Context;

import circuitbreaker.CircuitBreakerListener;
import app.elvivik.support.AppCacheHelper;
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.List;

public class UserSettingsMomentDeleter implements CircuitBreakerListener {
    private List<Moments> moments;
    private DeleteListener listener;
    /**
     * Position of the next moment to request; it is advanced before the request goes out, so by
     * the time a response arrives it already points past that moment.
     */
    private int index;

    private Context context;

    public interface DeleteListener {
        void onFinished();
    }

    public UserSettingsMomentDeleter(Context context, List<Moments> usermoments, DeleteListener listener) {
        this.context = context;
        this.moments = usermoments;
        this.listener = listener;
        index = 0;
    }

    private void deleteMoment(Moments moment) {
        // The callback captures this moment so its guid can be logged if the response is not 204.
        AppCacheHelper.getBackendClient(context).fetchMomentByKey(createDeleteCallback(moment), moment.getGuid());
        TuscanyLog.d("Backend", "Deleting UserSettingsMoment for guid:" + moment.getGuid());
    }

    // Moments are deleted one at a time; each response triggers the next deletion.
    private void deleteNext() {
        if (moments.size() > index) {
            // With three moments the calls use indices 0, 1 and 2; the fourth call sees size 3 not
            // greater than index 3 and finishes.
            deleteMoment(moments.get(index++));

        } else {
            notifyFinished();
        }
    }

    private ResponseCallback createDeleteCallback(final Moments moment) {
        // The deleter itself is passed to the callback's constructor.
        return new ResponseCallback(this) {

            @Override
            public void onResponse(final int statusCode, final String response) {
                // A failure is only logged and the chain continues, so one failed moment does not
                // stop the rest.
                if (statusCode != 204) {
                    TuscanyLog.d("Backend", "UserSettingsMoment deletion failed for guid:" + moment.getGuid());
                }
                deleteNext();
            }

        };
    }

    private void notifyFinished() {
        // The listener may be null, in which case finishing is silent.
        if(listener != null) {
            listener.onFinished();
        }
    }

    public void startDeleting() {
        // A null or empty list finishes at once without contacting the backend client.
        if (moments == null || moments.isEmpty()) {
            notifyFinished();
            return;
        }
        index = 0;
        deleteNext();
    }

    @Override
    public void onCircuitOpened() {
        TuscanyLog.d("CircuitBreakManager", "User settings delete helper openCircuitBreaker");
        // Opening the shared circuit breaker is followed by an immediate onFinished, without
        // waiting for the remaining moments.
        AppCacheHelper.getBackendClient(context).getCircuitBreaker().open();
        notifyFinished();
    }

    @Override
    public void onCircuitClosed() {
        AppCacheHelper.getBackendClient(context).getCircuitBreaker().close();
    }

}
