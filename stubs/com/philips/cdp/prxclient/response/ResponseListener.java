// Stands in for the product catalogue client's listener of a request's answer or error.
package com.philips.cdp.prxclient.response;

import com.philips.cdp.prxclient.error.PrxError;

public interface ResponseListener {

    void onResponseSuccess(ResponseData responseData);

    void onResponseError(PrxError prxError);
}
