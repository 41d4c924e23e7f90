/*
 * Builds an ISO 20022 pain.001.001.03 XML document for a batch of HSBC overseas cheque payments,
 * following the same flow as the ACH builder. pack takes CONNECT_CUSTOMER_ID from the request
 * context and calls packPayXmlCOS. That method lets HSBC_CMP_CommonPacker write the group header
 * and PmtInf block, then adds one CdtTrfTxInf per payment carrying cheque instructions instead of
 * creditor agent and account details. Amounts are totalled in the loop and written to the header's
 * CtrlSum afterwards. Batch size, query class and file naming match the ACH implementation.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.check;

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
		return QueryPaymentImpl.class;
	}

	@Override
	public String pack(BankPayRequest request) {
		List<PaymentInfo> paymentInfos = request.getPaymentInfos();
		String connectCustomerID = RequestContextUtils.getBankParameterValue("CONNECT_CUSTOMER_ID");
		return packPayXmlCOS(paymentInfos, connectCustomerID);
	}

	private String packPayXmlCOS(List<PaymentInfo> paymentInfos, String connectCustomerID) {
		Namespace ns1;
		ns1 = Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03");
		Element root = JDomUtils.createRoot("Document");
		root.setNamespace(Namespace.getNamespace("", "urn:iso:std:iso:20022:tech:xsd:pain.001.001.03"));
		root.addNamespaceDeclaration(Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
		Element CstmrCdtTrfInitn = JDomUtils.addChild(root, "CstmrCdtTrfInitn").setNamespace(ns1);
		// The header and PmtInf elements returned by the common packer are also set to ns1 here,
		// matching the root's default namespace.
		Element GrpHdr = HSBC_CMP_CommonPacker.packPayXmlhead(paymentInfos, CstmrCdtTrfInitn, connectCustomerID).setNamespace(ns1);
		Element PmtInf = HSBC_CMP_CommonPacker.packPayXmlPmtInfo(paymentInfos, CstmrCdtTrfInitn).setNamespace(ns1);
        // 累加明细金额，循环结束后写入GrpHdr的CtrlSum
        BigDecimal totalAmount = new BigDecimal("0.00");
		// The total starts at 0.00, so payments of 50 and 25.75 give 50.00 and then 75.75. With no
		// payments, CtrlSum gets "0.00".
		for (PaymentInfo item : paymentInfos) {
			// The delivery method is read once and used both as the DlvryMtd code and to decide
			// whether a DlvrTo block is needed.
			String dlvryMtd = item.getDeliveryMethod();
			Element CdtTrfTxInf = JDomUtils.addChild(PmtInf, "CdtTrfTxInf").setNamespace(ns1);
			// Payment ID
			Element PmtId = JDomUtils.addChild(CdtTrfTxInf, "PmtId").setNamespace(ns1);
			// The KD flag ID is derived from the detail sequence ID before that ID fills both
			// InstrId and EndToEndId.
			PaymentUtil.setKdFlagIDByBankDetailSeqID(item);
			JDomUtils.addChild(PmtId, "InstrId", item.getBankDetailSeqId()).setNamespace(ns1);
			// end2end ID
			JDomUtils.addChild(PmtId, "EndToEndId", item.getBankDetailSeqId()).setNamespace(ns1);
			Element Amt = JDomUtils.addChild(CdtTrfTxInf, "Amt").setNamespace(ns1);
			Element InstdAmt = JDomUtils.addChild(Amt, "InstdAmt", item.getActualAmount().toString()).setNamespace(ns1);
            totalAmount = totalAmount.add(item.getActualAmount());
			InstdAmt.setAttribute("Ccy", item.getPayCurrency());
			// Same charge-bearer mapping as ACH: 01 DEBT, 02 CRED, 03 SHAR; any other fee type
			// writes no ChrgBr.
			if (item.getPayerFeeType().equalsIgnoreCase("01")) {
				JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "DEBT").setNamespace(ns1);
			} else if (item.getPayerFeeType().equalsIgnoreCase("02")) {
				JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "CRED").setNamespace(ns1);
			} else if (item.getPayerFeeType().equalsIgnoreCase("03")) {
				JDomUtils.addChild(CdtTrfTxInf, "ChrgBr", "SHAR").setNamespace(ns1);
			}
			// ChqInstr, the cheque type and the delivery method code are written for every
			// transaction, whatever their values.
			Element ChqInstr = JDomUtils.addChild(CdtTrfTxInf, "ChqInstr").setNamespace(ns1);
			JDomUtils.addChild(ChqInstr, "ChqTp", item.getChequeType()).setNamespace(ns1);
			Element DlvryMtd = JDomUtils.addChild(ChqInstr, "DlvryMtd").setNamespace(ns1);
			JDomUtils.addChild(DlvryMtd, "Cd", dlvryMtd).setNamespace(ns1);
			// 交付方式为CRFA、MLFA或RGFA时需填写交付对象
			if ("CRFA".equalsIgnoreCase(dlvryMtd) || "MLFA".equalsIgnoreCase(dlvryMtd)
					|| "RGFA".equalsIgnoreCase(dlvryMtd)) {
				// The delivery target uses the third party's name and address, and the three codes
				// are matched case-insensitively. Its country is fixed to HK rather than looked
				// up.
				Element DlvrTo = JDomUtils.addChild(ChqInstr, "DlvrTo").setNamespace(ns1);
				JDomUtils.addChild(DlvrTo, "Nm", item.getThirdAccName()).setNamespace(ns1);
				Element Adr = JDomUtils.addChild(DlvrTo, "Adr").setNamespace(ns1);
				kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Adr, item.getThirdAddress());
				JDomUtils.addChild(Adr, "Ctry", "HK").setNamespace(ns1);
			}
			// No creditor agent or account is written for cheques, and the payee name is written
			// in full, without the 100-character cut the ACH builder applies.
			Element Cdtr = JDomUtils.addChild(CdtTrfTxInf, "Cdtr").setNamespace(ns1);
			JDomUtils.addChild(Cdtr, "Nm", item.getIncomeAccName()).setNamespace(ns1);
			Element Cdtr_PstlAdr = JDomUtils.addChild(Cdtr, "PstlAdr").setNamespace(ns1);
			kd.ebg.aqap.banks.hsbc.dc.utils.PaymentUtil.addressSplit(Cdtr_PstlAdr, item.getIncomeAddress());
			// An unrecognised payee country throws a service exception, which stops the whole
			// batch.
			CountryISOCode code = ISOCountryUtils.getInstance().getCountryInfo(item.getIncomeCountry());
			if (null == code) {
				throw EBExceiptionUtil.serviceException(
						String.format(ResManager.loadKDString("收款方国家：%1$s格式不对，或未能从国家代码表中匹配。", "PaymentImpl_11",
								"ebg-aqap-banks-hsbc-cmp", new Object[0]), item.getIncomeCountry()));
			}
			JDomUtils.addChild(Cdtr_PstlAdr, "Ctry", code.geteChart2()).setNamespace(ns1);
			// Remittance text is optional and written only when the explanation is non-empty.
			if (!StringUtils.isEmpty(item.getExplanation())) {
				Element RmtInf = JDomUtils.addChild(CdtTrfTxInf, "RmtInf").setNamespace(ns1);
				JDomUtils.addChild(RmtInf, "Ustrd", item.getExplanation()).setNamespace(ns1);
			}
		}
        // Fills the header's CtrlSum, found in ns1, only after the loop has added every amount.
        Element CtrlSum = GrpHdr.getChild("CtrlSum", ns1);
        CtrlSum.addContent(totalAmount.toString());
		return JDomUtils.root2String(root, RequestContextUtils.getCharset());
	}

	/**
	 * Names the file after the first payment's bank batch sequence ID plus .xml. An empty list
	 * makes get(0) throw.
	 */
	@Override
	protected String getPayFileName(BankPayRequest bankPayRequest) {
		List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
		PaymentInfo paymentInfo = paymentInfos.get(0);
		return paymentInfo.getBankBatchSeqID() + ".xml";
	}
}
