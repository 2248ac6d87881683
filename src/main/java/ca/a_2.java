/*
 * Builds a verified certificate chain for a TLS peer. clean starts from the first certificate the
 * server sent and repeatedly looks for a signer of the last certificate in its result. It looks
 * first in the trust root index held in a, then among the remaining server certificates, checking
 * each candidate with b. The result runs leaf first and stops at a self-signed trusted
 * certificate, and equals and hashCode depend only on the trust index.
 */
package ca;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

public final class a_2 extends CertificateChainCleaner {

    public final TrustRootIndex a;

    public a_2(TrustRootIndex trustRootIndex) {
        this.a = trustRootIndex;
    }

    /* Rebuilds the chain from the leaf upwards until it reaches a trusted certificate. */
    @Override
    public final List<Certificate> clean(List<Certificate> list, String str) throws SSLPeerUnverifiedException {
        // Works on a copy, so removing matched issuers below leaves the caller's list intact; an
        // empty input list makes removeFirst throw.
        ArrayDeque arrayDeque = new ArrayDeque(list);
        ArrayList arrayList = new ArrayList();
        arrayList.add((Certificate) arrayDeque.removeFirst());
        boolean foundTrustedCertificate = false;
        // Caps the walk at nine steps; a longer chain reaches the exception at the end.
        for (int i = 0; i < 9; i++) {
            X509Certificate x509Certificate = (X509Certificate) arrayList.get(arrayList.size() - 1);
            X509Certificate x509Certificate2 = this.a.findByIssuerAndSignature(x509Certificate);
            X509Certificate issuer = null;
            if (x509Certificate2 != null) {
                // A leaf that is itself the trusted certificate is not added a second time.
                if (arrayList.size() > 1 || !x509Certificate.equals(x509Certificate2)) {
                    arrayList.add(x509Certificate2);
                }
                // Stops once the trusted certificate is self-signed; otherwise the walk continues
                // from it, and the flag lets a later dead end return the chain found so far.
                // Example: a leaf signed by a sent intermediate, whose issuer is in the index and
                // self-signed, gives [leaf, intermediate, root].
                if (b(x509Certificate2, x509Certificate2)) {
                    return arrayList;
                }
                foundTrustedCertificate = true;
            } else {
                Iterator iterator = arrayDeque.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    X509Certificate x509Certificate3 = (X509Certificate) iterator.next();
                    if (b(x509Certificate, x509Certificate3)) {
                        iterator.remove();
                        issuer = x509Certificate3;
                        break;
                    }
                }
                if (issuer != null) {
                    arrayList.add(issuer);
                } else if (foundTrustedCertificate) {
                    return arrayList;
                } else {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
                }
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + arrayList);
    }

    // True if the second certificate is the issuer of the first and its key verifies the signature.
    public final boolean b(X509Certificate x509Certificate, X509Certificate x509Certificate2) {
        // Compares names first, so signature verification runs only for a plausible issuer; any
        // GeneralSecurityException from verify counts as no match.
        if (!x509Certificate.getIssuerDN().equals(x509Certificate2.getSubjectDN())) {
            return false;
        }
        try {
            x509Certificate.verify(x509Certificate2.getPublicKey());
            return true;
        } catch (GeneralSecurityException unused) {
            return false;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof a_2) && ((a_2) obj).a.equals(this.a));
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }
}
