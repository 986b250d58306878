/*
 * Abstract binding holder for the cart summary row. It keeps final references to the row's
 * container, inner layout and two labels, plus the bound price item that a subclass reads when it
 * writes the views. Both inflate methods build the view tree from the cart summary layout, and the
 * caller then hands data in through setPrice.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.philips.platform.uid.view.widget.Label;

import cart.CartSummaryItem;
import mec.R;

public abstract class CartSummaryBinding extends ViewDataBinding {

    public final LinearLayout cartLayout;
    public final Label titleLabel;
    public final Label valueLabel;
    public final RelativeLayout containerLayout;
    /**
     * Holds the item last passed to setPrice; a null item leaves both labels empty in the
     * subclass's binding pass.
     */
    protected CartSummaryItem mPrice;

    protected CartSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout cartLayout, Label titleLabel, Label valueLabel, RelativeLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cartLayout = cartLayout;
        this.titleLabel = titleLabel;
        this.valueLabel = valueLabel;
        this.containerLayout = containerLayout;
    }

    public static CartSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CartSummaryBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attach false returns a detached root that the caller must add to a
        // hierarchy itself.
        return (CartSummaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_cart_summary_layout, null, false, component);
    }

    public abstract void setPrice(CartSummaryItem model);
}
