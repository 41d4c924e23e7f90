/*
 * Builds a pain.001.001.03 credit-transfer XML string from a batch of PaymentInfo. pack reads
 * CONNECT_CUSTOMER_ID and calls packPayXmlPP, which creates Document/CstmrCdtTrfInitn.
 * packPayXmlhead then adds GrpHdr with an empty CtrlSum, and packPayXmlPmtInfo adds one PmtInf
 * built from the first payment's debtor data. Each payment then becomes a CdtTrfTxInf under that
 * single PmtInf. The running amount total is written into CtrlSum last, so the head must be built
 * before the loop and filled after it.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.banks.hsbc.cmp.BankBusinessConfig;
import kd.ebg.aqap.banks.hsbc.dc.utils.TransactionRemarkUtils;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

/**
 * Holds no fields; each pack call builds a fresh JDOM tree, so instances carry nothing between
 * batches.
 */
public class HSBC_CMP_CommonPacker {
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        // Taken from the bank parameters of the current request context.
        String connectCustomerID = RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID");
        return packPayXmlPP(paymentInfos, connectCustomerID);
    }

    /**
     * 组装付款报文 - pain.001.001.03
     */
    public String packPayXmlPP(List<PaymentInfo> paymentInfos, String connectCustomerID) {
        // ns1 has no prefix and is set on every element, so the output uses the pain.001 URI as
        // the default namespace; ns2 only declares the xsi prefix on the root.
        Namespace ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
        Namespace ns2 = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

        Element root = JDomUtils.createRoot("Document");
        root.setNamespace(ns1);
        root.addNamespaceDeclaration(ns2);

        // GrpHdr is added before PmtInf because the two helper calls below append in call order,
        // and that order is the element order in the output.
        Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(ns1);

        Element GrpHdr = packPayXmlhead(paymentInfos, CstmrCdtTrfInitn, connectCustomerID);
        Element PmtInf = packPayXmlPmtInfo(paymentInfos, CstmrCdtTrfInitn);

        //计算总金额
        BigDecimal totalAmount = new BigDecimal("0.00");

        // Each item adds one CdtTrfTxInf, so the count in NbOfTxs matches the number of
        // transactions written.
        for (PaymentInfo item : paymentInfos) {
            String payerFeeType = item.getFeeType();

            Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(ns1);
            // InstrId and EndToEndId below both take the detail sequence ID. It is read only after
            // PaymentUtil.setKdFlagIDByBankDetailSeqID has run on the item.
            Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(ns1);

            // 区分汇款收款，以及获取对应收/付款的参数值
            PaymentUtil.setKdFlagIDByBankDetailSeqID(item);

                // Instruction ID - 银企互联交易流水号
                JDomUtils.addChild(PmtId, "InstrId", item.getBankDetailSeqId()).setNamespace(ns1);

                // End to End Identification  - 业务申请流水号
                JDomUtils.addChild(PmtId, "EndToEndId", item.getBankDetailSeqId()).setNamespace(ns1);

            Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(ns1);
            // The amount text comes from BigDecimal.toString, so its scale is kept as given; Ccy
            // is written as an attribute.
            Element InstdAmt = JDomUtils.addChild(Amt, "InstdAmt", item.getAmount().toString()).setNamespace(ns1);
            // The total starts at 0.00 and BigDecimal.add keeps the larger scale. For example,
            // 0.00 + 100.5 + 20 gives 120.50.
            totalAmount = totalAmount.add(item.getAmount());
            // Instructed Amount 币种
            InstdAmt.setAttribute("Ccy", item.getCurrency());

            /**
             * 非人民币付款时按费用承担方式填写 Charge Bearer：
             * 1=付款人承担：DEBT；0=收款人承担：CRED；2=共同承担：SHAR
             * */
            if (!"CNY".equalsIgnoreCase(item.getCurrency())) {
                //Charge Bearer
                if ("1".equalsIgnoreCase(payerFeeType)) {
                    // ChrgBr is written only for non-CNY payments. A fee type other than "0", "1"
                    // or "2", including null, leaves ChrgBr out.
                    JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "DEBT").setNamespace(ns1);
                } else if ("0".equalsIgnoreCase(payerFeeType)) {
                    JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "CRED").setNamespace(ns1);
                }else if ("2".equalsIgnoreCase(payerFeeType)){
                    JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "SHAR").setNamespace(ns1);
                }
            }

            Element CdtrAgt = JDomUtils.addChild(CdtTrfTxInf, "CdtrAgt").setNamespace(ns1);
            Element CdtrAgt_FinInstnId = JDomUtils.addChild(CdtrAgt, "FinInstnId").setNamespace(ns1);

            //BIC 收款行SWIFT码，有值时填写
            if (!StringUtils.isEmpty(item.getIncomeSwiftCode())) {
                // BIC is written only when a SWIFT code is present, but Nm is always added, even
                // if the bank name is null.
                JDomUtils.addChild(CdtrAgt_FinInstnId, "BIC", item.getIncomeSwiftCode()).setNamespace(ns1);
            }
            //Name 开户行名称
            JDomUtils.addChild(CdtrAgt_FinInstnId, "Nm", item.getIncomeBankName()).setNamespace(ns1);

            // 收款行地址
            Element CdtrAgt_FinInstnId_PstlAdr = JDomUtils.addChild(CdtrAgt_FinInstnId, "PstlAdr").setNamespace(ns1);
            String benefitBankAddress = item.getIncomeBankAddress();
            // Ctry is added after addressSplit, so it follows whatever address lines that call
            // writes. The country is fixed to CN, whatever the address says.
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(CdtrAgt_FinInstnId_PstlAdr, benefitBankAddress);
            //Country 固定为CN
            JDomUtils.addChild(CdtrAgt_FinInstnId_PstlAdr, "Ctry", "CN").setNamespace(ns1);

            // The creditor name goes through formatStringByLength with a limit of 70.
            Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(ns1);
            //Name  收款人名称
            JDomUtils.addChild(Cdtr, "Nm", kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.formatStringByLength(item.getIncomeAccName(), 70)).setNamespace(ns1);

            //收款人地址
            Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(ns1);
            kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Cdtr_PstlAdr, item.getIncomeAddress());
            // The creditor country is also fixed to CN, independent of the income address.
            JDomUtils.addChild(Cdtr_PstlAdr, "Ctry", "CN").setNamespace(ns1);

            Element CdtrAcct = JDomUtils.addChild(CdtTrfTxInf, "CdtrAcct").setNamespace(ns1);
            Element CdtrAcct_Id = JDomUtils.addChild(CdtrAcct, "Id").setNamespace(ns1);
            Element CdtrAcct_Id_Othr = JDomUtils.addChild(CdtrAcct_Id, "Othr").setNamespace(ns1);
            // The account number is sent as an Othr/Id value, not as an IBAN element.
            JDomUtils.addChild(CdtrAcct_Id_Othr, "Id", item.getIncomeAccNo()).setNamespace(ns1);

            //Remittance info
            if(!StringUtils.isEmpty(item.getExplanation())){
                // RmtInf/Ustrd appears only when the explanation is non-empty.
                Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(ns1);
                JDomUtils.addChild(RmtInf, "Ustrd", item.getExplanation()).setNamespace(ns1);
            }

            //交易备注信息
            if(!StringUtils.isEmpty(item.getTransactionRemarks())){
                Element RgltryRptg = JDomUtils.addChild(CdtTrfTxInf, "RgltryRptg").setNamespace(ns1);
                Element Dtls = JDomUtils.addChild(RgltryRptg, "Dtls").setNamespace(ns1);
                // The regulatory text is the result of TransactionRemarkUtils.getRemark, not the
                // raw remark.
                String Inf = TransactionRemarkUtils.getRemark(item.getTransactionRemarks());
                JDomUtils.addChild(Dtls, "Inf", Inf).setNamespace(ns1);
            }
        }

        // 文件总金额
        Element CtrlSum = GrpHdr.getChild("CtrlSum", ns1);
        // getChild needs ns1 because CtrlSum is in that namespace; a lookup without it would find
        // nothing. For payments of 100.00 and 20.50, CtrlSum becomes "120.50".
        CtrlSum.addContent(totalAmount.toString());

        // Serialized with the charset from the current request context.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /*<PmtInf>*/
    public static Element packPayXmlPmtInfo(List<PaymentInfo> paymentInfos, Element CstmrCdtTrfInitn) {

        // The list must be non-empty. The first payment supplies the debtor account, execution
        // date and PmtInfId for the whole batch.
        PaymentInfo paymentInfo = paymentInfos.get(0);
        String accNo = paymentInfo.getAccNo();
        LocalDateTime bookingTime = paymentInfo.getBookingTime(); // 支付日期
        // With no booking time the execution date falls back to the current date.
        if (bookingTime == null) {
            bookingTime = LocalDateTime.now();
        }

        Namespace ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");

        Element PmtInf = JDomUtils.addChild(CstmrCdtTrfInitn, "PmtInf").setNamespace(ns1);

        // PmtInfId uses the same batch sequence ID as MsgId in the group header.
        JDomUtils.addChild(PmtInf, "PmtInfId", paymentInfo.getBankBatchSeqId()).setNamespace(ns1);
        JDomUtils.addChild(PmtInf, "PmtMtd", "TRF").setNamespace(ns1);

        Element PmtTpInf = JDomUtils.addChild(PmtInf, "PmtTpInf").setNamespace(ns1);
        /* 交易类型代码,固定为URGP */
        Element SvcLvl = JDomUtils.addChild(PmtTpInf, "SvcLvl").setNamespace(ns1);
        JDomUtils.addChild(SvcLvl, "Cd", "URGP").setNamespace(ns1);

        // Only the date part is written; the time of day is dropped.
        JDomUtils.addChild(PmtInf, "ReqdExctnDt", bookingTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))).setNamespace(ns1);

        // Runs over the whole list, after the booking time has already been read from the first
        // payment.
        PaymentUtil.setBookPayFlag(paymentInfos);

        Element Dbtr = JDomUtils.addChild(PmtInf, "Dbtr").setNamespace(ns1);
        // Debtor name, street, country and BIC all come from BankBusinessConfig, keyed by the
        // payer account.
        JDomUtils.addChild(Dbtr, "Nm", BankBusinessConfig.getCompany(accNo)).setNamespace(ns1);

        Element PstlAdr = JDomUtils.addChild(Dbtr, "PstlAdr").setNamespace(ns1);
        kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(PstlAdr, BankBusinessConfig.getStreet(accNo));
        JDomUtils.addChild(PstlAdr, "Ctry", BankBusinessConfig.getCountry(accNo)).setNamespace(ns1);


        Element DbtrAcct = JDomUtils.addChild(PmtInf, "DbtrAcct").setNamespace(ns1);
        Element DbtrAcct_Id = JDomUtils.addChild(DbtrAcct, "Id").setNamespace(ns1);
        Element DbtrAcct_Othr = JDomUtils.addChild(DbtrAcct_Id, "Othr").setNamespace(ns1);
        JDomUtils.addChild(DbtrAcct_Othr, "Id", accNo).setNamespace(ns1);


        Element DbtrAgt = JDomUtils.addChild(PmtInf, "DbtrAgt").setNamespace(ns1);
        Element FinInstnId = JDomUtils.addChild(DbtrAgt, "FinInstnId").setNamespace(ns1);

        // BIC code
        JDomUtils.addChild(FinInstnId, "BIC", BankBusinessConfig.getBicCode(accNo)).setNamespace(ns1);

        Element FinInstnId_PstlAdr = JDomUtils.addChild(FinInstnId, "PstlAdr").setNamespace(ns1);
        // The lookup is by country name first, then by code. If both return null, code stays null
        // and geteChart2 below throws a NullPointerException.
        CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfoByName(paymentInfo.getAccCountry());
        // 按名称查不到时按国别编码查
        if (code == null) {
            code = ISOCountryUtils.getInstance().getCountryInfo(paymentInfo.getAccCountry());
        }

        JDomUtils.addChild(FinInstnId_PstlAdr, "Ctry", code.geteChart2()).setNamespace(ns1);


        // Returned so packPayXmlPP can append each CdtTrfTxInf inside this PmtInf.
        return PmtInf;

    }


    /*pack head*/
    public static Element packPayXmlhead(List<PaymentInfo> paymentInfos, Element CstmrCdtTrfInitn, String connectCustomerID) {

        PaymentInfo paymentInfo = paymentInfos.get(0);

        Namespace ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");

        // CreDtTm below uses LocalDateTime.toString, which has no offset and omits seconds when
        // they are zero.
        Element GrpHdr = JDomUtils.addChild(CstmrCdtTrfInitn, "GrpHdr").setNamespace(ns1);

        //报文标识号
        JDomUtils.addChild(GrpHdr, "MsgId", paymentInfo.getBankBatchSeqId()).setNamespace(ns1);
        //报文创建时间
        JDomUtils.addChild(GrpHdr, "CreDtTm", LocalDateTime.now().toString()).setNamespace(ns1);

        //授权
        String payProtocol = BankBusinessConfig.getPayProtocol();
        // Authstn appears only when a pay protocol is configured.
        if (!StringUtils.isEmpty(payProtocol)) {
            Element Authstn = JDomUtils.addChild(GrpHdr, "Authstn").setNamespace(ns1);
            JDomUtils.addChild(Authstn, "Cd", payProtocol).setNamespace(ns1);
        }


        //Number of Transaction
        Element NbOfTxs = JDomUtils.addChild(GrpHdr, "NbOfTxs").setNamespace(ns1);
        // The count is the list size, matching the one CdtTrfTxInf the caller adds per item.
        NbOfTxs.addContent(String.valueOf(paymentInfos.size()));
        // control sum 先留空，组装完明细后填入总金额
        JDomUtils.addChild(GrpHdr, "CtrlSum").setNamespace(ns1);

        //private company code
        Element InitgPty = JDomUtils.addChild(GrpHdr, "InitgPty").setNamespace(ns1);
        Element Id = JDomUtils.addChild(InitgPty, "Id").setNamespace(ns1);
        Element OrgId = JDomUtils.addChild(Id, "OrgId").setNamespace(ns1);
        // The Id under Othr comes from the request's CONNECT_CUSTOMER_ID bank parameter, read here
        // directly.
        Element Othr = JDomUtils.addChild(OrgId, "Othr").setNamespace(ns1);
        //私营企业代码
        JDomUtils.addChild(Othr, "Id", RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID")).setNamespace(ns1);


        // Returned so the caller can find and fill CtrlSum once all amounts are summed.
        return GrpHdr;
    }


}
