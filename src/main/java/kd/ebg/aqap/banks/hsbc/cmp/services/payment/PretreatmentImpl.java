/*
 * Picks the bank-specific class that will send a payment, based on its sub-business type, payment
 * method and service level. appendData runs that routing and writes the chosen class name and
 * package key onto the payment. The package key is built from the account number alone, so
 * payments from the same account share a key. Input that cannot be routed raises a service
 * exception.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.border.PaymentImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PretreatmentImpl implements IPretreat {
    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        return null;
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

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Matches every payment, so this routing applies to all payments handled by this bank
        // module.
        return true;
    }

    @Override
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        StringBuilder packageKey = new StringBuilder();
        // The key holds only the account number, e.g. account 12345 gives "accNo=12345"; a null
        // account number appends as "accNo=null".
        packageKey.append("accNo=").append(paymentInfo.getAccNo());

        // Sub-business types are compared ignoring case, so "PAY" and "pay" both go to the
        // domestic class.
        if ("pay".equalsIgnoreCase(paymentInfo.getSubBizType())) {
            busiImplInfo.setImplName(PaymentImpl.class.getName());
        } else if ("overseaPay".equalsIgnoreCase(paymentInfo.getSubBizType())) {
            String serviceLevel = paymentInfo.getServiceLevel();
            // The cheque method is checked before the service level, so a cheque payment needs no
            // service level.
            if ("CHK".equalsIgnoreCase(paymentInfo.getPaymentMethod())) {
                busiImplInfo.setImplName(kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.check.PaymentImpl.class.getName());
            } else {
                // Any method other than a cheque needs a service level; if it is empty, routing
                // stops with an error.
                if (StringUtils.isEmpty(serviceLevel)) {
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("当支付方式不是CHK时，服务级别不能为空。", "PretreatmentImpl_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
                } else if (serviceLevel.equalsIgnoreCase("URGP") || serviceLevel.equalsIgnoreCase("SDVA") || serviceLevel.equalsIgnoreCase("PRPT")) {
                    busiImplInfo.setImplName(kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.pp.PaymentImpl.class.getName());
                } else if (serviceLevel.equalsIgnoreCase("NURG")) {
                    busiImplInfo.setImplName(kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.ach.PaymentImpl.class.getName());
                } else {
                    // Any other service level is rejected, and the error names the level.
                    throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("不支持的服务级别：%1$s, 请检查该服务级别是否正确.", "PretreatmentImpl_6", "ebg-aqap-banks-hsbc-cmp", new Object[0]), serviceLevel));
                }
            }

        } else {
            // Any sub-business type other than pay or overseaPay is rejected, and the error names
            // the type.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未实现该种业务类型%1$s, 请检查该业务类型是否正确。", "PretreatmentImpl_7", "ebg-aqap-banks-hsbc-cmp", new Object[0]), paymentInfo.getSubBizType()));
        }

        // The key is set only after a class has been chosen, since every failing branch throws
        // first.
        busiImplInfo.setPackageKey(packageKey.toString());
        return busiImplInfo;
    }

    //工资代发
    private void setSubBizType4Salary(BusiImplInfo busiImplInfo, PaymentInfo paymentInfo) {
        // Marks the payment as paid to an individual before routing it to the domestic class.
        paymentInfo.setIndividual(true);
        busiImplInfo.setImplName(PaymentImpl.class.getName());
    }

    //划拨
    private void setSubBizType4CapitalAllocation(BusiImplInfo busiImplInfo, PaymentInfo paymentInfo) {
        // Marks the payment as not to an individual before routing it to the domestic class.
        paymentInfo.setIndividual(false);
        busiImplInfo.setImplName(PaymentImpl.class.getName());
    }

    @Override
    public void appendData(PaymentInfo paymentInfo) {
        // If routing throws, nothing below runs and the payment is left unchanged; the query class
        // name copied next is never set by getBusiImplInfo, so it is whatever BusiImplInfo holds
        // by default.
        BusiImplInfo busiImplInfo = getBusiImplInfo(paymentInfo);
        paymentInfo.setImplClassName(busiImplInfo.getImplName());
        paymentInfo.setQueryImplClassName(busiImplInfo.getQueryImplName());
        paymentInfo.setPackageKey(busiImplInfo.getPackageKey());
    }
}
