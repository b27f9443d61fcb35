package net.valdelia

import java.security.cert.X509Certificate

/**
 * Shaped like OkHttp's internal TrustRootIndex (not public API), for [CaCertificateTrustRootIndex].
 * Looks up the trusted CA certificate that issued and signed a certificate.
 */
interface TrustRootIndex {
    /** Returns the trusted CA certificate that signed [cert], or null if none did. */
    fun findTrustRoot(cert: X509Certificate): X509Certificate?
}
