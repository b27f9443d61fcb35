package net.landevex

import app.config.ApiConfig

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // ApiConfig.baseUrl is read on every request, so changing it redirects later calls. If
        // toHttpUrlOrNull returns null for it, the !! below throws.
        val newBaseUrl = ApiConfig.baseUrl.toHttpUrlOrNull()?.let { newBaseUrl ->
            chain.request()
                .url
                .newBuilder()
                .scheme(newBaseUrl.scheme)
                .host(newBaseUrl.toUrl().host)
                .port(newBaseUrl.port)
                .build()
                .let { url ->
                    chain
                        .request()
                        .newBuilder()
                        .url(url)
                        .tag(Unit)
                        .build()
                }
        }

        return chain.proceed(newBaseUrl!!)
    }

}
