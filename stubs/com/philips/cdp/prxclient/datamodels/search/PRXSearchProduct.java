// Stands in for the product catalogue's search hit: a product in a locale.
package com.philips.cdp.prxclient.datamodels.search;

import android.os.Parcel;
import android.os.Parcelable;

public class PRXSearchProduct implements Parcelable {

    private String ctn;
    private String locale;
    private String productTitle;
    private String imageURL;

    public PRXSearchProduct() {
    }

    public PRXSearchProduct(String ctn, String locale, String productTitle, String imageURL) {
        this.ctn = ctn;
        this.locale = locale;
        this.productTitle = productTitle;
        this.imageURL = imageURL;
    }

    protected PRXSearchProduct(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getCtn() {
        return ctn;
    }

    public void setCtn(String ctn) {
        this.ctn = ctn;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ctn);
        dest.writeString(locale);
        dest.writeString(productTitle);
        dest.writeString(imageURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PRXSearchProduct> CREATOR = new Creator<PRXSearchProduct>() {
        @Override
        public PRXSearchProduct createFromParcel(Parcel in) {
            return new PRXSearchProduct(in);
        }

        @Override
        public PRXSearchProduct[] newArray(int size) {
            return new PRXSearchProduct[size];
        }
    };
}
