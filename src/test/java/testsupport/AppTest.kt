package testsupport

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * Base of the app's tests: a fresh backend stand-in on this machine's port 443 (the hosts file
 * in surefire's argLine points the app's fixed hosts here) and a fresh Koin graph per test.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {

    @Before
    fun startServer() {
        server?.stop()
        server = StandInServer.start(443, "target/standin/keystore.p12", "changeit")
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    companion object {
        var server: StandInServer? = null
    }
}
