package kd.ebg.aqap.banks.hsbc.dc.utils;

import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Fits a transaction remark to the regulatory reporting Inf element.
 */
public class TransactionRemarkUtils {
    /**
     * pain.001 allows at most 35 characters in Inf.
     */
    private static final int INF_LENGTH = 35;

    /**
     * The trimmed remark cut to 35 characters; a blank remark gives an empty string.
     */
    public static String getRemark(String remark) {
        if (StringUtils.isEmpty(remark)) {
            return "";
        }
        // Trimming first means leading spaces do not use up the 35 characters; a 40-character
        // remark keeps its first 35.
        return PaymentUtil.formatStringByLength(remark.trim(), INF_LENGTH);
    }
}
