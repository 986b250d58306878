/*
 * Binds a DateItem to one order group: its date goes to a header label, and its item list goes to
 * a RecyclerView together with an ItemClickListener. The constructor locates four views, clears
 * the tags of the bound ones and schedules a full rebind. setViewModel and setListener each set
 * their own dirty bit and request a rebind. executeBindings then refreshes the list on any change,
 * but refreshes the label only when the view model changed or a full rebind is pending.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.mec.common.ItemClickListener;
import com.philips.platform.uid.view.widget.Label;

import java.util.List;

import adapters.BindingAdapters;
import mec.BindingIds;
import mec.ResourceIds;
import orders.DateItem;

public class OrderItemsBinding extends OrderItemsBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The header layout has no binding tag, so it is found by id and placed in slot 3.
        sViewsWithIds.put(ResourceIds.tv_time_header, 3);
    }

    /**
     * Root view from slot 0, kept here only so its tag can be cleared.
     */
    private final RelativeLayout rootLayout;
    // 0x1: view model changed, 0x2: listener changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    public OrderItemsBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, 1 the label, 2 the recycler view and 3 the header layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private OrderItemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[2]
                , (Label) bindings[1]
                , (LinearLayout) bindings[3]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.listener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(DateItem viewModel) {
        // Stored in the inherited field that executeBindings reads.
        this.dateItem = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds.listener == variableId) {
            setListener((ItemClickListener) variable);
        } else if (BindingIds.viewModel == variableId) {
            setViewModel((DateItem) variable);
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
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so setter calls made during the pass set fresh
            // bits for the next pass.
            mDirtyFlags = 0;
        }
        DateItem viewModelTitle = dateItem;
        ItemClickListener viewmodelListener = listener;

        List viewModelSubTitle = null;
        String viewModelDetails = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModelTitle != null) {
                // The item list is read on any change, even a listener-only one, because the list
                // adapter call needs both the list and the listener.
                viewModelSubTitle = viewModelTitle.getItems();
            }
            // The 0x5 mask means view model changed or full rebind; a listener-only change (0x2)
            // leaves the date unread.
            if ((dirtyFlags & 0x5L) != 0) {

                if (viewModelTitle != null) {
                    viewModelDetails = viewModelTitle.getDate();
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: after setListener alone the flags are 0x2, so the recycler view gets the
            // current items with the new listener while the label keeps its text.
            orders.BindingAdapters.setItems(this.recyclerView, viewModelSubTitle, viewmodelListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null DateItem or null date passes null straight to setText; this binding does not
            // replace it with empty text.
            BindingAdapters.setText(this.label, viewModelDetails);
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
            // The full-rebind bit 0x4 passes both the 0x7 and the 0x5 tests, so the list and the
            // label are both refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
