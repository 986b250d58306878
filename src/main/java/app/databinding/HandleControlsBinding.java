/*
 * Data-binding class for a handle-controls settings layout: it hands its 22 mapped child views to
 * a superclass and keeps the root LinearLayout itself. Construction runs mapBindings over the root
 * with the static id-to-slot table, then passes the resulting array slots to the superclass
 * constructor. It then tags the root with this binding and marks the binding dirty. The dirty-flag
 * field, guarded by the object's lock, is what hasPendingBindings reads and executeBindings
 * resets; no variables or observable fields feed it, so a rebind only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class HandleControlsBinding extends HcSettingBinding  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view resource id to its slot in the array that mapBindings fills. Slot 0 is left
     * for the root, so the ids use slots 1 to 22 and the array needs 23 entries.
     */
    private static final SparseIntArray viewIdIndex = new SparseIntArray();
    static {
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_no_connection_status, 1);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_intensity_title, 2);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tabLayout, 3);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_intensity_desc, 4);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.overlay_intensity, 5);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_mode_title, 6);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.lyt_mode_select, 7);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_mode, 8);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.img_mode_selection_arrow, 9);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_duration_title, 10);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_duration_desc, 11);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_adaptive_intensity_title, 12);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_adaptive_intensity_desc, 13);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_how_it_work_intensity, 14);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.switch_adaptive_intensity, 15);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.overlay_adaptive_intensity, 16);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_scrubbing_feedback_title, 17);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_scrubbing_feedback_desc, 18);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.tv_how_it_work_scrubbing, 19);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.switch_scrubbing_feedback, 20);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.overlay_scrubbing_feedback, 21);
        viewIdIndex.put(com.philips.ohc.sonicpro.R.id.overlay_disconnected, 22);
    }
    // views
    private final LinearLayout rootLayout;

    public HandleControlsBinding(DataBindingComponent bindingComponent, View rootView) {
        // The count 23 is one more than the highest slot in viewIdIndex; a smaller count would
        // leave no room for slot 22.
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 23, includes, viewIdIndex));
    }
    private HandleControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable local fields. The slots go in the order of the superclass
        // constructor's parameters, not in slot order, so slot 9 comes first, then 7, then 16.
        // Each cast throws ClassCastException if the layout holds a different view type at that
        // id.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
                , (androidx.cardview.widget.CardView) bindings[7]
                , (com.philips.cdp.ohc.tuscany.handle_controls.ui.StatusOverlay) bindings[16]
                , (android.view.View) bindings[22]
                , (com.philips.cdp.ohc.tuscany.handle_controls.ui.StatusOverlay) bindings[5]
                , (com.philips.cdp.ohc.tuscany.handle_controls.ui.StatusOverlay) bindings[21]
                , (com.philips.cdp.ohc.tuscany.views.Switch) bindings[15]
                , (com.philips.cdp.ohc.tuscany.views.Switch) bindings[20]
                , (com.philips.cdp.ohc.tuscany.handle_controls.ui.IntensityTab) bindings[3]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[13]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[12]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[11]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[10]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[14]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[19]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[4]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[2]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[8]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[6]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[1]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[18]
                , (com.philips.cdp.ohc.tuscany.views.Label) bindings[17]
        );
        // Slot 0 of the mapped array holds the root view, so the root is taken from there rather
        // than from the root parameter.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's view tag now that mapping is done.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind as soon as construction finishes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; any non-zero value counts as a pending binding.
                dirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind never happens while the lock
        // is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports any variable id as handled and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Always returns false: with zero observable fields registered, no field change can trigger a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind step; hasPendingBindings then returns false
            // until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
