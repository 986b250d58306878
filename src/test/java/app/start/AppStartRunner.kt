package app.start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric as the app's host, in the respects tests leave out by default: like Android, it
 * creates the content providers of the manifest before Application.onCreate, and the phone is
 * online (its active network has the INTERNET capability) before the Application starts.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        sandbox.bootstrappedClass<Any>(AppStart::class.java).getMethod("goOnline").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
