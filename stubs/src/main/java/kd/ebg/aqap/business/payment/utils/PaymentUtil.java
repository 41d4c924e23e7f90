// Stand-in for the host: what the host marks on payments while they are packed.
package kd.ebg.aqap.business.payment.utils;

import java.time.LocalDate;
import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {
    /**
     * The kd flag ID, by which the host finds the payment again, is its detail ID.
     */
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo paymentInfo) {
        paymentInfo.setKdFlagID(paymentInfo.getBankDetailSeqID());
    }

    /**
     * Marks the payments booked for a day after today.
     */
    public static void setBookPayFlag(List<PaymentInfo> paymentInfos) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setBookPay(paymentInfo.getBookingTime() != null
                    && paymentInfo.getBookingTime().toLocalDate().isAfter(LocalDate.now()));
        }
    }
}
