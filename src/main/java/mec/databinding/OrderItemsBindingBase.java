package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.mec.common.ItemClickListener;
import com.philips.platform.uid.view.widget.Label;

import mec.R;
import orders.DateItem;

/**
 * Abstract binding for R.layout.mec_item_date_recycler, one date of the order history: the date
 * label and the list of that date's orders. It takes the date item and the listener that the
 * order rows report taps to.
 */
public abstract class OrderItemsBindingBase extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final Label label;
    public final LinearLayout header;
    protected ItemClickListener listener;
    protected DateItem dateItem;

    protected OrderItemsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, Label label, LinearLayout header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.label = label;
        this.header = header;
    }

    public static OrderItemsBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OrderItemsBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (OrderItemsBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.mec_item_date_recycler, root, attachToRoot, component);
    }

    public abstract void setListener(ItemClickListener listener);

    public abstract void setViewModel(DateItem viewModel);
}
