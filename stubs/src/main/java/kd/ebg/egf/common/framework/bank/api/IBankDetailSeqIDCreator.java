// Stand-in for the host: creates the detail ID of each payment.
package kd.ebg.egf.common.framework.bank.api;

import kd.ebg.aqap.common.model.PaymentInfo;

public interface IBankDetailSeqIDCreator extends IBankService {
    String getBankDetailSeqID();

    String getBankDetailSeqID(PaymentInfo paymentInfo);
}
