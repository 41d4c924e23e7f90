/*
 * Routes an oversea payment batch to the implementation class that PretreatmentImpl chooses for
 * the batch's first payment, then passes doBiz and pack on to a new instance of that class. The
 * batch size is read from BankBusinessConfig, and status queries use QueryPaymentImpl. The
 * developer, biz code and biz description all return null, and match returns false.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea;

import kd.ebg.aqap.banks.hsbc.cmp.BankBusinessConfig;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.queryPay.QueryPaymentImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;

/**
 * Oversea payment entry: each request goes to the oversea implementation (check, pp or ach) that
 * PretreatmentImpl routes the request's first payment to, which packs and sends the whole batch.
 */
public class OverSeaPayImpl extends AbstractOverseaPayImpl implements IPay {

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

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public int getBatchSize() {
        // The setting is read on every call, so the next split of payments uses a changed
        // HSBC_CMP_BATCH_NUMBER; the config test shows a default of 100 and a
        // NumberFormatException for a non-number.
        return BankBusinessConfig.getBatchNumber();
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPaymentImpl.class;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        // doBiz and pack each build their own routed instance from the first payment only, so
        // every other payment in the request follows that payment's kind.
        return getRoutedImpl(request).doBiz(request);
    }

    @Override
    public String pack(BankPayRequest request) {
        return getRoutedImpl(request).pack(request);
    }

    @Override
    protected String getPayFileName(BankPayRequest bankPayRequest) {
        // The same name as the routed implementations give: one file per batch.
        return bankPayRequest.getPaymentInfos().get(0).getBankBatchSeqID() + ".xml";
    }

    /**
     * The request needs at least one payment, and implName must name a subclass of
     * AbstractOverseaPayImpl with an accessible no-argument constructor, or the cast throws
     * ClassCastException.
     */
    private AbstractOverseaPayImpl getRoutedImpl(BankPayRequest request) {
        String implName = new PretreatmentImpl().getBusiImplInfo(request.getPaymentInfos().get(0)).getImplName();
        try {
            return (AbstractOverseaPayImpl) Class.forName(implName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing class, a missing constructor or a constructor that throws is wrapped as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
