package kd.ebg.aqap.banks.hsbc.dc.utils;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Field helpers for the pain.001 packers.
 */
public class PaymentUtil {
    /**
     * pain.001 allows at most 70 characters in one AdrLine.
     */
    private static final int ADR_LINE_LENGTH = 70;

    /**
     * Adds the address to the postal address element as AdrLine children of at most 70 characters,
     * in the parent's namespace. A blank address adds none.
     */
    public static void addressSplit(Element parent, String address) {
        String rest = address == null ? "" : address.trim();
        while (!rest.isEmpty()) {
            // For example, a 150-character address gives lines of 70, 70 and 10 characters. Cuts
            // fall mid-word, and inner spaces are kept.
            int end = Math.min(ADR_LINE_LENGTH, rest.length());
            JDomUtils.addChild(parent, "AdrLine", rest.substring(0, end)).setNamespace(parent.getNamespace());
            rest = rest.substring(end);
        }
    }

    /**
     * The first length characters of the string; a shorter or null string is returned as it is.
     */
    public static String formatStringByLength(String s, int length) {
        // A negative length throws.
        if (s == null || s.length() <= length) {
            return s;
        }
        return s.substring(0, length);
    }
}
