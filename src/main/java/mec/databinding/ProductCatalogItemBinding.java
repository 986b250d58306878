/*
 * Declares the grid catalog item's views and its two inputs, a CatalogItemViewModel and a ctn
 * string. A generated subclass implements the abstract setters, and the getters return the stored
 * values. inflate creates the binding for R.layout.mec_product_catalog_item_grid through the data
 * binding framework, without a parent.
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

/**
 * Abstract binding for the grid form of a catalog item. Like the list form it takes an item and a
 * ctn, each set on its own; the grid form also has a reviews block that is shown per row.
 */
public abstract class ProductCatalogItemBinding extends ViewDataBinding {

    public final FrameLayout frameLayout;
    public final RatingBar ratingBar;
    public final Label titleLabel;
    public final Label priceLabel;
    public final Label ctnLabel;
    public final LinearLayout reviewsLayout;
    public final Label productNameLabel;
    public final Label reviewCountLabel;
    public final Label discountLabel;
    public final NetworkImageView image;
    public final RelativeLayout priceLayout;
    public final RelativeLayout rootLayout;
    public final View verticalDivider;
    /**
     * Both fields are written only by the subclass's setters and are null until those setters are
     * called.
     */
    protected CatalogItemViewModel item;
    protected String ctn;

    protected ProductCatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout, RatingBar ratingBar, Label titleLabel, Label priceLabel, Label ctnLabel, LinearLayout reviewsLayout, Label productNameLabel, Label reviewCountLabel, Label discountLabel, NetworkImageView image, RelativeLayout priceLayout, RelativeLayout rootLayout, View verticalDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.ratingBar = ratingBar;
        this.titleLabel = titleLabel;
        this.priceLabel = priceLabel;
        this.ctnLabel = ctnLabel;
        this.reviewsLayout = reviewsLayout;
        this.productNameLabel = productNameLabel;
        this.reviewCountLabel = reviewCountLabel;
        this.discountLabel = discountLabel;
        this.image = image;
        this.priceLayout = priceLayout;
        this.rootLayout = rootLayout;
        this.verticalDivider = verticalDivider;
    }

    public static ProductCatalogItemBinding inflate(LayoutInflater inflater) {
        // Uses whatever default component is set on DataBindingUtil, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProductCatalogItemBinding inflate(LayoutInflater inflater, Object component) {
        // The layout is inflated with no parent and is not attached, so the adapter's caller must
        // add the root to a view group. The cast assumes that the framework's binding for this
        // layout extends this class.
        return (ProductCatalogItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_product_catalog_item_grid, null, false, component);
    }

    public CatalogItemViewModel getItem() {
        return item;
    }

    public String getCtn() {
        return ctn;
    }

    /**
     * Each setter is separate, so an item and its ctn can be updated independently.
     */
    public abstract void setItem(CatalogItemViewModel item);

    public abstract void setCtn(String ctn);
}
