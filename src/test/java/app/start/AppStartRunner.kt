package app.start

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.util.Collections

/**
 * Robolectric as the app's host, in the respects tests leave out by default: like Android, it
 * creates the content providers of the manifest before Application.onCreate, and the phone is
 * online (its active network has the INTERNET capability) and its cloud and the outside hosts the
 * local backend replaces answer ([AppStart.backend]) before the Application starts, and it
 * has an AndroidKeyStore ([AndroidKeyStoreProvider]). An exception that no thread of the app catches
 * ends the app on a device (the runtime's handler, which Crashlytics hands on to, logs it as
 * fatal); here it is printed and fails the test, where Crashlytics with no handler to hand on to
 * would end the whole test JVM.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        sandbox.bootstrappedClass<Any>(AppStart::class.java).getMethod("goOnline").invoke(null)
        sandbox.bootstrappedClass<Any>(AppStart::class.java).getMethod("startBackend").invoke(null)
        sandbox.bootstrappedClass<Any>(AndroidKeyStoreProvider::class.java).getMethod("install").invoke(null)
        crashes.clear()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("FATAL EXCEPTION: ${thread.name}")
            error.printStackTrace()
            crashes.add(error)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed: an exception no thread of it caught", it) }
    }

    private val crashes = Collections.synchronizedList(mutableListOf<Throwable>())
}
