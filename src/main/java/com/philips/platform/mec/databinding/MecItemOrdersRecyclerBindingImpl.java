/*
 * Builds the order row's binding from an inflated view and keeps its three variables. mapBindings
 * fills three slots: the root at 0, and the views whose ids sViewsWithIds maps to 1 and 2.
 * setVariable routes a variable id to the typed setter, and each setter stores the value and
 * notifies property observers. executeBindings writes nothing to the views and only clears the
 * dirty flags.
 */
package com.philips.platform.mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.mec.common.ItemClickListener;
import com.philips.platform.mec.model.MECOrder;
import com.philips.platform.uid.view.widget.Button;

import mec.BindingIds;
import mec.ResourceIds;
import orderlist.OrdersItemState;

/**
 * The order row's binding. Its views carry ids but no binding expressions (the row's holder sets
 * them up), so the three variables are only held for the holder to read back.
 */
public class MecItemOrdersRecyclerBindingImpl extends MecItemOrdersRecyclerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers are the bindings indexes the private constructor casts: 1 to
        // RecyclerView and 2 to Button, with slot 0 holding the root.
        sViewsWithIds.put(ResourceIds.mec_order_products_list, 1);
        sViewsWithIds.put(ResourceIds.mec_order_cancel_button, 2);
    }

    private final LinearLayout rootLayout;
    /**
     * -1 marks every flag dirty before the first pass; invalidateAll in the constructor then
     * narrows it to bit 0, and hasPendingBindings reports true until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public MecItemOrdersRecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MecItemOrdersRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (Button) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag string the mapper matched; setRootTag then links the root view to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOrder(MECOrder order) {
        this.order = order;
        notifyPropertyChanged(BindingIds.order);
    }

    @Override
    public void setFilter(OrdersItemState filter) {
        this.filter = filter;
        notifyPropertyChanged(BindingIds.filter);
    }

    @Override
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        notifyPropertyChanged(BindingIds.itemClickListener);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds.order == variableId) {
            setOrder((MECOrder) variable);
        } else if (BindingIds.filter == variableId) {
            setFilter((OrdersItemState) variable);
        } else if (BindingIds.itemClickListener == variableId) {
            setItemClickListener((ItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
