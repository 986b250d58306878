package com.philips.cdp.ohc.utility.datamodel.model;

import android.content.ContentResolver;

/**
 * Runs a queued database task. TaskHandler calls it with the message's list, whose index 0 is
 * this helper, index 1 the caller's callback and index 2 the resolver, and with the task id.
 */
public interface ContainerHelperCallback {

    void onResponse(Object result, int requestId, ContentResolver contentResolver);
}
