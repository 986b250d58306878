/*
 * Fills one order-detail row from an ECSItem. setItem sets the item bit and asks for a rebind.
 * When the item bit or the full-rebind bit is set, executeBindings derives the title, the quantity
 * line and the image url and writes them through binding adapters. The title falls back to the ctn
 * when the item has no title.
 */
package mec.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;
import com.philips.platform.ecs.microService.model.cart.ECSItem;
import com.philips.platform.uid.view.widget.Label;

import adapters.BindingAdapters;
import mec.BindingIds;

/**
 * The order-detail row's binding: the item's image, its title, and its quantity with the price
 * charged for one.
 */
public class OrderDetailItemBindingImpl extends OrderDetailItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final RelativeLayout rootLayout;
    private final Label quantityLabel;
    // 0x1: item changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public OrderDetailItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slots: root 0, image 1, title 2, quantity and price 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private OrderDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (NetworkImageView) bindings[1], (Label) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.quantityLabel = (Label) bindings[3];
        // Clears the tags that mapBindings read, now that the views are held in fields.
        this.rootLayout.setTag(null);
        this.image.setTag(null);
        this.label.setTag(null);
        this.quantityLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(ECSItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BindingIds.item == variableId) {
            setItem((ECSItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Does nothing unless the item changed or everything was invalidated; the initial -1 has
        // both bits set, so the first pass always binds.
        if ((dirtyFlags & 0x3L) == 0) return;
        ECSItem item = mItem;
        String title = item == null ? null : item.getTitle() != null ? item.getTitle() : item.getCtn();
        String price = item == null || item.getPrice() == null ? null : item.getPrice().getFormattedValue();
        // Example: a quantity of 2 and a formatted price of "10.00" give "2 × 10.00". A null
        // quantity counts as 1, a null price leaves "2 × ", and a null item leaves the line empty.
        String quantity = item == null ? "" : (item.getQuantity() == null ? 1 : item.getQuantity()) + " × " + (price == null ? "" : price);
        // A null item or a null title with a null ctn writes an empty string rather than null.
        BindingAdapters.setText(this.label, title == null ? "" : title);
        BindingAdapters.setText(this.quantityLabel, quantity);
        // A null item passes a null url to the image loader.
        imageloading.BindingAdapters.loadImageUrl(this.image, item == null ? null : item.getImage());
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
