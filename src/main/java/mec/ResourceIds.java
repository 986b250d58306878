/*
 * Gives the mec bindings one class to read view ids from, so each binding refers to ResourceIds
 * rather than to R directly. The class only holds static int constants and cannot be instantiated.
 */
package mec;

/**
 * View ids of the mec layouts as the bindings map them (ResourceIds.&lt;id&gt;); each is the app's
 * R.id of the same name.
 */
public final class ResourceIds {

    public static final int mecPriceLayout = R.id.mecPriceLayout;

    public static final int mec_cons_layout = R.id.mec_cons_layout;

    public static final int mec_pros_layout = R.id.mec_pros_layout;

    public static final int mec_retailerItem_review_submitter = R.id.mec_retailerItem_review_submitter;

    public static final int mec_review_cons_icon = R.id.mec_review_cons_icon;

    public static final int mec_review_pros_icon = R.id.mec_review_pros_icon;

    public static final int frame = R.id.frame;

    public static final int iap_retailerItem_product_layout = R.id.iap_retailerItem_product_layout;

    public static final int price = R.id.price;

    public static final int product_catalog_parent_layout = R.id.product_catalog_parent_layout;

    public static final int verticle_view = R.id.verticle_view;

    /**
     * The cancel-order reference and call ids are the two ids MecCancelOrderBindingImpl maps into
     * its binding slots.
     */
    public static final int mec_cancel_order_call = R.id.mec_cancel_order_call;

    public static final int mec_cancel_order_reference = R.id.mec_cancel_order_reference;

    public static final int mec_order_cancel_button = R.id.mec_order_cancel_button;

    public static final int mec_order_products_list = R.id.mec_order_products_list;

    public static final int tv_time_header = R.id.tv_time_header;

    /**
     * The private constructor keeps this class a pure holder of constants with no instances.
     */
    private ResourceIds() {
    }
}
