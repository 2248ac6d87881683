/*
 * Holds a character sequence in masked form: each char is XOR-ed with its own SecureRandom key and
 * rebuilt only when read through charAt. toString returns the real text only when Logger.logLevel
 * is VERBOSE; otherwise it returns "Secure:" followed by a fresh random UUID. This lets log lines
 * pass payloads without storing them in plain form.
 */
package app.push.internal;

import com.lorredex.push.LogLevel;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

public final class ScrambledString implements CharSequence {

    public final   int[] masked;
    public final   int[] keys;
    public boolean       isNull  = false;

    // Each char is kept XOR-ed with its own random key
    public ScrambledString(int start, int end, CharSequence original) {
        // The slice [start, end) of original is stored. A null original leaves both arrays
        // zero-filled, so every char reads back as zero.
        keys = new int[end - start];
        masked = new int[end - start];
        if (original != null) {
            Random rnd = new SecureRandom();
            for (int i = 0; i < keys.length; i++) {
                char ch = original.charAt(start + i);
                int rand = rnd.nextInt();
                keys[i] = rand;
                // For example, 'A' (65) with key 3 is stored as 66, and charAt returns 3 ^ 66 =
                // 65.
                masked[i] = (ch ^ rand);
            }
        }
    }

    public static ScrambledString of(String text) {
        if (text == null) {
            ScrambledString s = new ScrambledString(0, 0, null);
            s.isNull = true;
            return s;
        }
        return new ScrambledString(0, text.length(), text);
    }

    public final String decode() {
        if (this.isNull) {
            return null;
        }
        int len = this.masked.length;
        char[] chars = new char[len];
        for (int i = 0; i < len ; i++) {
            chars[i] = this.charAt(i);
        }
        return new String(chars);
    }

    @Override
    public final void finalize() throws Throwable {
        Arrays.fill(this.masked, '0');
        Arrays.fill(this.keys, 0);
        super.finalize();
     }


    @Override
    public String toString() {
        if (this.isNull) {
            return null;
        }
        if (Logger.logLevel == LogLevel.VERBOSE) {
            return this.decode();
        }
        // A new UUID is used on every call, so two toString results for the same value differ.
        return "Secure:" + UUID.randomUUID();
    }

    @Override
    public char charAt(int index) {
        return (char) (keys[index] ^ masked[index]);
    }

    @Override
    public int length() {
        return masked.length;
    }

    @Override
    public CharSequence subSequence(int start, int end) {

        // Chars are read through this object's charAt and re-masked with fresh keys.
        return new ScrambledString(start, end, this);
    }
}
