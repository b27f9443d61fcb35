/*
 * Logs each call through a new HttpLoggingInterceptor at the configured level. Every message
 * passed to the shared logger is prefixed with a random three-digit connection tag, so the lines
 * from one call can be grouped.
 */
package net.landevex

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class LoggingInterceptor(
    private val level: HttpLoggingInterceptor.Level,
    private val logger: HttpLoggingInterceptor.Logger,
) : Interceptor {
    private fun createLogger(connectionId: String): HttpLoggingInterceptor {
        val logger = HttpLoggingInterceptor(loggerFor(connectionId))
        logger.level = level
        return logger
    }

    private fun loggerFor(connectionId: String): HttpLoggingInterceptor.Logger {
        return HttpLoggingInterceptor.Logger { message ->
            logger.log("[CONNECTION #$connectionId]: $message")
        }
    }

    private fun newConnectionId(): String {
        // The tag is random in 0..500 and zero-padded, so it can repeat across calls.
        return (0..500).random().toString()
            .padStart(3, '0')
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return createLogger(newConnectionId()).intercept(chain)
    }
}
