/*
 * Replaces the handler of every https: URL in the JVM with one whose connections wrap the JDK's,
 * so that the app's network code sees Android's rules for request bodies on the host. install sets
 * the factory once. Each opened URL is reparsed against a base URL that still carries the JDK's
 * handler. The wrapper then forwards to that connection and changes only getOutputStream.
 */
package app.start

import java.io.OutputStream
import java.net.ProtocolException
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.security.cert.Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

/**
 * The host's https: URL connections as Android's: there a POST or PUT writes its body without
 * setDoOutput(true), a GET with doOutput set is sent as a POST with its body (Firebase's fetch sets
 * no method), and a GET without it has no body to write; the JDK's connection on this host refuses a
 * body unless doOutput is set. Every other call goes to the JDK's connection.
 */
object AndroidHttps {
    /**
     * Created when the object initializes, before install sets the factory, so it holds the JDK's
     * own https handler. URLs parsed against it with the same protocol take that handler, which
     * keeps openConnection from coming back to this factory.
     */
    private val jdkHttps = URL("https://localhost/")
    private var installed = false

    /**
     * The JVM accepts a stream handler factory only once and throws on a second call; the flag and
     * the lock make repeated or concurrent calls return without trying again.
     */
    @Synchronized
    fun install() {
        if (installed) return
        installed = true
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL): URLConnection =
                    Connection(URL(jdkHttps, url.toExternalForm()).openConnection() as HttpsURLConnection)
            }
        }
    }

    /**
     * Base-class helpers that are not overridden, such as getHeaderFieldInt, read through the
     * overridden getHeaderField and so see the wrapped connection's response.
     */
    private class Connection(private val jdk: HttpsURLConnection) : HttpsURLConnection(jdk.url) {
        override fun getOutputStream(): OutputStream {
            if (jdk.requestMethod == "GET" && jdk.doOutput) jdk.requestMethod = "POST"
            // A PUT with doOutput false passes both checks and is given doOutput below; a GET
            // without it is refused here, before any stream is opened.
            if (jdk.requestMethod == "GET" || jdk.requestMethod == "HEAD") {
                throw ProtocolException("method does not support a request body: ${jdk.requestMethod}")
            }
            // Set only after the method check, so a refused GET or HEAD leaves doOutput as it was.
            jdk.doOutput = true
            return jdk.outputStream
        }

        override fun connect() = jdk.connect()
        override fun disconnect() = jdk.disconnect()
        override fun usingProxy() = jdk.usingProxy()
        override fun getCipherSuite(): String = jdk.cipherSuite
        override fun getLocalCertificates(): Array<Certificate>? = jdk.localCertificates
        override fun getServerCertificates(): Array<Certificate> = jdk.serverCertificates
        override fun setSSLSocketFactory(factory: SSLSocketFactory) { jdk.sslSocketFactory = factory }
        override fun getSSLSocketFactory(): SSLSocketFactory = jdk.sslSocketFactory
        override fun setHostnameVerifier(verifier: HostnameVerifier) { jdk.hostnameVerifier = verifier }
        override fun getHostnameVerifier(): HostnameVerifier = jdk.hostnameVerifier
        override fun setRequestMethod(method: String) { jdk.requestMethod = method }
        override fun getRequestMethod(): String = jdk.requestMethod
        override fun setRequestProperty(key: String, value: String?) = jdk.setRequestProperty(key, value)
        override fun addRequestProperty(key: String, value: String?) = jdk.addRequestProperty(key, value)
        override fun getRequestProperty(key: String): String? = jdk.getRequestProperty(key)
        override fun getRequestProperties(): Map<String, List<String>> = jdk.requestProperties
        override fun setDoOutput(doOutput: Boolean) { jdk.doOutput = doOutput }
        override fun getDoOutput() = jdk.doOutput
        override fun setDoInput(doInput: Boolean) { jdk.doInput = doInput }
        override fun setUseCaches(useCaches: Boolean) { jdk.useCaches = useCaches }
        override fun setConnectTimeout(timeout: Int) { jdk.connectTimeout = timeout }
        override fun getConnectTimeout() = jdk.connectTimeout
        override fun setReadTimeout(timeout: Int) { jdk.readTimeout = timeout }
        override fun getReadTimeout() = jdk.readTimeout
        override fun setInstanceFollowRedirects(follow: Boolean) { jdk.instanceFollowRedirects = follow }
        override fun setFixedLengthStreamingMode(length: Int) = jdk.setFixedLengthStreamingMode(length)
        override fun setChunkedStreamingMode(length: Int) = jdk.setChunkedStreamingMode(length)
        /**
         * Reading the response code makes the wrapped connection send the request if connect was
         * not called, as the JDK's connection does.
         */
        override fun getResponseCode() = jdk.responseCode
        override fun getResponseMessage(): String? = jdk.responseMessage
        override fun getInputStream() = jdk.inputStream
        override fun getErrorStream() = jdk.errorStream
        override fun getHeaderField(name: String?): String? = jdk.getHeaderField(name)
        override fun getHeaderField(n: Int): String? = jdk.getHeaderField(n)
        override fun getHeaderFieldKey(n: Int): String? = jdk.getHeaderFieldKey(n)
        override fun getHeaderFields(): Map<String?, List<String>> = jdk.headerFields
        override fun getContentLength() = jdk.contentLength
        override fun getContentLengthLong() = jdk.contentLengthLong
        override fun getContentType(): String? = jdk.contentType
        override fun getContentEncoding(): String? = jdk.contentEncoding
    }
}
