package datalayer

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.selvario.tez.vipparker.service.PushMessagingService
import app.config.ApiConfig
import app.core.AppManager
import app.core.StatefulComponent
import app.core.SyncViewModel
import app.enums.CarMake
import app.enums.CarState
import app.http.di.AppScopes
import app.http.di.DataModule
import app.http.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import data.repository.AccountRepository
import data.repository.CarsRepository
import di.ManagerModule
import di.ReceiverModule
import di.ServiceModule
import di.StorageModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.content.Context
import org.koin.dsl.module
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.selvario.tez.vipparker.model.exception.LogOutException
import java.net.InetSocketAddress

/**
 * The data layer end to end against a local HTTP server: Koin wiring, the interceptor chain
 * (base URL rewrite, bearer token, refresh on 401), the envelope and the remote-to-model mapping.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [33])
class DataLayerSmokeTest {
    private lateinit var server: HttpServer
    private var refreshAccepted = true
    private val seenAuth = mutableListOf<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/") { exchange ->
            val auth = exchange.requestHeaders.getFirst("Authorization")
            seenAuth += "${exchange.requestMethod} ${exchange.requestURI.path} $auth"
            val (code, body) = when (exchange.requestURI.path) {
                "/api/Account/RefreshToken" ->
                    if (refreshAccepted && auth == "Bearer old") 200 to """{"data":{"accessToken":"new"}}"""
                    else 401 to """{"errorCode":"4001","message":"refused"}"""
                "/api/VipCar" ->
                    if (auth == "Bearer new") 200 to """{"data":[{"vipCarId":7,"carId":70,"requestStatus":"2","make":"Alfa Romeo","locationId":3}]}"""
                    else 401 to """{"errorCode":"4001"}"""
                "/api/Account/Information" ->
                    200 to """{"data":{"phoneNumber":"500600789","countryCode":"48","email":"a@b.c","isCarRequestBlacklisted":false,"isCreditCardBlacklisted":false,"accountLocations":[{"locationId":3,"isLocationAlertEnabled":true,"currentCouponBalance":2}]}}"""
                else -> 404 to """{"errorCode":"4004"}"""
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        ApiConfig.serverApiUrl = "http://127.0.0.1:${server.address.port}/api/"
        ApiConfig.accessToken = "old"
        startKoin {
            // not androidContext(): koin-android 3.3.0 is binary-incompatible with koin-core 3.3.0
            val application: Application = RuntimeEnvironment.getApplication()
            modules(
                module {
                    single<Context> { application }
                    single<Application> { application }
                },
                AppScopes.getModule(),
                ServiceModule.getModule(),
                StorageModule.getModule(),
                NetworkModule.getNetworkModule(),
                DataModule.getModule(),
                ManagerModule.getModule(),
                ReceiverModule.getModule()
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test
    fun refreshesTokenOn401AndMapsCars() = runBlocking {
        val cars = get<CarsRepository>().fetchCars(true)
        assertEquals(1, cars.size)
        assertEquals(CarState.CAR_REQUESTED, cars[0].requestStatus)
        assertEquals(CarMake.ALFA_ROMEO, cars[0].make)
        assertEquals("new", ApiConfig.accessToken)
        assertTrue(seenAuth.toString(), seenAuth.any { it.startsWith("POST /api/Account/RefreshToken Bearer old") })
    }

    @Test
    fun refusedRefreshEndsSession() = runBlocking {
        refreshAccepted = false
        try {
            get<CarsRepository>().fetchCars(true)
            fail("expected LogOutException")
        } catch (e: LogOutException) {
            assertEquals("", ApiConfig.accessToken)
        }
    }

    @Test
    fun pushMessageShowsNotification() {
        val service = Robolectric.setupService(PushMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("message" to "Your car is ready", "title" to "VIP Parker")))
        service.onMessageReceived(RemoteMessage(emptyMap(), title = null, body = "From notification payload"))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val texts = shadowOf(manager).allNotifications.map { it.extras.getString(Notification.EXTRA_TEXT) }
        assertTrue(texts.toString(), texts.containsAll(listOf("Your car is ready", "From notification payload")))
    }

    @Test
    fun accountAndManagersResolve() = runBlocking {
        ApiConfig.accessToken = "new"
        val account = get<AccountRepository>().fetchAccount(true)
        assertEquals("a@b.c", account.email)
        assertEquals(3L, account.accountLocations!![0].locationId)
        assertTrue(get<StatefulComponent>().isEnabled())
        get<SyncViewModel>()
        get<AppManager>().initialize()
    }
}
