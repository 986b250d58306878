package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.philips.platform.mec.screens.payment.MECPaymentConfirmationFragment;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.Label;

import mec.R;

/**
 * Binding for R.layout.mec_payment_confirmation: the payment's header and message, the order
 * number with its label, the consent notice, and the button that hands the status back to the
 * fragment set with setFragment.
 */
public final class GuidedSettingsBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final Label headerText;
    public final Label messageText;
    public final Label orderNumberLabel;
    public final Label orderNumberText;
    public final Label consentNotice;
    public final Button continueButton;

    private GuidedSettingsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        headerText = rootView.findViewById(R.id.headerText);
        messageText = rootView.findViewById(R.id.messageText);
        orderNumberLabel = rootView.findViewById(R.id.orderNumberLabel);
        orderNumberText = rootView.findViewById(R.id.orderNumberText);
        consentNotice = rootView.findViewById(R.id.consentNotice);
        continueButton = rootView.findViewById(R.id.continueButton);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GuidedSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mec_payment_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GuidedSettingsBinding((LinearLayout) root);
    }

    /** The continue button shows the payment's status to the fragment's caller. */
    public void setFragment(MECPaymentConfirmationFragment fragment) {
        continueButton.setOnClickListener(view -> fragment.showPaymentStatus());
    }
}
