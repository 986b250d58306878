package com.philips.cdp.digitalcare.listeners;

import com.philips.cdp.digitalcare.productdetails.moredetails.ConsumerCareFeatureItem;
import com.philips.cdp.prxclient.datamodels.Disclaimer.Disclaimer;
import com.philips.cdp.prxclient.datamodels.assets.Asset;
import com.philips.cdp.prxclient.datamodels.specification.CsChapterItem;
import com.philips.cdp.prxclient.datamodels.summary.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the product details gathered for the product screen; a null product means none was
 * found.
 */
public interface PrxProductDetailsViewListener {
    void onResponseReceived(Data mProductDetails, List<Disclaimer> disclaimerList, List<CsChapterItem> csChapterItemList,
                            ArrayList<ConsumerCareFeatureItem> consumerCareFeatureItems, List<Asset> mAssets);
}
