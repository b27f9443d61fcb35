package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * Each method takes the socket explicitly, so one adapter instance can serve many sockets.
 */
interface SocketAdapter {
    /** Returns true if this adapter supports [sslSocket].  */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /** Configure the socket before its TLS handshake occurs.  */
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)

    /** Returns the negotiated protocol. `null` if no protocol was negotiated.  */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    /** Return whether TLS extensions are supported by this adapter.  */
    fun supportsTlsExtensions(): Boolean
}
