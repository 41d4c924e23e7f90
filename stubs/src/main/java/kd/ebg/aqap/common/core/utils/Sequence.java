// Stand-in for the host: random sequence numbers.
package kd.ebg.aqap.common.core.utils;

import java.security.SecureRandom;
import java.util.Locale;

public class Sequence {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 8 random upper-case letters and digits.
     */
    public static String gen8Sequence() {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String gen8SequenceLowerCase() {
        return gen8Sequence().toLowerCase(Locale.ENGLISH);
    }
}
