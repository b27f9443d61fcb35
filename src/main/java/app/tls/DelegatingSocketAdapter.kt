/*
 * Lazily creates a SocketAdapter from a factory the first time a matching socket needs TLS
 * configuration or protocol lookup, caches it, and forwards those calls to it. Matching always
 * asks the factory directly.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) :
    SocketAdapter {
    private var delegate: SocketAdapter? = null

    /**
     * Synchronized so concurrent callers create at most one delegate. A socket that does not match
     * leaves it null, which turns forwarding into a no-op returning null. Once set, the delegate
     * is reused for every later socket without re-checking the match.
     */
    @Synchronized
    private fun initDelegate(socket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
            delegate = socketAdapterFactory.createSocketAdapter(socket)
        }

        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return initDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun supportsTlsExtensions() = true

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        initDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
    }

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun createSocketAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
