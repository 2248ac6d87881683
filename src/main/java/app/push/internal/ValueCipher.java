/*
 * Encrypts and decrypts short strings for storage in shared preferences using password-based
 * encryption. The salt is the device's ANDROID_ID, the iteration count is 20, and the output is
 * Base64. The algorithm name and the password are held as hex and converted by hexToString at each
 * call. Any failure is logged and the input is returned unchanged, so a caller can get its
 * plaintext back from encrypt or its ciphertext back from decrypt.
 */
package app.push.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class ValueCipher {

    public static String encrypt(final Context context, final String plainText) {
        try {
            final String algorithm = hexToString("504245576974684d4435416e64444553");
            // A null plaintext is encrypted as an empty byte array rather than rejected.
            final byte[] input = plainText != null ? plainText.getBytes("UTF-8") : new byte[0];
            SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
            SecretKey key = factory.generateSecret(new PBEKeySpec(
                    ValueCipher.hexToString("424548524144").toCharArray()));
            Cipher cipher = Cipher.getInstance(algorithm);
            ContentResolver cr = context.getContentResolver();
            // Because the salt is ANDROID_ID, text encrypted here decrypts only with the same ID.
            // Decrypt reads it the same way.
            String deviceSalt = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            byte[] salt = deviceSalt.getBytes("UTF-8");
            cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, 20));
            byte[] output = Base64Codec.encode(cipher.doFinal(input));
            return new String(output, "UTF-8");
        } catch (Exception e) {
            Logger.error(
                    "com.lorredex.push.XTU", "Warning, could not " + "encrypt the value.  It may be "
                            + "stored in plaintext.  " + e.getMessage(), e);
        }
        // Reached only when encryption threw, so the stored value is then the unencrypted input.
        return plainText;
    }

    /**
     * Basic value decryption.
     *
     * @param context
     *            Android context to get Android ID
     * @param cipherText
     *            base64 encoded value to decrypt
     * @return plain text after decryption
     */
    public static String decrypt(final Context context, final String cipherText) {
        // A null input returns at once without touching the cipher.
        if (cipherText == null) {
            return cipherText;
        }
        try {

            String algorithm = hexToString("504245576974684d4435416e64444553");
            byte[] b1 = cipherText.getBytes();
            // The input is Base64 from encrypt. Decoding failures land in the catch below.
            byte[] input = Base64Codec.decode(b1, 0);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
            SecretKey key = factory.generateSecret(new PBEKeySpec(
                    ValueCipher.hexToString("424548524144").toCharArray()));
            Cipher cipher = Cipher.getInstance(algorithm);
            ContentResolver cr = context.getContentResolver();
            String deviceSalt = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            byte[] salt = deviceSalt.getBytes("UTF-8");
            cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(salt, 20));
            return new String(cipher.doFinal(input), "UTF-8");
        } catch (Exception e) {
            Logger.error(
                    "com.lorredex.push.XTU", "Warning, could not " + "decrypt the value.  It may be "
                            + "stored in plaintext.  " + e.getMessage(), e);
        }
        // On failure the input is returned as is, which lets a value that encrypt stored
        // unencrypted still be read.
        return cipherText;
    }

    /**
     * Convert a hex (base 16) representation of a string into characters
     *
     * @param inputHex
     *            - the bytes in hex format
     * @return a regular string
     */
    public static String hexToString(final String inputHex) {
        // Each pair of hex digits becomes one char, so "4142" becomes "AB". An odd-length input
        // throws StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < inputHex.length(); i += 2) {
            String str = inputHex.substring(i, i + 2);
            stringBuilder.append((char) Integer.parseInt(str, 16));
        }
        return stringBuilder.toString();
    }
}
