package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.ohc.sonicpro.R;

public class BottomSheetBindingImpl extends BottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1 (all bits set), so s() reports pending work even before the constructor calls
     * u(), which then sets it to 1.
     */
    private long mDirtyFlags_insetId = -1L;

    static {
        sIncludes = null;
        // Maps child ids to slots in the bindings array. Slot 0 is the root, so these slots must
        // stay unique and within 1 to 9 to fit the 10 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header1, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.img_connection_status, 3);
        sViewsWithIds.put(R.id.tv_connection_status, 4);
        sViewsWithIds.put(R.id.img_battery_status, 5);
        sViewsWithIds.put(R.id.tv_battery_level, 6);
        sViewsWithIds.put(R.id.collapseContainer, 7);
        sViewsWithIds.put(R.id.btn_arrow_expand, 8);
        sViewsWithIds.put(R.id.btn_done, 9);
    }

    public BottomSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 10 covers the root at slot 0 plus the nine ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BottomSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot assigned in sViewsWithIds, for example btn_arrow_expand
        // at 8 going to btnArrowExpand. The root at slot 0 fills titleCl.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[6]
            , (com.philips.cdp.ohc.tuscany.views.Label) bindings[4]
            );
        this.titleCl.setTag(null);
        E(root);
        u();
    }

    @Override
    public boolean s() {
        synchronized(this) {
                return mDirtyFlags_insetId != 0;
        }
    }
    @Override
    public void u() {
        // Setting the flags under the lock before A() runs means a concurrent s() already sees
        // pending work.
        synchronized(this) {
            mDirtyFlags_insetId = 1L;
        }
        A();
    }
    @Override
    protected void k() {
        // The lock is needed because a plain long write is not guaranteed atomic in Java; s()
        // could otherwise read a half-written value.
        synchronized(this) {
            mDirtyFlags_insetId = 0;
        }
    }

}
