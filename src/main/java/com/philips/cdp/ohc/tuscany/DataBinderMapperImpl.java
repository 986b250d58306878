/*
 * Tells Android data binding which binding class to create for three of the app's layouts, and
 * lists the binding mappers of four library modules so their layouts are handled too. A layout
 * resource id is first turned into a small local number through layoutIds, then the root view's
 * tag must match the expected layout tag before a binding is built. getLayoutId runs the reverse,
 * from tag to resource id.
 */
package com.philips.cdp.ohc.tuscany;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.ohc.sonicpro.R;

import app.databinding.BottomSheetBindingImpl;
import app.databinding.HandleControlsBinding;
import app.databinding.IntensityModeBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Capacity 3 matches the three entries added below; the values 1 to 3 are the local numbers
     * used by the switch statements.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(3);


    static {
        layoutIds.put(R.layout.hc_bottom_sheet, 1);
        layoutIds.put(R.layout.hc_setting_exp, 2);
        layoutIds.put(R.layout.hc_settings, 3);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.philips.cdp.product_registration_lib.DataBinderMapperImpl());
        result.add(new com.philips.platform.ecs.DataBinderMapperImpl());
        result.add(new com.philips.platform.mec.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so a layout not in the table skips to
        // return null. Example: R.layout.hc_setting_exp gives 2, and a view tagged
        // "layout/hc_setting_exp_0" becomes a HandleControlsBinding.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root view has no tag is an error, not a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  1: {
                    if ("layout/hc_bottom_sheet_0".equals(tag)) {
                        return new BottomSheetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for hc_bottom_sheet is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/hc_setting_exp_0".equals(tag)) {
                        return new HandleControlsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for hc_setting_exp is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/hc_settings_0".equals(tag)) {
                        return new IntensityModeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for hc_settings is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller this mapper has no binding for the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Every path of this overload returns null or throws, so none of these layouts builds a
        // binding from several root views; the tag check still rejects an untagged first view.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Turns a layout tag such as "layout/hc_settings_0" back into the layout's id; unknown tags
     * give 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/hc_bottom_sheet_0":
                return R.layout.hc_bottom_sheet;
            case "layout/hc_setting_exp_0":
                return R.layout.hc_setting_exp;
            case "layout/hc_settings_0":
                return R.layout.hc_settings;
            default:
                return 0;
        }
    }

    /**
     * Only the catch-all id 0 has a name; this module declares no binding variables of its own.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
