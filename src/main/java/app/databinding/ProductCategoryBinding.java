/*
 * Binds a product-category screen with a RelativeLayout root into typed fields. bind() reuses the
 * root as container and looks up a ListView and a LinearLayout. It wraps the view at R.id.toolbar
 * in a nested ToolbarBinding and passes everything to the private constructor. The first missing
 * view stops the search and is reported by resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class ProductCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind() fills it by casting the root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ListView categoryList;

  /**
   * Holds a nested binding for the toolbar view rather than the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  @NonNull
  public final LinearLayout shopToolbarLayout;

  private ProductCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ListView categoryList,
      @NonNull ToolbarBinding toolbarBinding, @NonNull LinearLayout shopToolbarLayout) {
    this.rootView = rootView;
    this.container = container;
    this.categoryList = categoryList;
    this.toolbarBinding = toolbarBinding;
    this.shopToolbarLayout = shopToolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCategoryBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. It is assigned before every break, so it is always set
    // when the throw runs.
    int id;
    missingId: {
      // findChildViewById searches only the root's descendants, so the root is taken by a cast.
      // This runs before any lookup, so a wrong root type throws ClassCastException before any ID
      // is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.product_catagory_listview;
      ListView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so it always receives a non-null view. The toolbar's own
      // children are resolved inside ToolbarBinding.bind.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      id = R.id.toolbarshopforproducts;
      LinearLayout shopToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopToolbarLayout == null) {
        break missingId;
      }

      return new ProductCategoryBinding((RelativeLayout) rootView, container, categoryList,
          toolbarBinding, shopToolbarLayout);
    }
    // Reached only through a break. For example, if the list and toolbar exist but
    // toolbarshopforproducts does not, id names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
