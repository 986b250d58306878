/*
 * Persists sign-in state in the secure storage obtained from AppInfraInterface, under three fixed
 * keys. It stores the AppAuth AuthorizationRequest as its JSON string, the raw authorization
 * response, and a token response under WECHAT_TOKEN_RESPONSE. Each save method and its matching
 * getter name the same key, so a saved value is read back by that getter.
 * clearAuthorizationResponse removes only the response key. The storage is fetched from infra
 * again on every call.
 */
package auth2;

import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.appinfra.securestorage.SecureStorageInterface;

import net.openid.appauth.AuthorizationRequest;

import org.json.JSONException;

public class AuthStorage {
	private final AppInfraInterface infra;

	public AuthStorage(AppInfraInterface infra) {
		this.infra = infra;
	}

	public boolean saveAuthorizationRequest(AuthorizationRequest authRequest) {
		SecureStorageInterface storage = infra.getSecureStorage();
		boolean stored = storage.storeValueForKey(
				"AUTHORIZATION_REQUEST", authRequest.jsonSerializeString(),
				new SecureStorageInterface.SecureStorageError());
		// Returns whatever boolean storeValueForKey reports; the error object passed in is not
		// read afterward.
		return stored;
	}

	public boolean saveAuthorizationResponse(String response) {
		SecureStorageInterface storage = infra.getSecureStorage();
		boolean stored = storage.storeValueForKey(
				"AUTHORIZATION_RESPONSE", response,
				new SecureStorageInterface.SecureStorageError());
		return stored;
	}

	public boolean clearAuthorizationResponse() {
		SecureStorageInterface storage = infra.getSecureStorage();
		return storage.removeValueForKey("AUTHORIZATION_RESPONSE");
	}

	public boolean saveWeChatToken(String response) {
		SecureStorageInterface storage = infra.getSecureStorage();
		boolean stored = storage.storeValueForKey(
				"WECHAT_TOKEN_RESPONSE", response,
				new SecureStorageInterface.SecureStorageError());
		return stored;
	}

	public String getWeChatToken() {
		SecureStorageInterface storage = infra.getSecureStorage();
		return storage.fetchValueForKey("WECHAT_TOKEN_RESPONSE",
				new SecureStorageInterface.SecureStorageError());
	}

	public AuthorizationRequest getAuthorizationRequest() {
		SecureStorageInterface storage = infra.getSecureStorage();
		SecureStorageInterface.SecureStorageError secureStorageError = new SecureStorageInterface.SecureStorageError();
		String req = storage.fetchValueForKey("AUTHORIZATION_REQUEST", secureStorageError);
		// Returns null both when nothing is stored and when the stored text fails to parse as
		// request JSON, so callers cannot tell the two cases apart.
		if(req != null) {
			try {
				return AuthorizationRequest.jsonDeserialize(req);
			} catch(JSONException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	public String getAuthorizationResponse() {
		SecureStorageInterface storage = infra.getSecureStorage();
		final String response = storage.fetchValueForKey(
				"AUTHORIZATION_RESPONSE",
				new SecureStorageInterface.SecureStorageError());
		return response;
	}
}
