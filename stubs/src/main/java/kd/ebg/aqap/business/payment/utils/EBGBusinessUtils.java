// Stand-in for the host: sets the state of payments.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String message, String bankStatus, String bankMessage) {
        paymentInfo.setStatus(state.getId());
        paymentInfo.setStatusMsg(message);
        paymentInfo.setBankStatus(bankStatus);
        paymentInfo.setBankMsg(bankMessage);
    }

    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String message, String bankStatus, String bankMessage) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            setPaymentState(paymentInfo, state, message, bankStatus, bankMessage);
        }
    }
}
