package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.philips.ohc.sonicpro.R;

/**
 * An included toolbar (general_toolbar): its root, back button, title and share button. LikingScreenBinding and
 * ProductCategoryBinding bind it as a nested layout; an included layout without a back button or
 * title leaves that field null.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  public final ImageView backButton;

  public final TextView title;

  public final TextView shareButton;

  private ToolbarBinding(@NonNull View rootView, ImageView backButton, TextView title,
      TextView shareButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    return new ToolbarBinding(rootView, rootView.findViewById(R.id.backButton),
        rootView.findViewById(R.id.title), rootView.findViewById(R.id.share_button));
  }
}
