/*
 * Turns an inflated shop layout into its binding object, and a layout tag back into its layout id.
 * getDataBinder looks the layout id up in layoutIds to get a case number, checks that the root
 * view's tag names the same layout in the form "layout/<name>_0", and builds the matching binding
 * class. getLayoutId runs the other way, from such a tag to the id. The table, the switch cases
 * and both sets of tag strings have to stay in step: a layout added to only some of them is either
 * not bound at all or fails with an exception.
 */
package com.philips.platform.mec;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.mec.databinding.MecItemOrdersRecyclerBindingImpl;

import java.util.ArrayList;
import java.util.List;

import mec.databinding.CartSummaryBindingImpl;
import mec.databinding.CatalogItemBinding;
import mec.databinding.CollectionPointsBindingImpl;
import mec.databinding.MecCancelOrderBindingImpl;
import mec.databinding.OrderDetailItemBindingImpl;
import mec.databinding.OrderItemsBinding;
import mec.databinding.ProductCatalogHeaderBinding;
import mec.databinding.ProductCatalogItemBindingImpl;
import mec.databinding.ReviewRowBindingImpl;

/**
 * Maps the shop's data-binding layouts to their binding classes. Layouts not listed here are left
 * to the base adapters' mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Values 1 to 10 are local case numbers; SparseIntArray.get returns 0 for a layout this class
     * does not handle.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(10);

    static {
        // Each value needs a case in getDataBinder's switch; for example mec_cancel_order maps to
        // 7, which builds MecCancelOrderBindingImpl, and a value with no case falls through to
        // return null.
        layoutIds.put(R.layout.mec_cart_summary_layout, 1);
        layoutIds.put(R.layout.mec_review_row, 2);
        layoutIds.put(R.layout.mec_product_catalog_item_list, 3);
        layoutIds.put(R.layout.mec_product_catalog_item_grid, 4);
        // Case 5 builds OrderItemsBinding and case 3 builds CatalogItemBinding, so a binding's
        // class name does not always follow its layout's name.
        layoutIds.put(R.layout.mec_item_date_recycler, 5);
        layoutIds.put(R.layout.mec_item_orders_recycler, 6);
        layoutIds.put(R.layout.mec_cancel_order, 7);
        layoutIds.put(R.layout.mec_collection_points, 8);
        layoutIds.put(R.layout.mec_product_catalog_header, 9);
        layoutIds.put(R.layout.mec_item_order_detail_recycler, 10);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new base-adapters mapper is created on each call; nothing is cached here.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout missing from the table gives 0, skips the whole block and ends at the final
        // return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The table has already claimed the layout, so a root view with no tag is treated as
            // an error, not as a null result.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // If the id matches but the tag does not, the call throws
                    // IllegalArgumentException naming the tag it received; every case below
                    // follows the same pattern.
                    if ("layout/mec_cart_summary_layout_0".equals(tag)) {
                        return new CartSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_cart_summary_layout is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/mec_review_row_0".equals(tag)) {
                        return new ReviewRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_review_row is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/mec_product_catalog_item_list_0".equals(tag)) {
                        return new CatalogItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_product_catalog_item_list is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/mec_product_catalog_item_grid_0".equals(tag)) {
                        return new ProductCatalogItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_product_catalog_item_grid is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/mec_item_date_recycler_0".equals(tag)) {
                        return new OrderItemsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_item_date_recycler is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/mec_item_orders_recycler_0".equals(tag)) {
                        return new MecItemOrdersRecyclerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_item_orders_recycler is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/mec_cancel_order_0".equals(tag)) {
                        return new MecCancelOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_cancel_order is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/mec_collection_points_0".equals(tag)) {
                        return new CollectionPointsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_collection_points is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/mec_product_catalog_header_0".equals(tag)) {
                        return new ProductCatalogHeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_product_catalog_header is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/mec_item_order_detail_recycler_0".equals(tag)) {
                        return new OrderDetailItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mec_item_order_detail_recycler is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids outside the table, since every case either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Both branches give null, so no layout here is bound from several root views.
        if (views == null || views.length == 0) {
            return null;
        }
        return null;
    }

    /**
     * Turns a layout tag such as "layout/mec_review_row_0" back into the layout's id; unknown tags
     * give 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Null is checked first because a switch on a null String throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        // Each tag must be the same string getDataBinder compares for that layout; for example
        // "layout/mec_cancel_order_0" gives R.layout.mec_cancel_order, whose table value 7 leads
        // back to that same tag check.
        switch (tag) {
            case "layout/mec_cart_summary_layout_0":
                return R.layout.mec_cart_summary_layout;
            case "layout/mec_review_row_0":
                return R.layout.mec_review_row;
            case "layout/mec_product_catalog_item_list_0":
                return R.layout.mec_product_catalog_item_list;
            case "layout/mec_product_catalog_item_grid_0":
                return R.layout.mec_product_catalog_item_grid;
            case "layout/mec_item_date_recycler_0":
                return R.layout.mec_item_date_recycler;
            case "layout/mec_item_orders_recycler_0":
                return R.layout.mec_item_orders_recycler;
            case "layout/mec_cancel_order_0":
                return R.layout.mec_cancel_order;
            case "layout/mec_collection_points_0":
                return R.layout.mec_collection_points;
            case "layout/mec_product_catalog_header_0":
                return R.layout.mec_product_catalog_header;
            case "layout/mec_item_order_detail_recycler_0":
                return R.layout.mec_item_order_detail_recycler;
            default:
                return 0;
        }
    }

    /**
     * Only the catch-all id 0 has a name; this module declares no binding variables of its own.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Any nonzero id gives null.
        return localId == 0 ? "_all" : null;
    }
}
