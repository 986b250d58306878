/*
 * Binds an already inflated view with a FrameLayout root. It holds a nested ActionBarBinding, a
 * TabLayout, a ViewPager2 and a RelativeLayout, all found by id. bind checks them in that order
 * and throws an exception naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.TabLayout;

public final class PrivacyScreenBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Built from the view with id coco_action_barLayout; the field name differs from the id.
     */
    @NonNull
    public final ActionBarBinding actionBar;

    @NonNull
    public final TabLayout privacyTabLayout;

    @NonNull
    public final ViewPager2 privacyViewPager;

    /**
     * A child found under R.id.rootContainer; it is distinct from rootView, which getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootContainer;

    private PrivacyScreenBinding(@NonNull FrameLayout rootView, @NonNull ActionBarBinding actionBar,
            @NonNull TabLayout privacyTabLayout, @NonNull ViewPager2 privacyViewPager,
            @NonNull RelativeLayout rootContainer) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.privacyTabLayout = privacyTabLayout;
        this.privacyViewPager = privacyViewPager;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivacyScreenBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        id = R.id.coco_action_barLayout;
          View actionBar = ViewBindings.findChildViewById(rootView, id);
          if (actionBar == null) {
            break missingId;
          }
          // The nested bind runs before the remaining lookups, so any exception from inside the
          // action bar surfaces even when privacyTabLayout is also missing.
          ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

        id = R.id.privacyTabLayout;
          TabLayout privacyTabLayout = ViewBindings.findChildViewById(rootView, id);
          if (privacyTabLayout == null) {
            break missingId;
          }

        id = R.id.privacyViewPager;
          ViewPager2 privacyViewPager = ViewBindings.findChildViewById(rootView, id);
          if (privacyViewPager == null) {
            break missingId;
          }

        id = R.id.rootContainer;
          RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
          if (rootContainer == null) {
            break missingId;
          }

          // The FrameLayout cast comes last, after every lookup has succeeded.
          return new PrivacyScreenBinding((FrameLayout) rootView, binding_actionBar, privacyTabLayout,
              privacyViewPager, rootContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
