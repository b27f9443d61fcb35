package tmpcheck

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmokeTest {
    @Test
    fun runs() {
        val app = RuntimeEnvironment.getApplication()
        println("PKG " + app.packageName + " " + app.getString(pl.selvario.tez.vipparker.R.string.app_name))
    }
}
