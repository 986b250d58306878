/*
 * Binds the insurance_welcome layout: two XButtons, a LinearLayout, a RelativeLayout, a Label and
 * a WebView, found by id under a RelativeLayout root. The root itself is also exposed as
 * contentLayout. The inflate overloads create the layout and pass it to bind. bind stops at the
 * first missing id and throws an exception with that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.XButton;
import com.philips.ohc.sonicpro.R;

public final class InsuranceWelcomeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final XButton btnContinue;

    @NonNull
    public final XButton btnNoThanks;

    @NonNull
    public final LinearLayout buttonControl;

    /**
     * Found under R.id.relogin_webView_layout; it is a separate view from contentLayout.
     */
    @NonNull
    public final RelativeLayout reloginWebViewLayout;

    /**
     * Refers to the same object as rootView, not to a child found by id.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final Label textInsuranceName;

    @NonNull
    public final WebView webViewInsurance;

    private InsuranceWelcomeBinding(@NonNull RelativeLayout rootView,
            @NonNull XButton btnContinue, @NonNull XButton btnNoThanks,
            @NonNull LinearLayout buttonControl, @NonNull RelativeLayout reloginWebViewLayout,
            @NonNull RelativeLayout contentLayout, @NonNull Label textInsuranceName,
            @NonNull WebView webViewInsurance) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.btnNoThanks = btnNoThanks;
        this.buttonControl = buttonControl;
        this.reloginWebViewLayout = reloginWebViewLayout;
        this.contentLayout = contentLayout;
        this.textInsuranceName = textInsuranceName;
        this.webViewInsurance = webViewInsurance;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InsuranceWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InsuranceWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent without attaching, so the inflater returns this layout's
        // root; attaching, if requested, happens by hand on the next lines.
        View root = inflater.inflate(R.layout.insurance_welcome, parent, false);
        // Requires a non-null parent when true, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InsuranceWelcomeBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        missingId: {
        id = R.id.btn_continue;
          XButton btnContinue = ViewBindings.findChildViewById(rootView, id);
          if (btnContinue == null) {
            break missingId;
          }

        id = R.id.btn_no_thanks;
          XButton btnNoThanks = ViewBindings.findChildViewById(rootView, id);
          if (btnNoThanks == null) {
            break missingId;
          }

        id = R.id.buttonControl;
          LinearLayout buttonControl = ViewBindings.findChildViewById(rootView, id);
          if (buttonControl == null) {
            break missingId;
          }

        id = R.id.relogin_webView_layout;
          RelativeLayout reloginWebViewLayout = ViewBindings.findChildViewById(rootView, id);
          if (reloginWebViewLayout == null) {
            break missingId;
          }

          // No lookup and no id assignment happen here. The cast sits between lookups, so a root
          // that is not a RelativeLayout throws ClassCastException before textInsuranceName and
          // webViewInsurance are searched.
          RelativeLayout contentLayout = (RelativeLayout) rootView;

        id = R.id.textInsuranceName;
          Label textInsuranceName = ViewBindings.findChildViewById(rootView, id);
          if (textInsuranceName == null) {
            break missingId;
          }

        id = R.id.webViewInsurance;
          WebView webViewInsurance = ViewBindings.findChildViewById(rootView, id);
          if (webViewInsurance == null) {
            break missingId;
          }

          // Reached only when all six lookups succeeded.
          return new InsuranceWelcomeBinding((RelativeLayout) rootView, btnContinue, btnNoThanks,
              buttonControl, reloginWebViewLayout, contentLayout, textInsuranceName, webViewInsurance);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
