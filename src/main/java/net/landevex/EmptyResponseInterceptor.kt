package net.landevex

import com.google.gson.Gson

import java.net.HttpURLConnection

import net.model.ApiResponse

import q4.D_2
import q4.E_2
import q4.u_2
import q4.w_2
import q4.x_2

class EmptyResponseInterceptor(
    private val gson: Gson
) : w_2 {
    override fun a(chain: w_2.a_2): D_2 {
        val response = chain.a(chain.c())
        // Only a 204 whose a() is null or whose c() is 0 is rewritten. It becomes a 200 with the
        // JSON of an empty ApiResponse, so downstream JSON parsing has a body.
        return if (response.i() == 204 && (response.a()?.c() ?: 0L) == 0L) {
            response.R()
                .k(u_2.m.g("Content-Type", "application/json"))
                .g(HttpURLConnection.HTTP_OK)
                .m("OK")
                .b(E_2.m.b(gson.toJson(ApiResponse<Any>()), x_2.e.b("application/json")))
                .c()
        } else {
            response
        }
    }
}
