package com.bazaarvoice.bvandroidsdk;

/**
 * Stand-in for the Bazaarvoice SDK's display callback: one result or one failure per request.
 */
public interface ConversationsDisplayCallback<T> {
    void onSuccess(T response);

    void onFailure(ConversationsException exception);
}
