/*
 * Sets up and clears the app's process state around every Robolectric test and holds the helpers
 * the screen tests use to drive it. Before each test a new StandInServer is started, WorkManager
 * and Picasso are set up as their startup providers would set them up, and the network is made to
 * look validated. After each test, queued work is cancelled, Koin is stopped and the saved session
 * fields are cleared. The top-level View helpers find views by exact text, collect visible texts
 * and tap only what a user could tap; binding() reads an activity's binding field by reflection.
 */
package testsupport

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.work.WorkManagerInitializer
import androidx.work.impl.WorkManagerImpl
import app.config.ApiConfig
import app.core.SyncViewModel
import app.resource.Resource
import app.viewmodel.PhoneViewModel
import com.squareup.picasso.PicassoProvider
import app.prefs.AppPrefs
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandInServer
import viewmodel.ConfirmCodeViewModel
import java.util.concurrent.TimeUnit

/**
 * Base of the app's tests: a fresh backend stand-in on this machine's port 443 (the hosts file
 * in surefire's argLine points the app's fixed hosts here), WorkManager started as the manifest's
 * startup provider starts it, and the process-wide state of one app run reset between tests.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {

    @Before
    fun startServer() {
        // The result goes into the companion's server field, which deviceState() and the tests
        // read.
        server = StandInServer.restart(443, "target/standin/keystore.p12", "changeit")
        // Robolectric doesn't run the manifest's startup provider (and its AppInitializer would
        // start a component once per JVM): start WorkManager as that provider does, afresh.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManagerInitializer().create(RuntimeEnvironment.getApplication())
        // Nor Picasso's, from which Picasso.get() takes the app's context.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // A device's network is validated once it reaches the internet; WorkManager's CONNECTED
        // constraint waits for that (API 26+), and Robolectric's network never gets it.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        // The capabilities are attached to the current active network, so that network is the one
        // that counts as validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun stopApp() {
        // A process ends with its work: nothing of this test may run on into the next one.
        WorkManagerImpl.getInstance()?.cancelAllWork()?.result?.get()
        // Stopping Koin drops its context, so the next test's app can start Koin again with new
        // instances.
        stopKoin()
        // The session fields are set back to empty, and vipId to -1, before the next test.
        AppPrefs.countryCode = ""
        AppPrefs.phoneNumber = ""
        AppPrefs.deviceId = ""
        AppPrefs.vipId = -1L
        AppPrefs.firebaseToken = ""
        ApiConfig.accessToken = ""
    }

    /**
     * Both are getters, so every read takes the current test's application and Koin context.
     */
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val koin get() = GlobalContext.get()

    /** Signs in through the sign-in view models with the stand-in's SMS code and waits for the account sync. */
    protected fun signIn(phone: String = "2015550101", countryCode: String = "+1") {
        val phoneModel = koin.get<PhoneViewModel>()
        phoneModel.sendCode(countryCode, phone)
        // The server's last code is only read after sending has succeeded, because before that it
        // holds no code for this number.
        idleUntil { phoneModel.loginResult().value is Resource.Success }
        koin.get<ConfirmCodeViewModel>().confirmCode(countryCode, phone, StandInServer.lastCode(countryCode, phone))
        val sync = koin.get<SyncViewModel>()
        // Waits up to 20 seconds; idleUntil does not fail on timeout, so the assertion below is
        // what fails.
        idleUntil(20) { sync.isSynchronized }
        assertTrue("account sync", sync.isSynchronized)
    }

    /** The device state the stand-in holds for the current session. */
    protected fun deviceState(): Map<String, String?>? = server!!.deviceState(ApiConfig.accessToken)

    /** Lets queued main-thread work and background calls run for the given time. */
    protected fun idle(seconds: Long = 1) {
        // Each step runs main-looper tasks due within 100 ms, then sleeps 100 ms so background
        // threads can move on; one second is 10 steps.
        repeat((seconds * 10).toInt()) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
    }

    /** Idles until [done] holds, for at most [seconds]. */
    protected fun idleUntil(seconds: Long = 10, done: () -> Boolean) {
        // Returns at once if done already holds; on timeout it returns without failing, so callers
        // check the condition again themselves.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass advances the looper by 100 ms but sleeps only 50 ms, so looper time runs
            // ahead of wall time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** Starts the activity the intent names, as the system would, through its whole setup. */
    protected fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup() takes the activity through create, start, resume and visible; shown() then marks
        // its view tree as being on screen.
        return Robolectric.buildActivity(type, intent).setup().get().also { shown(it.window.decorView) }
    }

    /** The next activity the app started, from any context. */
    protected fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    companion object {
        var server: StandInServer? = null

        /**
         * Tells the views their window is on screen, as the framework does on its first traversal
         * and Robolectric doesn't: until then drawables stay hidden and animations wait.
         */
        fun shown(view: View) {
            // A view that is not VISIBLE is skipped together with all its children, so they stay
            // hidden.
            if (view.visibility != View.VISIBLE) return
            view.onVisibilityAggregated(true)
            if (view is ViewGroup) (0 until view.childCount).forEach { shown(view.getChildAt(it)) }
        }
    }
}

