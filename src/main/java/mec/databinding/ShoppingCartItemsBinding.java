/*
 * Data binding base class for the mec_shopping_cart_items layout. Its views are exposed as final
 * fields, and a cart ECSItem is held in mItem for the concrete subclass's setItem to store and
 * bind. Both inflate methods create the layout with no parent and without attaching it, so the
 * caller must place the returned root view itself.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.philips.platform.ecs.microService.model.cart.ECSItem;
import com.android.volley.toolbox.NetworkImageView;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.RatingBar;
import com.philips.platform.uid.view.widget.ValidationEditText;
import mec.R;

public abstract class ShoppingCartItemsBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final Label titleLabel;
    /**
     * A Volley NetworkImageView, which loads its image from a URL through an ImageLoader.
     */
    public final NetworkImageView productImage;
    public final Label priceLabel;
    public final Label quantityLabel;
    public final Label subtitleLabel;
    public final LinearLayout actionsLayout;
    public final Label statusLabel;
    public final ValidationEditText inputField;
    public final RatingBar ratingBar;
    public final Label discountLabel;
    public final Label totalLabel;
    public final Label footerLabel;
    public final RelativeLayout detailsLayout;
    /**
     * Typed as a plain View, so any view type can fill this slot.
     */
    public final View divider;
    public final RelativeLayout headerLayout;
    public final LinearLayout rootLayout;

    /**
     * Null until a subclass's setItem assigns it.
     */
    protected ECSItem mItem;

    /**
     * Each view is stored in the field at the same position. Only the parameter photo lands in a
     * field with a different name, productImage.
     */
    protected ShoppingCartItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       FrameLayout container, Label titleLabel, NetworkImageView photo,
                                       Label priceLabel, Label quantityLabel, Label subtitleLabel,
                                       LinearLayout actionsLayout, Label statusLabel,
                                       ValidationEditText inputField,
                                       RatingBar ratingBar,
                                       Label discountLabel, Label totalLabel, Label footerLabel,
                                       RelativeLayout detailsLayout,
                                       View divider,
                                       RelativeLayout headerLayout,
                                       LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleLabel = titleLabel;
        this.productImage = photo;
        this.priceLabel = priceLabel;
        this.quantityLabel = quantityLabel;
        this.subtitleLabel = subtitleLabel;
        this.actionsLayout = actionsLayout;
        this.statusLabel = statusLabel;
        this.inputField = inputField;
        this.ratingBar = ratingBar;
        this.discountLabel = discountLabel;
        this.totalLabel = totalLabel;
        this.footerLabel = footerLabel;
        this.detailsLayout = detailsLayout;
        this.divider = divider;
        this.headerLayout = headerLayout;
        this.rootLayout = rootLayout;
    }

    public abstract void setItem(ECSItem item);

    public static ShoppingCartItemsBinding inflate(LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which is null unless one was set for the whole
        // application.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ShoppingCartItemsBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates with a null parent and attachToRoot false. A parent's layout params are
        // therefore not applied, and the caller must add getRoot() to a container. The cast fails
        // if this layout produces a different binding class.
        return (ShoppingCartItemsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_shopping_cart_items, null, false, component);
    }
}
