/*
 * Maps the collection-points layout's eleven id'd views into slots and hands them to the base
 * binding. It rebinds the list whenever the state, the listener or the whole binding is
 * invalidated. Each setter sets a dirty bit and requests a rebind; executeBindings takes and
 * clears those bits under the lock, then calls bindAdapter only once both variables are set.
 */
package mec.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.BaseState;
import app.checkout.CollectionPointsViewModel;
import com.philips.platform.mec.common.ItemClickListener;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.InputValidationLayout;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.Switch;
import com.philips.platform.uid.view.widget.ValidationEditText;

import mec.BindingIds;
import mec.R;

/**
 * The collection-points screen's binding: the points of the bound state go to the list through
 * CollectionPointsViewModel.bindAdapter, with the bound click listener; the header is the view
 * group the screen shows its progress bar in.
 */
public class CollectionPointsBindingImpl extends CollectionPointsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to a slot. Slot 0 is the root, so the ids start at 1 and mapBindings
     * needs 12 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toggle, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.primaryButton, 3);
        sViewsWithIds.put(R.id.secondaryButton, 4);
        sViewsWithIds.put(R.id.pointsList, 5);
        sViewsWithIds.put(R.id.emailInput, 6);
        sViewsWithIds.put(R.id.inputLayout, 7);
        sViewsWithIds.put(R.id.pointsHeader, 8);
        sViewsWithIds.put(R.id.titleLabel, 9);
        sViewsWithIds.put(R.id.subtitleLabel, 10);
        sViewsWithIds.put(R.id.rootLayout, 11);
    }

    /**
     * Bit 0x1 is the view model, 0x2 the listener and 0x4 a full rebind. The field starts with
     * every bit set, and the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public CollectionPointsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CollectionPointsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 is not cast to a view like the others; it is wrapped in a HeaderBinding, so the
        // base class receives a binding whose container is that view group.
        super(bindingComponent, root, 0, (Switch) bindings[1], (LinearLayout) bindings[2], (Button) bindings[3],
                (Button) bindings[4], (RecyclerView) bindings[5], (ValidationEditText) bindings[6],
                (InputValidationLayout) bindings[7], new HeaderBinding(bindingComponent, (ViewGroup) bindings[8]),
                (Label) bindings[9], (Label) bindings[10], (RelativeLayout) bindings[11]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(BaseState viewModel) {
        this.mViewModel = viewModel;
        // Flags are changed under the same lock that executeBindings uses to read and clear them,
        // so a bit set by another thread is not lost.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        requestRebind();
    }

    @Override
    public void setItemClickListener(ItemClickListener itemClick) {
        this.mItemClickListener = itemClick;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.itemClickListener);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((BaseState) variable);
        } else if (BindingIds.itemClickListener == variableId) {
            setItemClickListener((ItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observables are registered, so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before binding so that a setter called during binding sets a
            // new bit for the next pass rather than being wiped.
            mDirtyFlags = 0;
        }
        // A state without a listener to report taps to binds no list.
        if ((dirtyFlags & 0x7L) != 0 && mViewModel != null && mItemClickListener != null) {
            CollectionPointsViewModel.bindAdapter(pointsList, mViewModel, mItemClickListener);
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
            // Assigns rather than ORs, because the 0x4 bit alone already passes the 0x7 mask in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /** The screen's header, a view group with no bindings of its own. */
    private static final class HeaderBinding extends IncludedLayoutBinding {
        /**
         * The same view group is passed as both root and container, with no local fields.
         */
        HeaderBinding(DataBindingComponent bindingComponent, ViewGroup container) {
            super(bindingComponent, container, 0, container);
        }

        @Override
        public boolean setVariable(int variableId, Object variable) {
            return false;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        @Override
        protected void executeBindings() {
        }

        @Override
        public boolean hasPendingBindings() {
            return false;
        }

        @Override
        public void invalidateAll() {
        }
    }
}
