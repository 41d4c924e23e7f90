/*
 * Builds the ISO 20022 pain.001.001.03 credit-transfer XML that is sent as a payment file, and
 * names that file. pack reads the connect customer ID from the request context and passes the
 * payment list to packPayXmlPP. packPayXmlPP lets HSBC_CMP_CommonPacker build the group header and
 * payment-information block, then appends one CdtTrfTxInf per payment. Only after every payment is
 * added does it write the summed amount into the header's CtrlSum. Status follow-up goes to
 * QueryPaymentImpl through defaultQueryClass, and the batch size comes from BankBusinessConfig.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.pp;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.cmp.BankBusinessConfig;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.HSBC_CMP_CommonPacker;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.queryPay.QueryPaymentImpl;
import kd.ebg.aqap.banks.hsbc.dc.utils.TransactionRemarkUtils;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.aqap.proxy.oversea.bank.AbstractOverseaPayImpl;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class PaymentImpl extends AbstractOverseaPayImpl implements IPay {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(PaymentImpl.class);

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
        return BankBusinessConfig.getBatchNumber();
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Payments packed here are followed up by QueryPaymentImpl, which does not ask the bank;
        // it only moves long-submitted payments into an unknown state.
        return QueryPaymentImpl.class;
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // The connect customer ID is a bank parameter taken from the current request context; it
        // is handed on for the group header.
        String connectCustomerID = RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID");
        return packPayXmlPP(paymentInfos, connectCustomerID);
    }

    public String packPayXmlPP(List<PaymentInfo> paymentInfos, String connectCustomerID) {
        // ns1 is the unprefixed default namespace, and each element below is assigned it
        // explicitly so the whole tree sits in the pain.001 namespace; ns2 only declares the xsi
        // prefix on the root.
        Namespace ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Namespace ns2 = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

        Element root = JDomUtils.createRoot("Document");
        root.setNamespace(ns1);
        root.addNamespaceDeclaration(ns2);


        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn")
                .setNamespace(ns1);

        // GrpHdr is kept because its CtrlSum child is filled in only after the loop, once the
        // total is known; the code expects packPayXmlhead to have created that child.
        Element GrpHdr = HSBC_CMP_CommonPacker.packPayXmlhead(paymentInfos, CstmrCdtTrfInitn, connectCustomerID);
        Element PmtInf = HSBC_CMP_CommonPacker.packPayXmlPmtInfo(paymentInfos, CstmrCdtTrfInitn);

        // Running total of actual amounts, e.g. 0.00 + 100.5 + 20 gives 120.50, since
        // BigDecimal.add keeps the larger scale.
        BigDecimal totalAmount = new BigDecimal("0.00");
        for (PaymentInfo item : paymentInfos) {
            Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(ns1); //交易信息
            Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(ns1); //支付信息识别
            // setKdFlagIDByBankDetailSeqID runs before the bank detail sequence ID is read, and
            // that ID is used as both InstrId and EndToEndId.
            PaymentUtil.setKdFlagIDByBankDetailSeqID(item);
            JDomUtils.addChild(PmtId, "InstrId", item.getBankDetailSeqId()).setNamespace(ns1); //指令识别号
            JDomUtils.addChild(PmtId, "EndToEndId", item.getBankDetailSeqId()).setNamespace(ns1);//端到端标识

            Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(ns1);
            // The amount text is BigDecimal.toString of the actual amount, so its scale is kept as
            // stored, e.g. 100.5 is written as 100.5, not 100.50.
            Element InstdAmt = JDomUtils.addChild(Amt, "InstdAmt", item.getActualAmount().toString()).setNamespace(ns1);
            totalAmount = totalAmount.add(item.getActualAmount());
            InstdAmt.setAttribute("Ccy", item.getPayCurrency());//币种属性

            // Payer fee type 01 maps to DEBT, 02 to CRED and 03 to SHAR, compared ignoring case;
            // any other value adds no ChrgBr element.
            if (item.getPayerFeeType().equalsIgnoreCase("01")) {
                JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "DEBT").setNamespace(ns1); //收费代码
            } else if (item.getPayerFeeType().equalsIgnoreCase("02")) {
                JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "CRED").setNamespace(ns1);
            } else if (item.getPayerFeeType().equalsIgnoreCase("03")) {
                JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "SHAR").setNamespace(ns1);
            }

            Element CdtrAgt = JDomUtils.addChild(CdtTrfTxInf, "CdtrAgt").setNamespace(ns1); //收款方银行
            Element CdtrAgt_FinInstnId = JDomUtils.addChild(CdtrAgt, "FinInstnId").setNamespace(ns1);
            // The creditor bank's BIC and local clearing member ID are each optional and written
            // only when non-empty, while the bank name is always added.
            if (!StringUtils.isEmpty(item.getIncomeSwiftCode())) {
                JDomUtils.addChild(CdtrAgt_FinInstnId, "BIC", item.getIncomeSwiftCode()).setNamespace(ns1); //收款行swift
            }
            if (!StringUtils.isEmpty(item.getIncomeBankLocalClearingCode())) {
                Element ClrSysMmbId = JDomUtils.addChild(CdtrAgt_FinInstnId, "ClrSysMmbId").setNamespace(ns1);
                JDomUtils.addChild(ClrSysMmbId,"MmbId",item.getIncomeBankLocalClearingCode()).setNamespace(ns1);
            }
            JDomUtils.addChild(CdtrAgt_FinInstnId, "Nm", item.getIncomeBankName()).setNamespace(ns1); //收款方银行名称
            Element CdtrAgt_FinInstnId_PstlAdr = JDomUtils.addChild(CdtrAgt_FinInstnId, "PstlAdr").setNamespace(ns1);
            //收款方银行地址
            String benefitBankAddress = item.getIncomeBankAddress();
            // The creditor bank address is split into PstlAdr sub-elements by the dc PaymentUtil
            // helper.
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(CdtrAgt_FinInstnId_PstlAdr, benefitBankAddress);

            //收款方国家
            CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfo(item.getIncomeCountry());
            // An income country that cannot be matched in the country table aborts the whole batch
            // with a service exception naming the given value.
            if (null == code) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("收款方国家：%1$s格式不对，或未能从国家代码表中匹配。", "PaymentImpl_11", "ebg-aqap-banks-hsbc-cmp", new Object[0]), item.getIncomeCountry())
                );
            }
            // The value from geteChart2 on the matched country entry becomes the bank address
            // Ctry.
            JDomUtils.addChild(CdtrAgt_FinInstnId_PstlAdr, "Ctry", code.geteChart2()).setNamespace(ns1);

            //以上是收款方银行信息
            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(ns1);
            // The payee name goes through formatStringByLength with a length argument of 70 before
            // it is written.
            JDomUtils.addChild(Cdtr, "Nm", kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.formatStringByLength(item.getIncomeAccName(), 70)).setNamespace(ns1); //收款人名称

            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(ns1); //收款人地址
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Cdtr_PstlAdr, item.getIncomeAddress());
            // The same income country is looked up again for the payee address, with the same
            // failure rule as for the bank address.
            code = ISOCountryUtils.getInstance().getCountryInfo(item.getIncomeCountry());
            if (null == code) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("收款方国家：%1$s格式不对，或未能从国家代码表中匹配。", "PaymentImpl_11", "ebg-aqap-banks-hsbc-cmp", new Object[0]), item.getIncomeCountry())
                );
            }
            JDomUtils.addChild(Cdtr_PstlAdr, "Ctry", code.geteChart2()).setNamespace(ns1); //国家

            //以上是收款人地址

            Element CdtrAcct = JDomUtils.addChild(CdtTrfTxInf, "CdtrAcct").setNamespace(ns1); //收款方账户
            Element CdtrAcct_Id = JDomUtils.addChild(CdtrAcct, "Id").setNamespace(ns1); //收款方账户-拓展
            Element CdtrAcct_Id_Othr = JDomUtils.addChild(CdtrAcct_Id, "Othr").setNamespace(ns1); //识别号其他
            // The payee account number goes under Othr/Id rather than an IBAN element.
            JDomUtils.addChild(CdtrAcct_Id_Othr, "Id", item.getIncomeAccNo()).setNamespace(ns1); //识别号

            // RgltryRptg is added only when the remarks are non-empty and
            // TransactionRemarkUtils.getRemark also returns a non-empty text.
            if (!StringUtils.isEmpty(item.getTransactionRemarks())) {
                String Inf = TransactionRemarkUtils.getRemark(item.getTransactionRemarks());
                if (!StringUtils.isEmpty(Inf)) {
                    Element RgltryRptg = JDomUtils.addChild(CdtTrfTxInf, "RgltryRptg").setNamespace(ns1);
                    Element Dtls = JDomUtils.addChild(RgltryRptg, "Dtls").setNamespace(ns1);
                    JDomUtils.addChild(Dtls, "Inf", Inf).setNamespace(ns1);
                }
            }

            // The explanation becomes unstructured remittance text only when it is non-empty.
            if (!StringUtils.isEmpty(item.getExplanation())) {
                Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(ns1);
                JDomUtils.addChild(RmtInf, "Ustrd", item.getExplanation()).setNamespace(ns1); //附言
            }
        }

        Element CtrlSum = GrpHdr.getChild("CtrlSum", ns1);
        // CtrlSum receives the total of all InstdAmt values in the batch.
        CtrlSum.addContent(totalAmount.toString());

        // The document is serialized with the charset of the current request context.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());

    }

    @Override
    protected String getPayFileName(BankPayRequest bankPayRequest) {
        // The file name is the first payment's bank batch sequence ID plus .xml, so the list must
        // not be empty, or get(0) throws.
        PaymentInfo paymentInfo = bankPayRequest.getPaymentInfos().get(0);
        return paymentInfo.getBankBatchSeqID() + ".xml";
    }

}
