/*
 * Declares the order row's binding: the two views found by id, the three variables, and the
 * inflate entry points. inflate returns whatever binding the registered mapper builds for
 * R.layout.mec_item_orders_recycler, and DataBinderMapperImpl's case 6 makes that a
 * MecItemOrdersRecyclerBindingImpl. The subclass owns the setters, and the getters read the fields
 * those setters write.
 */
package com.philips.platform.mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.mec.common.ItemClickListener;
import com.philips.platform.mec.model.MECOrder;
import com.philips.platform.uid.view.widget.Button;

import mec.R;
import orderlist.OrdersItemState;

/**
 * Abstract binding for R.layout.mec_item_orders_recycler, one order of the order history: the list
 * of its products and a cancel button. It takes the order, the row's state and the listener.
 */
public abstract class MecItemOrdersRecyclerBinding extends ViewDataBinding {

    /**
     * Taken from the inflated layout once, in the constructor, and never reassigned.
     */
    public final RecyclerView recyclerView;
    public final Button cancelButton;
    /**
     * Null until the matching setter runs; each getter returns whatever was last set.
     */
    protected MECOrder order;
    protected OrdersItemState filter;
    protected ItemClickListener itemClickListener;

    protected MecItemOrdersRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, Button cancelButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.cancelButton = cancelButton;
    }

    /**
     * Uses the app-wide default DataBindingComponent. The cast in the other overload throws
     * ClassCastException if the mapper builds some other binding type for this layout.
     */
    public static MecItemOrdersRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MecItemOrdersRecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (MecItemOrdersRecyclerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mec_item_orders_recycler, root, attachToRoot, component);
    }

    public MECOrder getOrder() {
        return order;
    }

    public OrdersItemState getFilter() {
        return filter;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public abstract void setOrder(MECOrder order);

    public abstract void setFilter(OrdersItemState filter);

    public abstract void setItemClickListener(ItemClickListener itemClickListener);
}
