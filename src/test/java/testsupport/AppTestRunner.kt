/*
 * Extends Robolectric's runner, changing only the instrumentation configuration it builds for each
 * test method.
 */
package testsupport

import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric runner that leaves the backend stand-in to the JVM's own class loader, so every
 * test talks to the one server instance and reads its SMS codes.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * doNotAcquirePackage makes Robolectric's sandbox class loader pass standin.server classes to
     * its parent loader instead of loading and instrumenting its own copy.
     */
    override fun createClassLoaderConfig(method: org.junit.runners.model.FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("standin.server")
            .build()
}
