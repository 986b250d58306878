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

    private ResourceIds() {
    }
}
