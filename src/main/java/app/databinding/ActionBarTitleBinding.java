/*
 * Binds the four child views of the tuscany_action_bar_title layout under a RelativeLayout root,
 * and can also inflate that layout itself. Both inflate overloads end in bind. bind searches for
 * each id under the root and throws an exception naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class ActionBarTitleBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Label hamburgerBack;

    @NonNull
    public final LinearLayout hamburgerClick;

    @NonNull
    public final ImageView hamburgerMenuIcon;

    @NonNull
    public final Label hamburgerTitle;

    private ActionBarTitleBinding(@NonNull RelativeLayout rootView, @NonNull Label hamburgerBack,
            @NonNull LinearLayout hamburgerClick, @NonNull ImageView hamburgerMenuIcon,
            @NonNull Label hamburgerTitle) {
        this.rootView = rootView;
        this.hamburgerBack = hamburgerBack;
        this.hamburgerClick = hamburgerClick;
        this.hamburgerMenuIcon = hamburgerMenuIcon;
        this.hamburgerTitle = hamburgerTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attachment, so the returned root is detached and the caller must add
     * it to a hierarchy.
     */
    @NonNull
    public static ActionBarTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionBarTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false here so the inflater returns this layout's own root; the
        // parent is still passed so the inflater can generate layout parameters for that root.
        View root = inflater.inflate(R.layout.tuscany_action_bar_title, parent, false);
        // When true, parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionBarTitleBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        // Ids are checked in this order: if hamburger_back is present but hamburger_click is
        // absent, the exception names hamburger_click and the last two ids are not searched.
        id = R.id.hamburger_back;
          Label hamburgerBack = ViewBindings.findChildViewById(rootView, id);
          if (hamburgerBack == null) {
            break missingId;
          }

        id = R.id.hamburger_click;
          LinearLayout hamburgerClick = ViewBindings.findChildViewById(rootView, id);
          if (hamburgerClick == null) {
            break missingId;
          }

        id = R.id.hamburger_menu_icon;
          ImageView hamburgerMenuIcon = ViewBindings.findChildViewById(rootView, id);
          if (hamburgerMenuIcon == null) {
            break missingId;
          }

        id = R.id.hamburger_title;
          Label hamburgerTitle = ViewBindings.findChildViewById(rootView, id);
          if (hamburgerTitle == null) {
            break missingId;
          }

          // The RelativeLayout cast is checked last, after all four children were found.
          return new ActionBarTitleBinding((RelativeLayout) rootView, hamburgerBack, hamburgerClick,
              hamburgerMenuIcon, hamburgerTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
