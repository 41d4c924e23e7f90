package kd.ebg.aqap.banks.hsbc.cmp.services.utils;

/**
 * String helpers for the HSBC statement handlers.
 */
public class HsbcUtil {
    /**
     * The rest of the string from begin, e.g. the text after a "/BENM/" marker. A null string, or
     * one shorter than begin, gives an empty string instead of throwing.
     */
    public static String safelySubstring(String s, int begin) {
        if (s == null || s.length() < begin) {
            return "";
        }
        // A begin equal to the length gives "". A negative begin still throws.
        return s.substring(begin);
    }
}
