package com.philips.cdp.digitalcare.listeners;

/**
 * Told by consumer care when the user taps one of its menu items. Returning true means the app
 * handled the tap itself and consumer care does nothing more with it.
 */
public interface CcListener {

    boolean onMainMenuItemClicked(String mainMenuItem);

    boolean onProductMenuItemClicked(String productMenuItem);

    boolean onSocialProviderItemClicked(String socialProviderItem);
}
