/*
 * Follows up these payments without contacting the bank: queryPay only moves payments submitted
 * longer than BankBusinessConfig allows into the unknown state, and pack and parse return null.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment.queryPay;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.cmp.BankBusinessConfig;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class QueryPaymentImpl extends AbstractQueryPayImpl implements IQueryPay {
    @Override
    public EBBankPayResponse queryPay(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        paymentInfos.forEach(paymentInfo -> {
            // Only payments still in SUBMITED whose submit success time isPayStateTimeout reports
            // as timed out are changed; all others, including submitted ones still within the
            // limit, are returned as they are.
            if(paymentInfo.getStatus().equals(PaymentState.SUBMITED.getId()) && BankBusinessConfig.isPayStateTimeout(paymentInfo.getSubmitSuccessTime())) {
                // The same localized "transaction unconfirmed" text is given as both messages,
                // with an empty string between them.
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, ResManager.loadKDString("交易未确认","QueryPaymentImpl_1","ebg-aqap-banks-hsbc-cmp"),"",ResManager.loadKDString("交易未确认","QueryPaymentImpl_1","ebg-aqap-banks-hsbc-cmp"));
            }
        });
        // The response wraps the request's own list, so the state changes made above are what the
        // caller receives.
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    public int getBatchSize() {
        // Queries are handled one payment per request.
        return 1;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String responseContent) {
        return null;
    }

    @Override
    public String pack(BankPayRequest request) {
        return null;
    }
}
