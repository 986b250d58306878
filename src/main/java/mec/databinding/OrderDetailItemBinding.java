/*
 * Abstract binding holder for an order detail list row. It keeps a network image view and a label
 * plus the bound ECSItem. inflate builds the row from its layout without a parent, and a subclass
 * implements setItem to store the item and fill the views.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.platform.ecs.microService.model.cart.ECSItem;
import com.philips.platform.uid.view.widget.Label;

import mec.R;

public abstract class OrderDetailItemBinding extends ViewDataBinding {

    public final NetworkImageView image;
    public final Label label;
    /**
     * Holds the item last passed to setItem, for the subclass's binding pass.
     */
    protected ECSItem mItem;

    protected OrderDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount, NetworkImageView image, Label label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.label = label;
    }

    public static OrderDetailItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OrderDetailItemBinding inflate(LayoutInflater inflater, Object component) {
        // The root comes back unattached, so the list adapter that inflates it must place it.
        return (OrderDetailItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_item_order_detail_recycler, null, false, component);
    }

    public abstract void setItem(ECSItem model);
}
