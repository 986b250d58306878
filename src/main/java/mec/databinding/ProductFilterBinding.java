/*
 * View binding for the catalogue filter layout. inflate or bind hands the root to the constructor,
 * which looks up each box and button by id once. setFilter then stores a ProductFilter and copies
 * it onto the boxes. getFilter returns whatever was last stored; nothing here reads the boxes
 * back, so clicks on them leave the stored filter unchanged. Several stock boxes can be checked at
 * once, but at most one sort box can, because the sort boxes compare against a single sort type.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.ecs.microService.model.filter.ECSSortType;
import com.philips.platform.ecs.microService.model.filter.ECSStockLevel;
import com.philips.platform.ecs.microService.model.filter.ProductFilter;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.CheckBox;

import java.util.Set;

/**
 * Binds the catalogue filter sheet: three stock-level boxes, five sort boxes and the apply and
 * reset buttons. Setting a filter checks the boxes it selects and clears the others.
 */
public final class ProductFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull public final CheckBox inStockCheckBox;
  @NonNull public final CheckBox lowStockCheckBox;
  @NonNull public final CheckBox outOfStockCheckBox;
  @NonNull public final CheckBox topRatedCheckBox;
  @NonNull public final CheckBox priceAscCheckBox;
  @NonNull public final CheckBox priceDescCheckBox;
  @NonNull public final CheckBox discountAscCheckBox;
  @NonNull public final CheckBox discountDescCheckBox;
  @NonNull public final Button applyButton;
  @NonNull public final Button resetButton;

  /**
   * Null until setFilter runs, and null again after setFilter(null).
   */
  @Nullable
  private ProductFilter filter;

  /**
   * Each view is found once here, so the public fields keep these exact views for the binding's
   * lifetime.
   */
  private ProductFilterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    inStockCheckBox = rootView.findViewById(R.id.inStockCheckBox);
    lowStockCheckBox = rootView.findViewById(R.id.lowStockCheckBox);
    outOfStockCheckBox = rootView.findViewById(R.id.outOfStockCheckBox);
    topRatedCheckBox = rootView.findViewById(R.id.topRatedCheckBox);
    priceAscCheckBox = rootView.findViewById(R.id.priceAscCheckBox);
    priceDescCheckBox = rootView.findViewById(R.id.priceDescCheckBox);
    discountAscCheckBox = rootView.findViewById(R.id.discountAscCheckBox);
    discountDescCheckBox = rootView.findViewById(R.id.discountDescCheckBox);
    applyButton = rootView.findViewById(R.id.applyButton);
    resetButton = rootView.findViewById(R.id.resetButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public ProductFilter getFilter() {
    return filter;
  }

  public void setFilter(@Nullable ProductFilter filter) {
    this.filter = filter;
    // A null filter or a null stock-level set leaves every stock box unchecked. For example, the
    // set {InStock, OutOfStock} checks the first and third stock boxes and clears the low-stock
    // one.
    Set<ECSStockLevel> stockLevels = filter == null ? null : filter.getStockLevelSet();
    // A null sort type equals none of the constants below, so all five sort boxes are cleared. The
    // same happens for a sort type other than these five.
    ECSSortType sortType = filter == null ? null : filter.getSortType();
    inStockCheckBox.setChecked(stockLevels != null && stockLevels.contains(ECSStockLevel.InStock));
    lowStockCheckBox.setChecked(stockLevels != null && stockLevels.contains(ECSStockLevel.LowStock));
    outOfStockCheckBox.setChecked(stockLevels != null && stockLevels.contains(ECSStockLevel.OutOfStock));
    topRatedCheckBox.setChecked(sortType == ECSSortType.topRated);
    priceAscCheckBox.setChecked(sortType == ECSSortType.priceAscending);
    priceDescCheckBox.setChecked(sortType == ECSSortType.priceDescending);
    discountAscCheckBox.setChecked(sortType == ECSSortType.discountPercentageAscending);
    discountDescCheckBox.setChecked(sortType == ECSSortType.discountPercentageDescending);
  }

  @NonNull
  public static ProductFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the inflated layout itself is returned, while parent
    // still supplies its layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.mec_product_filter, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductFilterBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root view to be a LinearLayout.
    return new ProductFilterBinding((LinearLayout) rootView);
  }
}
