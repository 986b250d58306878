package com.philips.cdp.digitalcare.listeners;

/**
 * Told when the user taps a product asset in the image pager: the tapped asset is passed on.
 */
public interface VideoPlayItemClickListener {
    void onItemClick(Object object);
}
