// Stands in for the sign-in component's launch input: the flow, the login listener and what the login asks for.
package com.philips.platform.pim;

import com.philips.platform.pif.DataInterface.USR.listeners.UserLoginListener;

import java.util.ArrayList;
import java.util.List;

public class PIMLaunchInput {
    private PIMLaunchFlow pimLaunchFlow = PIMLaunchFlow.LOGIN;
    private UserLoginListener userLoginListener;
    private List<String> userProfileRequiredFields = new ArrayList<>();
    private List<String> resourceIds = new ArrayList<>();

    public void setPIMLaunchFlow(PIMLaunchFlow pimLaunchFlow) {
        this.pimLaunchFlow = pimLaunchFlow != null ? pimLaunchFlow : PIMLaunchFlow.LOGIN;
    }

    public PIMLaunchFlow getPIMLaunchFlow() {
        return pimLaunchFlow;
    }

    public void setUserLoginListener(UserLoginListener userLoginListener) {
        this.userLoginListener = userLoginListener;
    }

    public UserLoginListener getUserLoginListener() {
        return userLoginListener;
    }

    /** Profile fields the login asks the user to share. */
    public void setUserProfileRequiredFields(List<String> fields) {
        userProfileRequiredFields = fields != null ? new ArrayList<>(fields) : new ArrayList<>();
    }

    /** Resources the login asks access to. */
    public void setResourceIds(List<String> resourceIds) {
        this.resourceIds = resourceIds != null ? new ArrayList<>(resourceIds) : new ArrayList<>();
    }
}
