package net.landevex

import net.config.ApiConfig

import q4.D_2
import q4.v_2
import q4.w_2

class BaseUrlInterceptor : w_2 {

    override fun a(chain: w_2.a_2): D_2 {
        // ApiConfig.baseUrl is read on every request, so changing it redirects later calls. If
        // v_2.k.f returns null for it, the !! below throws.
        val newBaseUrl = v_2.k.f(ApiConfig.baseUrl)?.let { newBaseUrl ->
            chain.c()
                .k()
                .k()
                .q(newBaseUrl.r())
                .g(newBaseUrl.s().host)
                .m(newBaseUrl.n())
                .c()
                .let { url ->
                    chain
                        .c()
                        .i()
                        .j(url)
                        .h(Unit)
                        .a()
                }
        }

        return chain.a(newBaseUrl!!)
    }

}
