/*
 * Builds the app's HTTP stack as a Koin module: one shared Gson and disk cache, named
 * interceptors, two OkHttp clients, two Retrofit instances and the two API interfaces made from
 * them. The token-auth chain feeds RestApi; the no-auth chain feeds RestApi.LogOutService. The
 * only difference between the clients is the authorization interceptor. The only difference
 * between the Retrofits is the RxJava3 call adapter. Both paths share the cache, Gson and the host
 * and empty-body interceptor instances.
 */
package app.http.di

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.config.ApiConfig
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import net.landevex.AuthInterceptor
import net.landevex.BaseUrlInterceptor
import net.landevex.EmptyResponseInterceptor
import net.landevex.LoggingInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import parking.api.RestApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Each binding is a Koin single, built on first lookup and reused afterwards. The Interceptor,
 * OkHttpClient and Retrofit bindings share a type per group, so the NetworkQualifier names are the
 * only thing that picks the right instance.
 */
val networkModule = module {
    single<Cache>() {
        createCache(androidContext())
    }
    single<Gson>() {
        createGson()
    }
    single<Interceptor>(named(NetworkQualifier.HOST_URL_INTERCEPTOR)) {
      BaseUrlInterceptor()
    }
    single<Interceptor>(named(NetworkQualifier.TOKEN_AUTHORIZATION_INTERCEPTOR)) {
        // The token manager comes from the Koin graph, so a binding for it must exist before the
        // token-auth client is first requested.
        AuthInterceptor(tokenManager = get(),context = androidContext())
    }
    single<Interceptor>(named(NetworkQualifier.EMPTY_BODY_INTERCEPTOR)) {
        EmptyResponseInterceptor(gson = get())
    }
    single<Interceptor>(named(NetworkQualifier.LOG_INTERCEPTOR)) {
        createLoggingInterceptor()
    }
    single<Interceptor>(named(NetworkQualifier.TOKEN_AUTHORIZATION_LOG_INTERCEPTOR)) {
        createLoggingInterceptor("[TokenAuthHttpClient]")
    }
    // Argument order matches the factory's parameters. Swapping two qualified interceptors would
    // still compile but would change the chain order.
    single<OkHttpClient>(named(NetworkQualifier.TOKEN_AUTHORIZATION_OK_HTTP_CLIENT)) {
        createTokenAuthOkHttpClient(
            get(),
            get(named(NetworkQualifier.HOST_URL_INTERCEPTOR)),
            get(named(NetworkQualifier.TOKEN_AUTHORIZATION_INTERCEPTOR)),
            get(named(NetworkQualifier.EMPTY_BODY_INTERCEPTOR)),
            get(named(NetworkQualifier.TOKEN_AUTHORIZATION_LOG_INTERCEPTOR))
        )
    }

    // Mirrors the token-auth client without the authorization interceptor. It reuses the same
    // cache and host and empty-body interceptor singletons.
    single<OkHttpClient>(named(NetworkQualifier.NO_AUTHORIZATION_OK_HTTP_CLIENT)) {
        createNoAuthOkHttpClient(
            get(),
            get(named(NetworkQualifier.HOST_URL_INTERCEPTOR)),
            get(named(NetworkQualifier.EMPTY_BODY_INTERCEPTOR)),
            get(named(NetworkQualifier.LOG_INTERCEPTOR))
        )
    }
    single<Retrofit>(named(NetworkQualifier.TOKEN_AUTHORIZATION_RETROFIT)) {
        createTokenAuthRetrofit(
            get(),
            get(named(NetworkQualifier.TOKEN_AUTHORIZATION_OK_HTTP_CLIENT))
        )
    }
    single<Retrofit>(named(NetworkQualifier.NO_AUTHORIZATION_RETROFIT)) {
        createNoAuthRetrofit(
            get(),
            get(named(NetworkQualifier.NO_AUTHORIZATION_OK_HTTP_CLIENT))
        )
    }
    single<RestApi>() {
        createTokenAuthApi(get(named(NetworkQualifier.TOKEN_AUTHORIZATION_RETROFIT)))
    }
    single<RestApi.LogOutService>() {
        createNoAuthApi(get(named(NetworkQualifier.NO_AUTHORIZATION_RETROFIT)))
    }
}
fun createGson(): Gson = GsonBuilder().setLenient().create()

/**
 * 10 * 1024 * 1024 gives a limit of 10,485,760 bytes in the app cache directory. Both clients use
 * this single instance.
 */
fun createCache(context: Context) =
    Cache(context.cacheDir, 10 * 1024 * 1024)

fun createLoggingInterceptor(tag: String = "[BaseHttpClient]") =
    LoggingInterceptor(
        level = HttpLoggingInterceptor.Level.BODY,
        // Log lines are discarded.
        logger = { }
    )

fun createTokenAuthOkHttpClient(
    cache: Cache,
    hostUrlInterceptor: Interceptor,
    tokenAuthorizationInterceptor: Interceptor,
    emptyBodyInterceptor: Interceptor,
    logInterceptor: Interceptor,
): OkHttpClient {
    // Application interceptors see requests in the order added and responses in reverse. The host
    // interceptor acts on a request before the authorization interceptor, and the logging
    // interceptor sees the response first.
    return OkHttpClient.Builder()
        .cache(cache)
        .connectTimeout(2, TimeUnit.MINUTES)
        .readTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .addInterceptor(hostUrlInterceptor)
        .addInterceptor(tokenAuthorizationInterceptor)
        .addInterceptor(emptyBodyInterceptor)
        .addInterceptor(logInterceptor)
        .build()
}

fun createNoAuthOkHttpClient(
    cache: Cache,
    hostUrlInterceptor: Interceptor,
    emptyBodyInterceptor: Interceptor,
    logInterceptor: Interceptor,
): OkHttpClient {
    return OkHttpClient.Builder()
        .cache(cache)
        .connectTimeout(2, TimeUnit.MINUTES)
        .readTimeout(2, TimeUnit.MINUTES)
        .writeTimeout(2, TimeUnit.MINUTES)
        .addInterceptor(hostUrlInterceptor)
        .addInterceptor(emptyBodyInterceptor)
        .addInterceptor(logInterceptor)
        .build()
}

/**
 * Retrofit builds a runtime implementation of the interface backed by the token-auth client.
 */
fun createTokenAuthApi(retrofit: Retrofit): RestApi =
    retrofit.create(RestApi::class.java)

fun createNoAuthApi(retrofit: Retrofit): RestApi.LogOutService =
    retrofit.create(RestApi.LogOutService::class.java)

fun createTokenAuthRetrofit(
    gson: Gson,
    okHttpClient: OkHttpClient
): Retrofit {
    // The call adapter lets RestApi methods return RxJava3 types, and they subscribe on the io
    // scheduler by default. The base URL is read once, when this singleton is built.
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .baseUrl(ApiConfig.getBaseUrl())
        .client(okHttpClient)
        .build()
}
fun createNoAuthRetrofit(
    gson: Gson,
    okHttpClient: OkHttpClient
): Retrofit {
    // Without a call adapter, LogOutService methods are limited to the return types Retrofit
    // supports on its own.
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(ApiConfig.getBaseUrl())
        .client(okHttpClient)
        .build()
}

/**
 * Returns the same module instance as the top-level value, for callers that load modules through
 * an object.
 */
object NetworkModule {
    fun getNetworkModule() = networkModule
}