/** Taps the keys of an on-screen keypad, found by their labels. */
fun View.typeOnKeypad(keys: String) {
    // Each character is one key, found by its exact label; the click goes to the nearest ancestor
    // with a click listener.
    keys.forEach { key -> clickable(findText(this, key.toString())!!).tap() }
}

/** Taps the view as a finger would, once [assertTappable] holds. */
fun View.tap(): Boolean {
    assertTappable()
    // Returns performClick's result, which is true when a click listener ran.
    return performClick()
}

/**
 * What a finger needs: the view is shown, enabled, of some size, shows something (see [showsSomething])
 * and, once its scrolling parents (a collapsing app bar too, on the next layout pass) have brought
 * it into view, is on the screen.
 */
fun View.assertTappable() {
    assertTrue("not shown: $this", isShown)
    assertTrue("disabled: $this", isEnabled)
    assertTrue("no size: $this", width > 0 && height > 0)
    assertTrue("shows nothing: $this", showsSomething(this))
    // Asks the scrolling parents to bring the view into view at once, with no animation; idling
    // the looper lets the resulting layout pass run before the check.
    requestRectangleOnScreen(android.graphics.Rect(0, 0, width, height), true)
    ShadowLooper.idleMainLooper()
    // getGlobalVisibleRect is false when no part of the view lies within the window.
    assertTrue("off screen: $this", getGlobalVisibleRect(android.graphics.Rect()))
}

/** Whether the view or a visible child shows a text, a picture or a filled background; switches and radio buttons do. */
private fun showsSomething(view: View): Boolean = view.visibility == View.VISIBLE && (
    view is android.widget.CompoundButton ||
        filled(view.background) ||
        (view is android.widget.ImageView && view.drawable != null) ||
        (view is android.widget.TextView && (!view.text.isNullOrBlank() || view.compoundDrawablesRelative.any { it != null } || view.compoundDrawables.any { it != null })) ||
        (view is ViewGroup && (0 until view.childCount).any { showsSomething(view.getChildAt(it)) }))

/** A background that paints something at rest: not a clear colour, nor a ripple with only a mask. */
private fun filled(drawable: android.graphics.drawable.Drawable?): Boolean = when (drawable) {
    // Only the drawable kinds listed here can count as empty; any other kind is taken as filled.
    null -> false
    is android.graphics.drawable.ColorDrawable -> drawable.alpha > 0
    is android.graphics.drawable.RippleDrawable ->
        (0 until drawable.numberOfLayers).any { drawable.getId(it) != android.R.id.mask && filled(drawable.getDrawable(it)) }
    is android.graphics.drawable.StateListDrawable -> filled(drawable.current)
    else -> true
}

/** Writes what the view shows to target/screens/[name].png (drawn in tests with native graphics). */
fun screenshot(view: View, name: String) {
    // A zero width or height is raised to 1, because createBitmap rejects empty sizes.
    val bitmap = android.graphics.Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
    view.draw(android.graphics.Canvas(bitmap))
    // Creates target/screens when it is missing; an existing file of the same name is overwritten.
    val file = java.io.File("target/screens/$name.png").apply { parentFile.mkdirs() }
    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
}

/** The visible view whose text is exactly [text], or null. */
fun findText(view: View, text: String): View? = when {
    // A hidden view hides its whole subtree; the search is depth-first, so the first match in
    // child order is returned.
    view.visibility != View.VISIBLE -> null
    view is android.widget.TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}

/** Every visible text under the view. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    // Blank texts are dropped, so the list holds only texts a user could read.
    view is android.widget.TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Walks up to the nearest ancestor with a click listener, so a label leads to its clickable row;
 * at the root, the root itself is returned.
 */
fun clickable(view: View): View =
    if (view.hasOnClickListeners() || view.parent !is View) view else clickable(view.parent as View)

/** The screen's own view binding, as the activity holds it. */
@Suppress("UNCHECKED_CAST")
fun <B> android.app.Activity.binding(): B {
    // Looks at the runtime class first and then at each superclass, so a binding field declared in
    // a base activity is found too.
    var type: Class<*>? = javaClass
    while (type != null) {
        // The cast to B is unchecked, so a wrong type only fails where the result is first used.
        type.declaredFields.firstOrNull { it.name == "binding" }?.let { it.isAccessible = true; return it.get(this) as B }
        type = type.superclass
    }
    // Reached only when no class in the chain declares a field named binding.
    error("no binding in ${javaClass.simpleName}")
}
