/*
 * Builds an ISO 20022 pain.001.001.03 credit-transfer XML document for a batch of HSBC overseas
 * ACH payments. pack reads the CONNECT_CUSTOMER_ID bank parameter from the request context and
 * passes the batch to packPayXmlACH. That method lets HSBC_CMP_CommonPacker write the group header
 * and payment-information block, then appends one CdtTrfTxInf per payment under that block.
 * Amounts are summed during the loop and written into the header's CtrlSum only after it, so the
 * header total covers every transaction emitted. Batch size comes from BankBusinessConfig, status
 * queries go through QueryPaymentImpl, and the file is named after the batch sequence ID.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.ach;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.cmp.BankBusinessConfig;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.HSBC_CMP_CommonPacker;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.queryPay.QueryPaymentImpl;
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
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.jdom2.Namespace;

public class PaymentImpl extends AbstractOverseaPayImpl implements IPay {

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

	/**
	 * Caps how many payments go into one request; the value is read from BankBusinessConfig, the
	 * same source the cheque implementation uses.
	 */
	@Override
	public int getBatchSize() {
		return BankBusinessConfig.getBatchNumber();
	}

	/**
	 * Status queries for payments sent here are handled by QueryPaymentImpl.
	 */
	@Override
	public Class<? extends IQueryPay> defaultQueryClass() {
		return QueryPaymentImpl.class;
	}

	@Override
	public String pack(BankPayRequest request) {
		List<PaymentInfo> paymentInfos = request.getPaymentInfos();
		// The customer ID comes from the bank settings of the current request, so pack relies on
		// running inside a request context that has CONNECT_CUSTOMER_ID set.
		String connectCustomerID = RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID");
		return packPayXmlACH(paymentInfos, connectCustomerID);
	}

	/**
	 * Builds the tree in this order: a Document root in the pain.001.001.03 default namespace plus
	 * an xsi declaration, then CstmrCdtTrfInitn, the header, the PmtInf block, and finally one
	 * transaction per payment. It serializes the result with the request charset.
	 */
	public String packPayXmlACH(List<PaymentInfo> paymentInfos, String connectCustomerID) {
		Namespace ns1, ns2;
		Element root = JDomUtils.createRoot("Document");
		ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
		ns2 = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.setNamespace(ns1);
		root.addNamespaceDeclaration(ns2);
		// Each added element is placed in ns1 so it sits in the same default namespace as the
		// root.
		Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(ns1);
		Element GrpHdr = HSBC_CMP_CommonPacker.packPayXmlhead(paymentInfos, CstmrCdtTrfInitn, connectCustomerID);
		Element PmtInf = HSBC_CMP_CommonPacker.packPayXmlPmtInfo(paymentInfos, CstmrCdtTrfInitn);
		// 累加明细金额，循环结束后写入GrpHdr的CtrlSum
		BigDecimal totalAmount = new BigDecimal("0.00");
		// Starting the total at 0.00 keeps at least two decimals: amounts 100.5 and 20 give
		// 100.50, then 120.50. An empty list leaves CtrlSum as "0.00".
		for (PaymentInfo info : paymentInfos) {
			Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(ns1);
			//Payment ID
			Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(ns1);
			// The KD flag ID is derived from the bank detail sequence ID before that ID is
			// written; the same value fills both InstrId and EndToEndId.
			PaymentUtil.setKdFlagIDByBankDetailSeqID(info);
			JDomUtils.addChild(PmtId, "InstrId", info.getBankDetailSeqId()).setNamespace(ns1);
			// end2end ID
			JDomUtils.addChild(PmtId, "EndToEndId", info.getBankDetailSeqId()).setNamespace(ns1);
			Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(ns1);
			// The amount text comes from BigDecimal.toString, so its scale is kept as given, and
			// the same amount is added to the running total.
			Element InstdAmt = JDomUtils.addChild(Amt, "InstdAmt", info.getActualAmount().toString()).setNamespace(ns1);
            totalAmount = totalAmount.add(info.getActualAmount());
			InstdAmt.setAttribute("Ccy", info.getPayCurrency());
			// Maps the payer fee type to the ISO 20022 charge-bearer code: 01 to DEBT, 02 to CRED,
			// 03 to SHAR. Any other value writes no ChrgBr element for this transaction.
			if(info.getPayerFeeType().equalsIgnoreCase("01")) {
				JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "DEBT").setNamespace(ns1);
			}else if(info.getPayerFeeType().equalsIgnoreCase("02")) {
				JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "CRED").setNamespace(ns1);
			}else if(info.getPayerFeeType().equalsIgnoreCase("03")) {
				JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "SHAR").setNamespace(ns1);
			}
			Element CdtrAgt = JDomUtils.addChild(CdtTrfTxInf, "CdtrAgt").setNamespace(ns1);
			Element CdtrAgt_FinInstnId = JDomUtils.addChild(CdtrAgt, "FinInstnId").setNamespace(ns1);
			// BIC
			if(!StringUtils.isEmpty(info.getIncomeSwiftCode())) {
				JDomUtils.addChild(CdtrAgt_FinInstnId, "BIC", info.getIncomeSwiftCode()).setNamespace(ns1);
            }
			if(!StringUtils.isEmpty(info.getIncomeBankLocalClearingCode())) {
				Element ClrSysMmbId = JDomUtils.addChild(CdtrAgt_FinInstnId, "ClrSysMmbId").setNamespace(ns1);
				JDomUtils.addChild(ClrSysMmbId, "MmbId", info.getIncomeBankLocalClearingCode()).setNamespace(ns1);
            }
			JDomUtils.addChild(CdtrAgt_FinInstnId, "Nm", info.getIncomeBankName()).setNamespace(ns1);
			Element CdtrAgt_FinInstnId_PstlAdr = JDomUtils.addChild(CdtrAgt_FinInstnId, "PstlAdr").setNamespace(ns1);
			String benefitBankAddress = info.getIncomeBankAddress();
			// addressSplit fills the bank's PstlAdr from the free-text address before Ctry is
			// appended after those lines.
			kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(CdtrAgt_FinInstnId_PstlAdr, benefitBankAddress);
			// The creditor bank's country is taken from the payee country field. An unknown or
			// badly formatted code throws a service exception, which aborts the whole batch before
			// any XML is returned.
			CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfo(info.getIncomeCountry());
			if (null == code) {
				throw EBExceiptionUtil.serviceException(
						String.format(ResManager.loadKDString("收款方国家：%1$s格式不对，或未能从国家代码表中匹配。", "PaymentImpl_11",
								"ebg-aqap-banks-hsbc-cmp", new Object[0]), info.getIncomeCountry()));
			}

			JDomUtils.addChild(CdtrAgt_FinInstnId_PstlAdr, "Ctry", code.geteChart2()).setNamespace(ns1);
			Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(ns1);
            // 只截取前100个字符
            JDomUtils.addChild(Cdtr, "Nm", kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.formatStringByLength(info.getIncomeAccName(), 100)).setNamespace(ns1);
			Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(ns1);
			kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Cdtr_PstlAdr, info.getIncomeAddress());
			// The payee's own address goes through the same lookup and check, so both PstlAdr
			// blocks carry the same country.
			code = ISOCountryUtils.getInstance().getCountryInfo(info.getIncomeCountry());
			if (null == code) {
				throw EBExceiptionUtil.serviceException(
						String.format(ResManager.loadKDString("收款方国家：%1$s格式不对，或未能从国家代码表中匹配。", "PaymentImpl_11",
								"ebg-aqap-banks-hsbc-cmp", new Object[0]), info.getIncomeCountry()));
			}
			JDomUtils.addChild(Cdtr_PstlAdr, "Ctry", code.geteChart2()).setNamespace(ns1);
			// The creditor account number is always sent under Othr/Id, never as an IBAN element.
			Element CdtrAcct = JDomUtils.addChild(CdtTrfTxInf, "CdtrAcct").setNamespace(ns1);
			Element CdtrAcct_Id = JDomUtils.addChild(CdtrAcct, "Id").setNamespace(ns1);
			Element CdtrAcct_Id_Othr = JDomUtils.addChild(CdtrAcct_Id, "Othr").setNamespace(ns1);
			JDomUtils.addChild(CdtrAcct_Id_Othr, "Id", info.getIncomeAccNo()).setNamespace(ns1);
			
			// Purpose code and remittance text are optional: each block is written only when its
			// source field is non-empty.
			if(!StringUtils.isEmpty(info.getBusinessTypeCode())) {
				Element Purp = JDomUtils.addChild(CdtTrfTxInf, "Purp").setNamespace(ns1);
				JDomUtils.addChild(Purp, "Cd", info.getBusinessTypeCode()).setNamespace(ns1);
			}
			if(!StringUtils.isEmpty(info.getExplanation())) {
				Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(ns1);
				JDomUtils.addChild(RmtInf, "Ustrd", info.getExplanation()).setNamespace(ns1);
			}
		}
        // CtrlSum is looked up in ns1 and filled only now that every amount has been added. This
        // relies on the common packer having created that element in ns1.
        Element CtrlSum = GrpHdr.getChild("CtrlSum", ns1);
        CtrlSum.addContent(totalAmount.toString());
		
		return JDomUtils.root2String(root, RequestContextUtils.getCharset());
	}

	/**
	 * Names the file after the first payment's bank batch sequence ID; for example, B123 gives
	 * B123.xml. An empty payment list makes get(0) throw.
	 */
	@Override
	protected String getPayFileName(BankPayRequest bankPayRequest) {
		List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
		PaymentInfo paymentInfo = paymentInfos.get(0);
		return paymentInfo.getBankBatchSeqID() + ".xml";
	}
}
