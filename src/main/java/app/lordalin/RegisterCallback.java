/*
 * Receives the outcome of an insurance registration, success or failure, with no further details.
 */
package app.lordalin;

public interface RegisterCallback {
    void onRegisterSuccess();

    void onRegisterFailure();
}
