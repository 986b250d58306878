package response;

import android.os.Bundle;

/**
 * The part every payment-app response shares: its error code and error text, read from the
 * result bundle the payment app returns. Subclasses read their own fields after these.
 */
public abstract class BaseResponse {
    public int errCode;
    public String errStr;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        errStr = bundle.getString("_wxapi_baseresp_errstr");
    }
}
