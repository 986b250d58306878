package mec;

/**
 * Layout ids of the mec bindings, as their inflate methods read them (R2.&lt;layout&gt;); each is
 * the app's R.layout id of the same name.
 */
public final class R2 {

    public static final int mec_cart_summary_layout = R.layout.mec_cart_summary_layout;

    public static final int mec_catalog_fragment = R.layout.mec_catalog_fragment;

    public static final int mec_product_catalog_item_list = R.layout.mec_product_catalog_item_list;

    public static final int mec_review_row = R.layout.mec_review_row;

    private R2() {
    }
}
