package com.philips.cdp.digitalcare.productdetails.moredetails.bazaarvoice;

import android.app.Activity;

import com.bazaarvoice.bvandroidsdk.BulkRatingsResponse;
import com.bazaarvoice.bvandroidsdk.ConversationsException;
import com.philips.cdp.digitalcare.util.DigiCareLogger;

/**
 * Asks the ratings service for the rating statistics of one product and hands the answer to the
 * listener. No ratings service is set up for this build, so every request ends in the failure
 * callback.
 */
public class BazaarVoiceApiCall {

    private static final String TAG = "BazaarVoiceApiCall";

    private final Activity mActivity;
    private final ProductBulkRatingsResponseListener mListener;

    public BazaarVoiceApiCall(Activity activity, Object reviewsListener, ProductBulkRatingsResponseListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void getBazaarVoiceRatings(String productCtn) {
        final RatingConversationsDisplayCallback callback = new RatingConversationsDisplayCallback() {
            @Override
            public void onSuccess(BulkRatingsResponse response) {
                mListener.onBazaarVoiceSuccess(response);
            }

            @Override
            public void onFailure(ConversationsException exception) {
                DigiCareLogger.d(TAG, "Ratings of " + productCtn + " not received: " + exception.getMessage());
                mListener.onBazaarVoiceFailure(exception);
            }
        };
        callback.onFailure(new ConversationsException("No ratings service configured"));
    }
}
