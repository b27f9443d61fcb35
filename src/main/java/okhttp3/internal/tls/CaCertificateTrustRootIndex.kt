/*
 * Indexes trusted CA certificates by subject name so that a certificate's issuer can be found by
 * name and then confirmed by checking the signature against each candidate's public key. Equality
 * and hashing both delegate to that index map.
 */
package okhttp3.internal.tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

internal class CaCertificateTrustRootIndex(vararg caCerts: X509Certificate) : TrustRootIndex {

    private val index = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>().apply {
        // Several CAs may share one subject name. All of them are kept under that name in
        // insertion order, and the set drops exact duplicates.
        caCerts.forEach { getOrPut(it.subjectX500Principal) { LinkedHashSet() }.add(it) }
    }

    // Returns the CA certificate whose public key verifies cert's signature, or null if none does.
    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        return index[cert.issuerX500Principal]?.firstNotNullOfOrNull {
            try {
                cert.verify(it.publicKey)
                it
            } catch (_: Exception) {
                null
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is CaCertificateTrustRootIndex && other.index == index
    }

    override fun hashCode(): Int {
        return index.hashCode()
    }
}
