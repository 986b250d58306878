// Stands in for the platform interface's listener of shop cart updates.
package com.philips.platform.pif.DataInterface.MEC.listeners;

public interface MECCartUpdateListener {
    void onUpdateCartCount(int count);

    void shouldShowCart(Boolean showCart);
}
