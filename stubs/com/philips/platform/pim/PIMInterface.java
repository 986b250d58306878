// Stands in for the sign-in component's entry point: set-up, the user session, the login screen or account page, and account deletion.
package com.philips.platform.pim;

import com.philips.platform.pif.DataInterface.USR.UserDataInterface;
import com.philips.platform.pif.DataInterface.USR.enums.Error;
import com.philips.platform.pif.DataInterface.USR.enums.UserLoggedInState;
import com.philips.platform.pif.DataInterface.USR.listeners.DeleteUserAccountHandler;
import com.philips.platform.pif.DataInterface.USR.listeners.UserLoginListener;
import com.philips.platform.uappframework.launcher.FragmentLauncher;
import com.philips.platform.uappframework.launcher.UiLauncher;

public class PIMInterface {
    private static final int ERROR_UNSUPPORTED_LAUNCHER = 7601;

    private static UserLoginListener userLoginListener;
    private PIMUserManager userManager;

    public void init(PIMDependencies pimDependencies, PIMSettings pimSettings) {
        userManager = PIMUserManager.getInstance(pimSettings.getContext());
    }

    public UserDataInterface getUserDataInterface() {
        return userManager;
    }

    /** Shows the login screen, or a logged-in user's account page, in the launcher's container; the login listener hears how a login ends. */
    public void launch(UiLauncher uiLauncher, PIMLaunchInput pimLaunchInput) {
        setUserLoginListener(pimLaunchInput.getUserLoginListener());
        if (!(uiLauncher instanceof FragmentLauncher)) {
            UserLoginListener listener = getUserLoginListener();
            if (listener != null) {
                listener.onLoginFailed(new Error(ERROR_UNSUPPORTED_LAUNCHER, "Login needs a fragment launcher"));
            }
            return;
        }
        FragmentLauncher fragmentLauncher = (FragmentLauncher) uiLauncher;
        // A logged-in user gets the account page; anyone else the login screen.
        boolean loggedIn = userManager.getUserLoggedInState() == UserLoggedInState.USER_LOGGED_IN;
        fragmentLauncher.getFragmentActivity().getSupportFragmentManager().beginTransaction()
                .replace(fragmentLauncher.getParentContainerResourceID(),
                        loggedIn ? new PIMAccountFragment() : PIMLoginFragment.newInstance(pimLaunchInput.getPIMLaunchFlow()),
                        loggedIn ? PIMAccountFragment.TAG : PIMLoginFragment.TAG)
                .commitAllowingStateLoss();
    }

    public void deleteUserAccount(DeleteUserAccountHandler deleteUserAccountHandler) {
        userManager.deleteUserAccount(deleteUserAccountHandler);
    }

    /** The listener told about logins; null stops telling. */
    public void setUserLoginListener(UserLoginListener listener) {
        synchronized (PIMInterface.class) {
            userLoginListener = listener;
        }
    }

    static UserLoginListener getUserLoginListener() {
        synchronized (PIMInterface.class) {
            return userLoginListener;
        }
    }
}
