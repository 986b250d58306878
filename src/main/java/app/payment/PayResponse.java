/*
 * Reads a payment result out of an Android Bundle, adding three string fields to what the base
 * response parses.
 */
package app.payment;

import android.os.Bundle;

import response.BaseResponse;

public class PayResponse extends BaseResponse {
	public String prepayId;
	public String returnKey;
	public String extData;


	public PayResponse(Bundle data) {
		fromBundle(data);
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// Any key absent from the bundle leaves its field null.
		prepayId = bundle.getString("_wxapi_payresp_prepayid");
		returnKey = bundle.getString("_wxapi_payresp_returnkey");
		extData = bundle.getString("_wxapi_payresp_extdata");
	}
}
