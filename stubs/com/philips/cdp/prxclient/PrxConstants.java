// Stands in for the product catalogue client's constants: sectors, catalogs and product statuses.
package com.philips.cdp.prxclient;

public class PrxConstants {

    public enum Sector {
        B2C
    }

    public enum Catalog {
        CARE,
        CONSUMER,
        SHOPPUB
    }

    public enum Status {
        NORMAL,
        NEW
    }
}
