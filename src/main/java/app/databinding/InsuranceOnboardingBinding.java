/*
 * Binds the activity_insurance_onboarding layout, whose root is a single FrameLayout, and can
 * inflate that layout. No child lookups happen, because the root itself serves as contentFrame.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.philips.ohc.sonicpro.R;

public final class InsuranceOnboardingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    private InsuranceOnboardingBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout contentFrame) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InsuranceOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InsuranceOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching and then attached by hand; when attachToParent
        // is true, the parent must not be null.
        View root = inflater.inflate(R.layout.activity_insurance_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InsuranceOnboardingBinding bind(@NonNull View rootView) {
        // Needed because casting null succeeds in Java; without this check, a null root would
        // produce a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootView and contentFrame end up as the same object; a root that is not a FrameLayout
        // throws ClassCastException here.
        FrameLayout contentFrame = (FrameLayout) rootView;

        return new InsuranceOnboardingBinding((FrameLayout) rootView, contentFrame);
    }
}
