/*
 * Binds the activity_onboarding layout: a FrameLayout container and a toolbar view wrapped in a
 * nested StepsScreenBinding, both under a RelativeLayout root. Inflating runs through bind. bind
 * throws an exception with the resource name of the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.ohc.sonicpro.R;

public final class OnboardingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout container;

    /**
     * A binding, not a view; bind builds it from the view with id onboardingToolbar.
     */
    @NonNull
    public final StepsScreenBinding onboardingToolbar;

    private OnboardingBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
            @NonNull StepsScreenBinding onboardingToolbar) {
        this.rootView = rootView;
        this.container = container;
        this.onboardingToolbar = onboardingToolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated without attaching; the flag is applied afterwards by addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        id = R.id.container;
          FrameLayout container = ViewBindings.findChildViewById(rootView, id);
          if (container == null) {
            break missingId;
          }

        id = R.id.onboardingToolbar;
          // Kept as a plain View because only the nested binding uses it.
          View onboardingToolbar = ViewBindings.findChildViewById(rootView, id);
          if (onboardingToolbar == null) {
            break missingId;
          }
          // Runs after both lookups, so a missing container is reported before anything inside the
          // toolbar is checked; an exception from this call propagates unchanged.
          StepsScreenBinding binding_onboardingToolbar = StepsScreenBinding.bind(onboardingToolbar);

          return new OnboardingBinding((RelativeLayout) rootView, container,
              binding_onboardingToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
