// The host's Android 15 framework lacks this API 37 class, which OkHttp's Android platform names in a
// catch clause; the JVM's verifier must load it before any request of the app's HTTP client can run.
package android.net.ssl;

public class InvalidEchDataException extends Exception {
}
