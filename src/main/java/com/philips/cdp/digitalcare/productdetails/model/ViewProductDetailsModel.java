package com.philips.cdp.digitalcare.productdetails.model;

/**
 * The product the user chose in consumer care: its code (CTN), name and image URL.
 */
public class ViewProductDetailsModel {

    private String ctnName;

    private String productName;

    private String productImage;

    public String getCtnName() {
        return ctnName;
    }

    public void setCtnName(String ctnName) {
        this.ctnName = ctnName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
