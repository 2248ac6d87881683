/*
 * Checks that a TLS peer's leaf certificate names the host being connected to. verify takes the
 * first peer certificate and passes it to c. c matches an IP-address host against the
 * certificate's IP subject alternative names and any other host against its DNS names, where one
 * leading wildcard label is allowed. b extracts the names of one type, and a lists IP names
 * followed by DNS names.
 */
package ca;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class d_2 implements HostnameVerifier {

    /**
     * Shared instance; the class keeps no state.
     */
    public static final d_2 a = new d_2();

    public static List<String> a(X509Certificate x509Certificate) {
        List<String> b = b(x509Certificate, 7);
        List<String> b2 = b(x509Certificate, 2);
        ArrayList<String> arrayList = new ArrayList<>(b2.size() + b.size());
        arrayList.addAll(b);
        arrayList.addAll(b2);
        return arrayList;
    }

    // Subject alternative names of the given type (2 = DNS name, 7 = IP address).
    public static List<String> b(X509Certificate x509Certificate, int i) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null) {
                    // Entries without both a type and a value are skipped.
                    if (list.size() < 2) {
                        continue;
                    } else {
                        Integer num = (Integer) list.get(0);
                        String name;
                        if (num != null && num.intValue() == i && (name = (String) list.get(1)) != null) {
                            arrayList.add(name);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            // A certificate whose alternative names cannot be parsed is treated as having none, so
            // no host matches it.
            return Collections.emptyList();
        }
    }

    public final boolean c(String str, X509Certificate x509Certificate) {
        if (okhttp3.internal.Util.verifyAsIpAddress(str)) {
            for (String ipAddress : b(x509Certificate, 7)) {
                if (str.equalsIgnoreCase(ipAddress)) {
                    return true;
                }
            }
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
        for (String str2 : b(x509Certificate, 2)) {
            // A malformed host fails this test for every name, so the method ends up returning
            // false.
            if (lowerCase.length() == 0 || lowerCase.startsWith(".") || lowerCase.endsWith("..")
                    || str2 == null || str2.length() == 0 || str2.startsWith(".") || str2.endsWith("..")) {
                continue;
            }
            // Compare both names in absolute form, with a trailing dot.
            String hostname = lowerCase.endsWith(".") ? lowerCase : lowerCase + ".";
            String pattern = (str2.endsWith(".") ? str2 : str2 + ".").toLowerCase(Locale.US);
            if (!pattern.contains("*")) {
                if (hostname.equals(pattern)) {
                    return true;
                }
                continue;
            }
            // Only a single leading "*." wildcard is accepted, covering exactly one label.
            if (!pattern.startsWith("*.") || pattern.indexOf(42, 1) != -1 || hostname.length() < pattern.length() || "*.".equals(pattern)) {
                continue;
            }
            String suffix = pattern.substring(1);
            if (!hostname.endsWith(suffix)) {
                continue;
            }
            int suffixStart = hostname.length() - suffix.length();
            if (suffixStart <= 0 || hostname.lastIndexOf(46, suffixStart - 1) == -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        try {
            // Index 0 is the peer's own certificate; an SSLException, such as an unverified peer,
            // yields false.
            return c(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }
}
