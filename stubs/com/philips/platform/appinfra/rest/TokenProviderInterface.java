// Stands in for the app infrastructure's token provider: the authorization a REST request carries.
package com.philips.platform.appinfra.rest;

public interface TokenProviderInterface {

    /** The Authorization header value, or null for none. */
    String getToken();
}
