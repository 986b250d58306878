/*
 * Binds a CoordinatorLayout root to a share Label, a title TextView, a TabLayout and a ViewPager2.
 * bind finds the four children in that order and throws NullPointerException naming the first one
 * absent. A returned binding therefore always holds both the TabLayout and the ViewPager2.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressShareBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Label lblTxtShare;

  @NonNull
  public final TextView mTitle;

  @NonNull
  public final TabLayout progressTabLayout;

  @NonNull
  public final ViewPager2 progressViewPager;

  private ProgressShareBinding(@NonNull CoordinatorLayout rootView, @NonNull Label lblTxtShare,
      @NonNull TextView mTitle, @NonNull TabLayout progressTabLayout,
      @NonNull ViewPager2 progressViewPager) {
    this.rootView = rootView;
    this.lblTxtShare = lblTxtShare;
    this.mTitle = mTitle;
    this.progressTabLayout = progressTabLayout;
    this.progressViewPager = progressViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * An earlier failed lookup hides any later missing child: with lbl_txt_share and
   * progressViewPager both absent, only lbl_txt_share is named.
   */
  @NonNull
  public static ProgressShareBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      id = R.id.lbl_txt_share;
      Label lblTxtShare = (Label) ViewBindings.findChildViewById(rootView, id);
      if (lblTxtShare == null) {
        break missingId;
      }

      id = R.id.mTitle;
      TextView mTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mTitle == null) {
        break missingId;
      }

      id = R.id.progressTabLayout;
      TabLayout progressTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressTabLayout == null) {
        break missingId;
      }

      id = R.id.progressViewPager;
      ViewPager2 progressViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (progressViewPager == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout makes this cast throw ClassCastException.
      return new ProgressShareBinding((CoordinatorLayout) rootView, lblTxtShare, mTitle,
          progressTabLayout, progressViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
