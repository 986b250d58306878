// Stands in for the sign-in component's login screen: an email field and a button that logs that user in.
package com.philips.platform.pim;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.philips.platform.pif.DataInterface.USR.listeners.UserLoginListener;

public class PIMLoginFragment extends Fragment {
    static final String TAG = "PIMLoginFragment";
    private static final String ARG_FLOW = "flow";

    private EditText emailField;

    static PIMLoginFragment newInstance(PIMLaunchFlow flow) {
        PIMLoginFragment fragment = new PIMLoginFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_FLOW, flow);
        fragment.setArguments(arguments);
        return fragment;
    }

    private PIMLaunchFlow getFlow() {
        Object flow = getArguments() != null ? getArguments().getSerializable(ARG_FLOW) : null;
        return flow instanceof PIMLaunchFlow ? (PIMLaunchFlow) flow : PIMLaunchFlow.LOGIN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean create = getFlow() == PIMLaunchFlow.CREATE;
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(requireContext());
        title.setText(create ? "Create account" : "Log in");
        title.setTextSize(20);
        layout.addView(title);

        emailField = new EditText(requireContext());
        emailField.setHint("Email");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(emailField);

        Button button = new Button(requireContext());
        button.setText(create ? "Create account" : "Log in");
        button.setOnClickListener(v -> logIn());
        layout.addView(button);
        return layout;
    }

    private void logIn() {
        String email = emailField.getText().toString().trim();
        if (email.isEmpty()) {
            emailField.setError("Enter an email address");
            return;
        }
        PIMUserManager.getInstance(requireContext()).logIn(email);
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        UserLoginListener listener = PIMInterface.getUserLoginListener();
        if (listener != null) {
            listener.onPimLoginSuccess();
        }
    }
}
