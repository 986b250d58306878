package auth;

import com.philips.platform.authsatk.AuthSatkException;

/**
 * Told how an access-token refresh ended: onSuccess once a fresh token is in place, onError with
 * the cause when the refresh failed (error code 1151 means the user has been logged out).
 */
public interface TokenRefreshListener {
    void onSuccess();

    void onError(AuthSatkException exception);
}
