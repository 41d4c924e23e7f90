/*
 * Plugs HSBC payments into the oversea pay framework. It gives the batch size from
 * BankBusinessConfig and names QueryPaymentImpl as the status query. It hands the message body to
 * HSBC_CMP_CommonPacker and names the pay file after the first payment's batch sequence ID. match
 * returns false for every PaymentInfo.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment.border;

import kd.ebg.aqap.banks.hsbc.cmp.BankBusinessConfig;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.HSBC_CMP_CommonPacker;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.queryPay.QueryPaymentImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 付款 - pain.001.001.03
 */
public class PaymentImpl extends AbstractOverseaPayImpl implements IPay {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(PaymentImpl.class);

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    public int getBatchSize() {
        // Read from configuration on each call, so a changed setting applies to the next batch
        // without a new instance.
        return BankBusinessConfig.getBatchNumber();
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    public String pack(BankPayRequest request) {
        return new HSBC_CMP_CommonPacker().pack(request);
    }

    protected String getPayFileName(BankPayRequest bankPayRequest) {
        // The request must hold at least one payment, or get(0) throws. The whole batch shares one
        // file, so a batch sequence ID of B123 gives "B123.xml".
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        return paymentInfo.getBankBatchSeqID() + ".xml";
    }



}
