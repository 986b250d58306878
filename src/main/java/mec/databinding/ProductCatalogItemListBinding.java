/*
 * Abstract binding holder for the list variant of the product catalog row, built from the catalog
 * list layout. It keeps final references to eleven views, from the frame and rating bar to the
 * labels, image and root. It also holds the bound view model and ctn string, which getItem and
 * getCtn expose. Both inflate methods return a root not attached to any parent. A subclass
 * implements setItem and setCtn to store the values and fill the views.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.platform.mec.screens.catalog.CatalogItemViewModel;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;

import mec.R;

public abstract class ProductCatalogItemListBinding extends ViewDataBinding {

    public final FrameLayout frameLayout;
    public final RatingBar ratingBar;
    public final Label titleLabel;
    public final Label priceLabel;
    public final Label ctnLabel;
    public final LinearLayout containerLayout;
    public final Label productNameLabel;
    public final Label reviewCountLabel;
    public final Label discountLabel;
    public final NetworkImageView image;
    public final RelativeLayout rootLayout;
    /**
     * Whatever setItem last stored; getItem returns it as is.
     */
    protected CatalogItemViewModel mItem;
    /**
     * Ctn string from setCtn, kept apart from the view model and read back through getCtn.
     */
    protected String mCtn;

    protected ProductCatalogItemListBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout, RatingBar ratingBar, Label titleLabel, Label priceLabel, Label ctnLabel, LinearLayout containerLayout, Label productNameLabel, Label reviewCountLabel, Label discountLabel, NetworkImageView image, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.ratingBar = ratingBar;
        this.titleLabel = titleLabel;
        this.priceLabel = priceLabel;
        this.ctnLabel = ctnLabel;
        this.containerLayout = containerLayout;
        this.productNameLabel = productNameLabel;
        this.reviewCountLabel = reviewCountLabel;
        this.discountLabel = discountLabel;
        this.image = image;
        this.rootLayout = rootLayout;
    }

    public static ProductCatalogItemListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProductCatalogItemListBinding inflate(LayoutInflater inflater, Object component) {
        // The cast relies on the layout producing this binding type; inflateInternal builds it
        // with no parent and no attachment.
        return (ProductCatalogItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_product_catalog_item_list, null, false, component);
    }

    public CatalogItemViewModel getItem() {
        // Returns the stored reference directly, so a caller sees later setItem changes only by
        // calling again.
        return mItem;
    }

    public String getCtn() {
        return mCtn;
    }

    public abstract void setItem(CatalogItemViewModel model);

    public abstract void setCtn(String model);
}
