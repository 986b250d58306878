package com.philips.cdp.prodreg.register;

import android.content.Context;

import com.philips.cdp.prodreg.launcher.PRUiHelper;
import com.philips.cdp.prodreg.listener.SearchPrxProductListener;
import com.philips.cdp.prxclient.PRXDependencies;
import com.philips.cdp.prxclient.PrxConstants;
import com.philips.cdp.prxclient.RequestManager;
import com.philips.cdp.prxclient.datamodels.search.PRXSearchResponseData;
import com.philips.cdp.prxclient.error.PrxError;
import com.philips.cdp.prxclient.request.PRXSearchRequest;
import com.philips.cdp.prxclient.response.ResponseData;
import com.philips.cdp.prxclient.response.ResponseListener;

import java.io.Serializable;

/**
 * A product to register: its CTN in a sector and catalog, with what the user gives for it
 * (serial number, purchase date as yyyy-MM-dd, a friendly name) and whether a confirmation mail
 * is sent.
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ctn;
    private final PrxConstants.Sector sector;
    private final PrxConstants.Catalog catalog;
    private String serialNumber;
    private String purchaseDate;
    private String friendlyName;
    private boolean sendEmail;

    public Product(String ctn, PrxConstants.Sector sector, PrxConstants.Catalog catalog) {
        this.ctn = ctn;
        this.sector = sector;
        this.catalog = catalog;
    }

    public String getCtn() {
        return ctn;
    }

    public void setCtn(String ctn) {
        this.ctn = ctn;
    }

    public PrxConstants.Sector getSector() {
        return sector;
    }

    public PrxConstants.Catalog getCatalog() {
        return catalog;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void sendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public boolean getEmail() {
        return sendEmail;
    }

    /**
     * Searches the product catalogue for this product's CTN (a scanned barcode) in its sector and
     * catalog, master locale included. The answer, or the error with its status code, goes to the
     * listener.
     */
    public void searchBarcode(Context context, final SearchPrxProductListener listener) {
        final RequestManager requestManager = new RequestManager();
        requestManager.init(new PRXDependencies(context, PRUiHelper.getInstance().getAppInfraInstance(), "prg"));
        requestManager.executeRequest(new PRXSearchRequest(sector, catalog, ctn, true), new ResponseListener() {
            @Override
            public void onResponseSuccess(ResponseData responseData) {
                listener.onSearchinPrxResponse((PRXSearchResponseData) responseData);
            }

            @Override
            public void onResponseError(PrxError prxError) {
                listener.onErrorResponse(prxError != null ? prxError.getDescription() : null,
                        prxError != null ? prxError.getStatusCode() : -1);
            }
        });
    }
}
