package com.bazaarvoice.bvandroidsdk;

/**
 * Stand-in for the Bazaarvoice SDK's request failure.
 */
public class ConversationsException extends Exception {
    public ConversationsException(String message) {
        super(message);
    }
}
