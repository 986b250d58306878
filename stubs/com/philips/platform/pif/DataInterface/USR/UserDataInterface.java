// Stands in for the platform interface's UserDataInterface: the signed-in user's session and details.
package com.philips.platform.pif.DataInterface.USR;

import com.philips.platform.pif.DataInterface.USR.enums.UserLoggedInState;
import com.philips.platform.pif.DataInterface.USR.listeners.LogoutSessionListener;
import com.philips.platform.pif.DataInterface.USR.listeners.RefetchUserDetailsListener;
import com.philips.platform.pif.DataInterface.USR.listeners.RefreshSessionListener;
import com.philips.platform.pif.DataInterface.USR.listeners.UpdateUserDetailsHandler;

import java.util.ArrayList;
import java.util.HashMap;

public interface UserDataInterface {
    HashMap<String, Object> getUserDetails(ArrayList<String> detailKeys) throws UserDataInterfaceException;

    boolean isOIDCToken();

    UserLoggedInState getUserLoggedInState();

    String getHSDPUUID();

    void logoutSession(LogoutSessionListener logoutSessionListener);

    void refetchUserDetails(RefetchUserDetailsListener refetchUserDetailsListener);

    void refreshSession(RefreshSessionListener refreshSessionListener);

    void updateReceiveMarketingEmail(UpdateUserDetailsHandler updateUserDetailsHandler, boolean receiveMarketingEmail);
}
