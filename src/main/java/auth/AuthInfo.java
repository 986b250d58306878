/*
 * Mutable holder for a token, user id and email, each null until its setter runs, with no
 * validation or synchronization.
 */
package auth;

public class AuthInfo {
    private String token, userId, email;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
