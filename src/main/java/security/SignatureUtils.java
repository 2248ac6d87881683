/*
 * Verifies a store's RSA signature over purchase data with the standard java.security API. Every
 * failure becomes false plus a log line.
 */
package security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import api.ApiRequestBuilder;

/** Checks the store's signature on purchase data against the app's store public key. */
public final class SignatureUtils {
    private SignatureUtils() {
    }

    /**
     * True only when signature (Base64) is a valid SHA1withRSA signature of signedData under
     * base64PublicKey (an X.509 RSA key in Base64). A missing key, data or signature refuses.
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) {
        // TextUtils.isEmpty is true for null and for "", so any absent input fails before anything
        // is decoded.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            ApiRequestBuilder.log("Purchase verification failed: missing key, data or signature.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is hashed as its UTF-8 bytes, so it must be exactly the text that was
            // signed, with no reformatting.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // A mismatch returns false. A signature of the wrong length or form may throw
            // SignatureException instead, which the catch also turns into false.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            ApiRequestBuilder.log("Purchase verification failed: " + e);
            return false;
        }
    }
}
