/*
 * Collects the views of a form with two checkboxes and their error images, error texts and labels,
 * plus a button, a login option, text views and a LinearLayout container, so a screen can reach
 * them after one lookup pass. bind searches the root for each id in a fixed order and returns a
 * binding only when all of them are found. It reports the first missing id through a
 * NullPointerException that carries the id's resource name. The root itself doubles as
 * contentLayout, so both fields refer to the same ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uid.view.widget.CheckBox;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RegistrationBinding2 implements ViewBinding {
    /**
     * getRoot returns this; bind sets contentLayout to this same object.
     */
    private final ConstraintLayout root;

    public final CheckBox privacyCheckBox;

    public final CheckBox termsCheckBox;

    public final LinearLayout checkboxContainer;

    public final Button createAccountButton;

    public final ImageView privacyErrorImage;

    public final ImageView termsErrorImage;

    public final TextView loginOptionText;

    public final ImageView loginImage;

    /**
     * This is not a separate child: bind assigns the root view itself here.
     */
    public final ConstraintLayout contentLayout;

    public final LinearLayout privacyLayout;

    /**
     * Typed as LinearLayout to match the cast in bind, so it is used as a container and offers no
     * ProgressBar methods.
     */
    public final LinearLayout progressBar;

    public final LinearLayout termsErrorContainer;

    public final LinearLayout termsLayout;

    /**
     * Looked up by R.id.textView3.
     */
    public final TextView headerText;

    public final TextView privacyErrorText;

    public final TextView termsErrorText;

    public final Label privacyLabel;

    public final TextView privacyNoticeText;

    public final TextView countrySelectText;

    public final Label termsLabel;

    /**
     * Private, because bind is the only caller and passes only non-null views. The parameter order
     * must match bind's argument list exactly, since several neighbouring parameters share a type
     * and a swap would still compile.
     */
    private RegistrationBinding2(ConstraintLayout rootView, CheckBox privacyCheckBox,
            CheckBox termsCheckBox, LinearLayout checkboxContainer, Button createAccountButton,
            ImageView privacyErrorImage, ImageView termsErrorImage, TextView loginOptionText,
            ImageView loginImage, ConstraintLayout contentLayout, LinearLayout privacyLayout,
            LinearLayout progressBar, LinearLayout termsErrorContainer, LinearLayout termsLayout,
            TextView headerText, TextView privacyErrorText, TextView termsErrorText,
            Label privacyLabel, TextView privacyNoticeText, TextView countrySelectText,
            Label termsLabel) {
        this.root = rootView;
        this.privacyCheckBox = privacyCheckBox;
        this.termsCheckBox = termsCheckBox;
        this.checkboxContainer = checkboxContainer;
        this.createAccountButton = createAccountButton;
        this.privacyErrorImage = privacyErrorImage;
        this.termsErrorImage = termsErrorImage;
        this.loginOptionText = loginOptionText;
        this.loginImage = loginImage;
        this.contentLayout = contentLayout;
        this.privacyLayout = privacyLayout;
        this.progressBar = progressBar;
        this.termsErrorContainer = termsErrorContainer;
        this.termsLayout = termsLayout;
        this.headerText = headerText;
        this.privacyErrorText = privacyErrorText;
        this.termsErrorText = termsErrorText;
        this.privacyLabel = privacyLabel;
        this.privacyNoticeText = privacyNoticeText;
        this.countrySelectText = countrySelectText;
        this.termsLabel = termsLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each step sets id before its lookup, so a null result can break out of the labeled block
     * with id naming the view that failed. For example, if checkBoxPrivacyNotice and
     * checkBoxTermsCondition are present but checkboxContainer is not, id equals
     * R.id.checkboxContainer at the break and the exception names it; the later ids are never
     * looked up.
     */
    public static RegistrationBinding2 bind(View rootView) {
        int id;
        missingId: {
            id = R.id.checkBoxPrivacyNotice;
            // The cast runs before the null check. Casting null succeeds, so only a present view
            // of another type fails here, with ClassCastException.
            CheckBox privacyCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (privacyCheckBox == null) {
                break missingId;
            }

            id = R.id.checkBoxTermsCondition;
            CheckBox termsCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.checkboxContainer;
            LinearLayout checkboxContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (checkboxContainer == null) {
                break missingId;
            }

            id = R.id.createAccount;
            Button createAccountButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (createAccountButton == null) {
                break missingId;
            }

            id = R.id.imageViewErrorPrivacy;
            ImageView privacyErrorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (privacyErrorImage == null) {
                break missingId;
            }

            id = R.id.imageViewErrorTermsAndConditions;
            ImageView termsErrorImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (termsErrorImage == null) {
                break missingId;
            }

            id = R.id.loginOption;
            TextView loginOptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loginOptionText == null) {
                break missingId;
            }

            // The id is loginimage1, all in lower case; the layout's id must match this spelling
            // exactly.
            id = R.id.loginimage1;
            ImageView loginImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (loginImage == null) {
                break missingId;
            }

            // No lookup happens here: the root is cast directly, so a root that is not a
            // ConstraintLayout throws ClassCastException at this point, after the first eight
            // children were already found.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.privacyLayout;
            LinearLayout privacyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (privacyLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            LinearLayout progressBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.termsAndConditionsErrorContainer;
            LinearLayout termsErrorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (termsErrorContainer == null) {
                break missingId;
            }

            id = R.id.termsAndConditionsLayout;
            LinearLayout termsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (termsLayout == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.textViewErrorPrivacy;
            TextView privacyErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyErrorText == null) {
                break missingId;
            }

            id = R.id.textViewErrorTermsAndConditions;
            TextView termsErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (termsErrorText == null) {
                break missingId;
            }

            id = R.id.textViewPrivacy;
            // Two of the text views, here and at textViewTermsAndCondition, are cast to Label
            // rather than TextView; each cast must follow the view type used in the layout.
            Label privacyLabel = (Label) ViewBindings.findChildViewById(rootView, id);
            if (privacyLabel == null) {
                break missingId;
            }

            id = R.id.textViewPrivacyNotice;
            TextView privacyNoticeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyNoticeText == null) {
                break missingId;
            }

            id = R.id.textViewSelectCountry;
            TextView countrySelectText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countrySelectText == null) {
                break missingId;
            }

            id = R.id.textViewTermsAndCondition;
            Label termsLabel = (Label) ViewBindings.findChildViewById(rootView, id);
            if (termsLabel == null) {
                break missingId;
            }

            // Casts rootView again; the same cast already succeeded for contentLayout, so it
            // cannot fail here.
            return new RegistrationBinding2((ConstraintLayout) rootView, privacyCheckBox,
                    termsCheckBox, checkboxContainer, createAccountButton, privacyErrorImage,
                    termsErrorImage, loginOptionText, loginImage, contentLayout, privacyLayout,
                    progressBar, termsErrorContainer, termsLayout, headerText, privacyErrorText,
                    termsErrorText, privacyLabel, privacyNoticeText, countrySelectText,
                    termsLabel);
        }
        // Runs only after a break. getResourceName gives the package:type/entry name, so for a
        // missing container the message would end in id/checkboxContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
