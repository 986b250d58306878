package com.philips.cdp.prodreg.launcher;

import com.philips.cdp.prodreg.listener.ProdRegUiListener;
import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.pif.DataInterface.USR.UserDataInterface;

/**
 * What the product registration screens share once product registration is set up: the app
 * infrastructure they log, tag and call services through, and the locale products are searched
 * in.
 */
public class PRUiHelper {

    private static PRUiHelper prUiHelper;

    private AppInfraInterface appInfraInstance;

    private String locale;

    private ProdRegUiListener prodRegUiListener;

    private UserDataInterface userDataInterface;

    private PRUiHelper() {
    }

    public static synchronized PRUiHelper getInstance() {
        if (prUiHelper == null) {
            prUiHelper = new PRUiHelper();
        }
        return prUiHelper;
    }

    public AppInfraInterface getAppInfraInstance() {
        return appInfraInstance;
    }

    public void setAppInfraInstance(AppInfraInterface appInfraInstance) {
        this.appInfraInstance = appInfraInstance;
    }

    /**
     * Locale such as "en_US"; "en_US" until product registration is set up.
     */
    public String getLocale() {
        return locale != null ? locale : "en_US";
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * The signed-in user whose products are registered; null until product registration is set up.
     */
    public UserDataInterface getUserDataInterface() {
        return userDataInterface;
    }

    public void setUserDataInterface(UserDataInterface userDataInterface) {
        this.userDataInterface = userDataInterface;
    }

    /**
     * The app's listener for how the registration screens end; null when none is registered.
     */
    public ProdRegUiListener getProdRegUiListener() {
        return prodRegUiListener;
    }

    public void setProdRegUiListener(ProdRegUiListener prodRegUiListener) {
        this.prodRegUiListener = prodRegUiListener;
    }
}
