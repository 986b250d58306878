/*
 * Finds the views of the product choice screen in the prod_reg_ctn_list layout and keeps them as
 * fields. Both inflate overloads inflate the layout without attaching it, then pass the root to
 * bind. bind looks up each child by id and gives the list a vertical LinearLayoutManager, so a
 * binding made from any entry point has the list ready for an adapter.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.Label;
import com.philips.platform.uid.view.widget.SearchBox;

/**
 * Binds the product choice screen: a search box over the product list, the text shown when a
 * search finds nothing, and the continue button.
 */
public final class ProdRegCtnListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchBox searchBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout mecEmptyResult;

  @NonNull
  public final Label noSearchResultText;

  @NonNull
  public final Button continueButton;

  private ProdRegCtnListBinding(@NonNull LinearLayout rootView, @NonNull SearchBox searchBox,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout mecEmptyResult,
      @NonNull Label noSearchResultText, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.searchBox = searchBox;
    this.recyclerView = recyclerView;
    this.mecEmptyResult = mecEmptyResult;
    this.noSearchResultText = noSearchResultText;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProdRegCtnListBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached with no parent, so the caller adds the root view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProdRegCtnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes bind receive the layout's own root rather than
    // parent. The root is added to parent afterwards only when asked, and that step needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.prod_reg_ctn_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProdRegCtnListBinding bind(@NonNull View rootView) {
    SearchBox searchBox = rootView.findViewById(R.id.search_box);
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    // Setting the layout manager here means callers only supply an adapter. Calling bind again on
    // the same view replaces it with a fresh one.
    recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
    LinearLayout mecEmptyResult = rootView.findViewById(R.id.mec_empty_result);
    Label noSearchResultText = rootView.findViewById(R.id.no_search_result_text);
    Button continueButton = rootView.findViewById(R.id.continue_button);
    // The cast requires the root of the layout to be a LinearLayout.
    return new ProdRegCtnListBinding((LinearLayout) rootView, searchBox, recyclerView,
        mecEmptyResult, noSearchResultText, continueButton);
  }
}
