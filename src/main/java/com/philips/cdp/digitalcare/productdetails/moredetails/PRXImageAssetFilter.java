/*
 * Filters a product's asset list down to the entries to display. An asset is kept when its type is
 * one of five known codes, or else when its extension is mp4 in any case; kept assets stay in
 * input order. The result is a new Assets object, so the input is left unchanged.
 */
package com.philips.cdp.digitalcare.productdetails.moredetails;

import com.philips.cdp.prxclient.datamodels.assets.Asset;
import com.philips.cdp.prxclient.datamodels.assets.Assets;

import java.util.ArrayList;

public class PRXImageAssetFilter {

    private boolean isExtensionOfTypeSupportedVideo( Asset asset) {
        if (asset.getExtension() == null) {
            return false;
        }
        return asset.getExtension().equalsIgnoreCase("mp4");
    }

    private int getAssetType( Asset asset) {

        // The numbers only separate known codes from -1; a null type throws NullPointerException,
        // because a String switch calls hashCode.
        switch (asset.getType()) {
            case "RTP":
                return 1;
            case "APP":
                return 2;
            case "DPP":
                return 3;
            case "MI1":
                return 4;
            case "PID":
                return 5;
            default:
                break;
        }

        return -1;
    }

    public Assets getRequiredValidAssets( Assets object) {
        Assets assetsFiltered = new Assets();
        ArrayList<Asset> assetFiltered = new ArrayList<>();

        for ( com.philips.cdp.prxclient.datamodels.assets.Asset asset : object.getAsset()) {
            if (getAssetType(asset) != -1) {
                assetFiltered.add(asset);
            } else if (isExtensionOfTypeSupportedVideo(asset)) {
                assetFiltered.add(asset);
            }

            // The same list is set on every pass, so with an empty input setAsset is never called
            // and the result keeps its default asset list.
            assetsFiltered.setAsset(assetFiltered);
        }

        return assetsFiltered;
    }
}
