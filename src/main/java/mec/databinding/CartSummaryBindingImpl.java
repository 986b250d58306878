/*
 * Fills the cart summary row's title and value labels from a CartSummaryItem. The constructor
 * locates the four layout views, clears their binding tags and schedules a full rebind. setPrice
 * and setVariable store the item, set a dirty bit under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits and, when the price bit or the full-rebind bit
 * is set, writes both labels, using empty text for any null part.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.platform.uid.view.widget.Label;

import adapters.BindingAdapters;
import cart.CartSummaryItem;
import mec.BindingIds;
import mec.ResourceIds;

public class CartSummaryBindingImpl extends CartSummaryBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without a binding tag are found by id through this table; only the price layout is
     * listed, and it lands in binding slot 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.mecPriceLayout, 3);
    }

    // 0x1: price changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public CartSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four binding slots: 0 is the container, 1 the value label, 2 the title label and 3 the
        // row layout, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CartSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (Label) bindings[2]
                , (Label) bindings[1]
                , (RelativeLayout) bindings[0]
        );
        this.titleLabel.setTag(null);
        this.valueLabel.setTag(null);
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass writes both labels even if setPrice is never
        // called.
        invalidateAll();
    }

    @Override
    public void setPrice(CartSummaryItem price) {
        this.mPrice = price;
        synchronized (this) {
            // Flags are changed and read under the same lock, so a bit set here while
            // executeBindings runs is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.price);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns false for any other id, which tells the caller the variable does not belong to
        // this layout.
        if (BindingIds.price == variableId) {
            setPrice((CartSummaryItem) variable);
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear happen in one locked step; a setPrice after this point marks the
            // flags dirty again instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CartSummaryItem priceItem = mPrice;
        String titleText = null;
        boolean valueMissing = false;
        String value;
        String title;
        boolean titleMissing;

        // The 0x3 mask covers both the price bit and the full-rebind bit; with neither set, no
        // label is touched.
        if ((dirtyFlags & 0x3L) != 0) {

            if (priceItem != null) {
                value = priceItem.getValue();
                title = priceItem.getTitle();
            } else {
                title = null;
                value = null;
            }
            valueMissing = value == null;
            titleMissing = title == null;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= valueMissing ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= titleMissing ? 0x20L : 0x10L;
            }
        } else {
            title = null;
            value = null;
            titleMissing = false;
        }
        String valueText;
        if ((dirtyFlags & 0x3L) != 0) {
            // Nulls become empty text: an item with title Total and a null value shows Total and
            // an empty value label, and a null item empties both labels.
            titleText = titleMissing ? "" : title;
            valueText = valueMissing ? "" : value;
        } else {
            valueText = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setText(this.titleLabel, titleText);
            BindingAdapters.setText(this.valueLabel, valueText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: the full-rebind bit alone already passes every 0x3 test,
            // so earlier pending bits need not be kept.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
