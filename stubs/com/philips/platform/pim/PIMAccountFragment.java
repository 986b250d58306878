// Stands in for the sign-in component's user-profile page of a logged-in user: the user's email, Log out and Delete account; either ends the page and hands the user back to the app.
package com.philips.platform.pim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.philips.platform.pif.DataInterface.USR.enums.Error;
import com.philips.platform.pif.DataInterface.USR.listeners.DeleteUserAccountHandler;

public class PIMAccountFragment extends Fragment {
    static final String TAG = "PIMAccountFragment";

    private TextView emailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(requireContext());
        title.setText("Your account");
        title.setTextSize(20);
        layout.addView(title);

        emailView = new TextView(requireContext());
        emailView.setText(userManager().getEmail());
        layout.addView(emailView);

        Button logOut = new Button(requireContext());
        logOut.setText("Log out");
        logOut.setOnClickListener(v -> logOut());
        layout.addView(logOut);

        Button delete = new Button(requireContext());
        delete.setText("Delete account");
        delete.setOnClickListener(v -> deleteAccount());
        layout.addView(delete);
        return layout;
    }

    private PIMUserManager userManager() {
        return PIMUserManager.getInstance(requireContext());
    }

    private void logOut() {
        userManager().logoutSession(null);
        leave();
    }

    /** Marks the account for deletion; the app learns of it from the user's details once back. */
    private void deleteAccount() {
        userManager().deleteUserAccount(new DeleteUserAccountHandler() {
            @Override
            public void onDeleteUserAccountSuccess() {
                leave();
            }

            @Override
            public void onDeleteUserAccountFailed(Error error) {
                emailView.setText(error.getErrDesc());
            }
        });
    }

    /** The user leaves the page as by Back: the launching screen's own back handling takes over. */
    private void leave() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
