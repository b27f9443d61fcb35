package net.landevex

import q4.D_2
import q4.w_2

class LoggingInterceptor(
    private val level: E4.a_2.a_3,
    private val logger: E4.a_2.b_2,
) : w_2 {
    /**
     * A fresh logger per request, so each line it writes carries that request's id.
     */
    private fun createLogger(connectionId: String): E4.a_2 {
        val logger = E4.a_2(loggerFor(connectionId))
        logger.d(level)
        return logger
    }

    private fun loggerFor(connectionId: String): E4.a_2.b_2 {
        return E4.a_2.b_2 { message ->
            logger.a("[CONNECTION #$connectionId]: $message")
        }
    }

    /**
     * The id is drawn at random from 0..500 and padded, e.g. 7 becomes "007"; two requests can get
     * the same id.
     */
    private fun newConnectionId(): String {
        return (0..500).random().toString()
            .padStart(3, '0')
    }

    override fun a(chain: w_2.a_2): D_2 {
        return createLogger(newConnectionId()).a(chain)
    }
}
