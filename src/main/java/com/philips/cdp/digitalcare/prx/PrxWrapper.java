/*
 * Fetches the catalogue summary for the CTN held in the view-product-details model of
 * DigitalCareConfigManager and passes it to the listener. executeProductDetailsRequests checks its
 * inputs, picks the sector and catalog, and sends a summary request for that single CTN. The early
 * exit, the success callback and the error callback each end in sendResult. sendResult adds four
 * empty lists beside the product, so the listener only ever gets real content in its first
 * argument.
 */
package com.philips.cdp.digitalcare.prx;

import android.content.Context;

import com.philips.cdp.digitalcare.DigitalCareConfigManager;
import com.philips.cdp.digitalcare.listeners.PrxProductDetailsViewListener;
import com.philips.cdp.digitalcare.productdetails.model.ViewProductDetailsModel;
import com.philips.cdp.digitalcare.productdetails.moredetails.ConsumerCareFeatureItem;
import com.philips.cdp.digitalcare.productselectiontype.ProductModelSelectionType;
import com.philips.cdp.digitalcare.util.DigiCareLogger;
import com.philips.cdp.prxclient.PRXDependencies;
import com.philips.cdp.prxclient.PrxConstants;
import com.philips.cdp.prxclient.RequestManager;
import com.philips.cdp.prxclient.datamodels.Disclaimer.Disclaimer;
import com.philips.cdp.prxclient.datamodels.assets.Asset;
import com.philips.cdp.prxclient.datamodels.specification.CsChapterItem;
import com.philips.cdp.prxclient.datamodels.summary.Data;
import com.philips.cdp.prxclient.datamodels.summary.PRXSummaryListResponse;
import com.philips.cdp.prxclient.error.PrxError;
import com.philips.cdp.prxclient.request.ProductSummaryListRequest;
import com.philips.cdp.prxclient.response.ResponseData;
import com.philips.cdp.prxclient.response.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the product catalogue for the summary of the selected product and hands it to the listener.
 * A failed request or an unknown product gives a null product.
 */
public class PrxWrapper {

    /**
     * Used both as the log tag and as the last argument of the summary request.
     */
    private static final String TAG = "PrxWrapper";

    private final Context mContext;
    /**
     * Each run of executeProductDetailsRequests reaches it through sendResult once, either at once
     * or from one of the two request callbacks.
     */
    private final PrxProductDetailsViewListener mListener;

    public PrxWrapper(Context context, PrxProductDetailsViewListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void executeProductDetailsRequests() {
        final DigitalCareConfigManager configManager = DigitalCareConfigManager.getInstance();
        final ViewProductDetailsModel model = configManager.getViewProductDetailsData();
        // A missing model gives a null CTN, which takes the same early exit as a missing context,
        // so no request is built in either case.
        final String ctn = model != null ? model.getCtnName() : null;
        if (ctn == null || mContext == null) {
            sendResult(null);
            return;
        }
        // B2C and CARE hold only when no selection type is configured; otherwise both values are
        // taken from it together.
        PrxConstants.Sector sector = PrxConstants.Sector.B2C;
        PrxConstants.Catalog catalog = PrxConstants.Catalog.CARE;
        final ProductModelSelectionType selectionType = configManager.getProductModelSelectionType();
        if (selectionType != null) {
            sector = selectionType.mSector;
            catalog = selectionType.mCatalog;
        }
        // A new manager is made on every call, and init runs before executeRequest to hand it the
        // context and the app infra instance.
        final RequestManager requestManager = new RequestManager();
        requestManager.init(new PRXDependencies(mContext, configManager.getAppInfraInstance(), "dcc"));
        // The list holds exactly one CTN, so the response is read for one product only.
        requestManager.executeRequest(new ProductSummaryListRequest(Collections.singletonList(ctn), sector, catalog, TAG),
                new ResponseListener() {
                    @Override
                    public void onResponseSuccess(ResponseData responseData) {
                        Data data = null;
                        // A response of another type, a null list or an empty list leaves data
                        // null, which the listener sees exactly as it sees a failed request.
                        if (responseData instanceof PRXSummaryListResponse) {
                            final List<Data> products = ((PRXSummaryListResponse) responseData).getData();
                            if (products != null && !products.isEmpty()) {
                                data = products.get(0);
                            }
                        }
                        sendResult(data);
                    }

                    @Override
                    public void onResponseError(PrxError prxError) {
                        // Only the log keeps the error's description; the listener gets null with
                        // no reason attached.
                        DigiCareLogger.e(TAG, "Product details request failed: " + prxError.getDescription());
                        sendResult(null);
                    }
                });
    }

    /**
     * The four lists are new and empty on each call, so the listener never gets null for them and
     * can change them without affecting another call.
     */
    private void sendResult(Data data) {
        mListener.onResponseReceived(data, new ArrayList<Disclaimer>(), new ArrayList<CsChapterItem>(),
                new ArrayList<ConsumerCareFeatureItem>(), new ArrayList<Asset>());
    }
}
