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

import r5.a_2;
import r5.b_2;

/**
 * View binding for the registration layout. Every public field is non-null once bind returns,
 * because bind throws rather than build an instance with a missing view.
 */
public final class RegistrationBinding2 implements a_2 {
    private final ConstraintLayout root;

    public final CheckBox privacyCheckBox;

    public final CheckBox termsCheckBox;

    public final LinearLayout checkboxContainer;

    public final Button createAccountButton;

    public final ImageView privacyErrorImage;

    public final ImageView termsErrorImage;

    public final TextView loginOptionText;

    public final ImageView loginImage;

    public final ConstraintLayout contentLayout;

    public final LinearLayout privacyLayout;

    public final LinearLayout progressBar;

    public final LinearLayout termsErrorContainer;

    public final LinearLayout termsLayout;

    public final TextView headerText;

    public final TextView privacyErrorText;

    public final TextView termsErrorText;

    public final Label privacyLabel;

    public final TextView privacyNoticeText;

    public final TextView countrySelectText;

    public final Label termsLabel;

    /**
     * Private, so instances come only from bind, after every child has been found.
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
     * Looks up each required child of rootView in a fixed order and throws on the first lookup
     * that returns null. rootView must itself be a ConstraintLayout, or the final cast throws
     * ClassCastException.
     */
    public static RegistrationBinding2 bind(View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was missing.
        int id;
        // Any failed lookup breaks out of this block to the shared error path below. Reaching the
        // return means all nineteen lookups succeeded.
        missingId: {
            id = R.id.checkBoxPrivacyNotice;
            // Each cast assumes the layout puts that view type under the id. A different type
            // throws ClassCastException instead of taking the missing-view path.
            CheckBox privacyCheckBox = (CheckBox) b_2.a(rootView, id);
            if (privacyCheckBox == null) {
                break missingId;
            }

            id = R.id.checkBoxTermsCondition;
            CheckBox termsCheckBox = (CheckBox) b_2.a(rootView, id);
            if (termsCheckBox == null) {
                break missingId;
            }

            id = R.id.checkboxContainer;
            LinearLayout checkboxContainer = (LinearLayout) b_2.a(rootView, id);
            if (checkboxContainer == null) {
                break missingId;
            }

            id = R.id.createAccount;
            Button createAccountButton = (Button) b_2.a(rootView, id);
            if (createAccountButton == null) {
                break missingId;
            }

            id = R.id.imageViewErrorPrivacy;
            ImageView privacyErrorImage = (ImageView) b_2.a(rootView, id);
            if (privacyErrorImage == null) {
                break missingId;
            }

            id = R.id.imageViewErrorTermsAndConditions;
            ImageView termsErrorImage = (ImageView) b_2.a(rootView, id);
            if (termsErrorImage == null) {
                break missingId;
            }

            id = R.id.loginOption;
            TextView loginOptionText = (TextView) b_2.a(rootView, id);
            if (loginOptionText == null) {
                break missingId;
            }

            id = R.id.loginimage1;
            ImageView loginImage = (ImageView) b_2.a(rootView, id);
            if (loginImage == null) {
                break missingId;
            }

            // contentLayout is the root itself, not a looked-up child, so it needs no null check.
            // getRoot() and contentLayout are the same view.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.privacyLayout;
            LinearLayout privacyLayout = (LinearLayout) b_2.a(rootView, id);
            if (privacyLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            LinearLayout progressBar = (LinearLayout) b_2.a(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.termsAndConditionsErrorContainer;
            LinearLayout termsErrorContainer = (LinearLayout) b_2.a(rootView, id);
            if (termsErrorContainer == null) {
                break missingId;
            }

            id = R.id.termsAndConditionsLayout;
            LinearLayout termsLayout = (LinearLayout) b_2.a(rootView, id);
            if (termsLayout == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView headerText = (TextView) b_2.a(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.textViewErrorPrivacy;
            TextView privacyErrorText = (TextView) b_2.a(rootView, id);
            if (privacyErrorText == null) {
                break missingId;
            }

            id = R.id.textViewErrorTermsAndConditions;
            TextView termsErrorText = (TextView) b_2.a(rootView, id);
            if (termsErrorText == null) {
                break missingId;
            }

            id = R.id.textViewPrivacy;
            Label privacyLabel = (Label) b_2.a(rootView, id);
            if (privacyLabel == null) {
                break missingId;
            }

            id = R.id.textViewPrivacyNotice;
            TextView privacyNoticeText = (TextView) b_2.a(rootView, id);
            if (privacyNoticeText == null) {
                break missingId;
            }

            id = R.id.textViewSelectCountry;
            TextView countrySelectText = (TextView) b_2.a(rootView, id);
            if (countrySelectText == null) {
                break missingId;
            }

            id = R.id.textViewTermsAndCondition;
            Label termsLabel = (Label) b_2.a(rootView, id);
            if (termsLabel == null) {
                break missingId;
            }

            return new RegistrationBinding2((ConstraintLayout) rootView, privacyCheckBox,
                    termsCheckBox, checkboxContainer, createAccountButton, privacyErrorImage,
                    termsErrorImage, loginOptionText, loginImage, contentLayout, privacyLayout,
                    progressBar, termsErrorContainer, termsLayout, headerText, privacyErrorText,
                    termsErrorText, privacyLabel, privacyNoticeText, countrySelectText,
                    termsLabel);
        }
        // Reached only through a break. getResourceName turns the failed id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here with the view's name surfaces a layout mismatch at bind time rather than at
        // the first use of a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
