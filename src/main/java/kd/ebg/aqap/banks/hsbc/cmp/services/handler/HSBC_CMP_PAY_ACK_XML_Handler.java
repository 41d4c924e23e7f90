/*
 * Turns the bank's XML payment status reports (ISO 20022 CstmrPmtStsRpt) into payment state
 * changes. The file name picks the kind of report: a file-level report gives one group status to a
 * whole batch, while a transaction-level report gives a status to each payment. Both paths take
 * the batch id from OrgnlMsgId, load that batch's stored payments through OverseaDBHelper, skip
 * payments already SUCCESS and set the rest. The updated list goes back to the AbstractACKHandler
 * caller. Any exception is logged, and the file then yields whatever list was built before the
 * failure.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.handler;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.AbstractACKHandler;
import kd.ebg.aqap.proxy.oversea.utils.JDom11Utils;
import kd.ebg.aqap.proxy.oversea.utils.OverseaDBHelper;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;

import org.apache.commons.io.FileUtils;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class HSBC_CMP_PAY_ACK_XML_Handler extends AbstractACKHandler {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HSBC_CMP_PAY_ACK_XML_Handler.class);

    @Override
    public boolean isNeedToProcessFile(String fileName) {
        // A file is handled only if its name contains one of the markers checked by the two helper
        // methods below.
        return isFileLevelACK(fileName) || isTransactionLevelACK(fileName);
    }

    @Override
    public void initContext(EBContext ebContext) {
        // Keeps the context in the field inherited from AbstractACKHandler.
        this.context = ebContext;
    }

    @Override
    protected List<PaymentInfo> processFile(File file) {
        String name = file.getName();
        // Starts empty, so a name that matches neither kind, or a parse that fails, gives an empty
        // result.
        List<PaymentInfo> list = Lists.newArrayList();
        try {
            // The file-level marker is tested first, so a name holding both kinds of marker is
            // read as file-level.
            if (isFileLevelACK(name)) { //文件级别应答
                list = processFileLevelACK(file);
            } else if (isTransactionLevelACK(name)) { //逐笔级别应答
                list = processTransactionLevelACK(file);
            }
        } catch (Exception t) {
            logger.error(String.format(ResManager.loadKDString("处理付款应答报告异常", "HSBC_CMP_PAY_ACK_XML_Handler_3", "ebg-aqap-banks-hsbc-cmp", new Object[0])), t);
        }
        return list;
    }

    //处理逐笔应答文件
    private List<PaymentInfo> processTransactionLevelACK(File file) throws Exception {
        // The raw file content is logged before parsing, so a file that fails to parse is still on
        // record.
        logger.info(String.format("TransactionLevelACK file:\r\n %s", FileUtils.readFileToString(file, "UTF-8")));
        Element root = getRootFromFile(file, "UTF-8");
        Namespace ns = root.getNamespace();
        Element cstrpt = JDom11Utils.getUnNullChildElement(root, "CstmrPmtStsRpt", ns);
        Element orgnlgst = JDom11Utils.getUnNullChildElement(cstrpt, "OrgnlGrpInfAndSts", ns);
        String batchId = JDom11Utils.getUnNuLLChildText(orgnlgst, "OrgnlMsgId", ns); //原报文标识,直接关联批次

        List<Element> pmtList = cstrpt.getChildren("OrgnlPmtInfAndSts", ns);
        // Keyed by OrgnlEndToEndId; if one id appears twice, the last transaction read wins.
        Map<String, TxStatus> map = new HashMap<>(16);
        for (Element ele : pmtList) {
            List<Element> TxInfAndSts = ele.getChildren("TxInfAndSts", ns);
            for (Element tx : TxInfAndSts) {
                String seqId = tx.getChildText("OrgnlEndToEndId", ns);
                String TxSts = tx.getChildText("TxSts", ns); //交易状态
                // 交易状态原因信息：提供具体交易原因
                Element StsRsnInf = tx.getChild("StsRsnInf", ns);
                // The status code is the default message; when StsRsnInf is present, its AddtlInf
                // text replaces it, even if that text is absent.
                String txMsg = TxSts;
                if (StsRsnInf != null) {
                    txMsg = StsRsnInf.getChildText("AddtlInf", ns);
                }
                TxStatus txStatus = new TxStatus();
                txStatus.setErrorCode(TxSts);
                txStatus.setErrorMsg(txMsg);

                map.put(seqId, txStatus);
            }
        }


        // Stored payments are matched to report entries by bank detail sequence id.
        List<PaymentInfo> payInfoList = OverseaDBHelper.getPaymentInfoByBatchId(batchId);
        for (PaymentInfo paymentInfo : payInfoList) {
            // A payment already marked SUCCESS is never downgraded by a later report.
            if (PaymentState.SUCCESS.getId() == paymentInfo.getStatus()) {
                continue;
            }

            // A payment with no entry in the report keeps its state but is still returned.
            TxStatus txStatus = map.get(paymentInfo.getBankDetailSeqID());
            if (txStatus != null) {
                String status = txStatus.getErrorCode();
                String txMsg = txStatus.getErrorMsg();
                // Only RJCT means failure; any other code, such as ACCP or PDNG, leaves the
                // payment submitted and in progress at the bank.
                if ("RJCT".equals(status)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL,
                            ResManager.loadKDString("交易失败", "HSBC_CMP_PAY_ACK_XML_Handler_0", "ebg-aqap-banks-hsbc-cmp", new Object[0]),
                            status, txMsg);
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED,
                            ResManager.loadKDString("银行处理中", "HSBC_CMP_PAY_ACK_XML_Handler_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]),
                            status, txMsg);
                }
            }


        }
        // The whole batch is returned, including payments skipped as SUCCESS or absent from the
        // report.
        return payInfoList;
    }


    private List<PaymentInfo> processFileLevelACK(File file) throws Exception {
        logger.info(String.format("FileLevelACK file content:\r\n %s", FileUtils.readFileToString(file, "UTF-8")));
        Element root = getRootFromFile(file, "UTF-8");
        Namespace ns = root.getNamespace();
        Element cstrpt = JDom11Utils.getUnNullChildElement(root, "CstmrPmtStsRpt", ns);
        Element orgnlgst = JDom11Utils.getUnNullChildElement(cstrpt, "OrgnlGrpInfAndSts", ns);
        String batchId = JDom11Utils.getUnNuLLChildText(orgnlgst, "OrgnlMsgId", ns);
        // All payments of the batch get the same group status, except those already marked
        // SUCCESS, which a later acknowledgement never downgrades; an empty batch skips any update.
        List<PaymentInfo> payInfoList = OverseaDBHelper.getPaymentInfoByBatchId(batchId);
        // Group status of the whole original message, such as ACCP or RJCT.
        String GrpSts = orgnlgst.getChildText("GrpSts", ns); //集合交易状态
        Element StsRsnInf = orgnlgst.getChild("StsRsnInf", ns);
        String txMsg = GrpSts;
        if (StsRsnInf != null) {
            txMsg = StsRsnInf.getChildText("AddtlInf", ns);
        }
        if (CollectionUtil.isNotEmpty(payInfoList)) {
            // The removal changes the returned list itself, so unlike the transaction-level path,
            // SUCCESS payments are not returned.
            payInfoList.removeIf(paymentInfo -> PaymentState.SUCCESS.getId() == paymentInfo.getStatus());
            // Only four-letter codes starting with AC count as accepted, so ACCP or ACTC set
            // SUBMITED while a longer code like ACCPX falls through to UNKNOWN; anything starting
            // with RJCT sets FAIL.
            if (GrpSts.startsWith("AC") && GrpSts.length() == 4) {
                EBGBusinessUtils.setPaymentState(payInfoList, PaymentState.SUBMITED,
                        ResManager.loadKDString("银行处理中", "HSBC_CMP_PAY_ACK_XML_Handler_CMP", "ebg-aqap-banks-hsbc-cmp", new Object[0]),
                        GrpSts, txMsg);
            } else if (GrpSts.startsWith("RJCT")) {
                EBGBusinessUtils.setPaymentState(payInfoList, PaymentState.FAIL,
                        ResManager.loadKDString("交易失败", "HSBC_CMP_PAY_ACK_XML_Handler_0", "ebg-aqap-banks-hsbc-cmp", new Object[0]),
                        GrpSts, txMsg);
            } else {
                EBGBusinessUtils.setPaymentState(payInfoList, PaymentState.UNKNOWN,
                        ResManager.loadKDString("银行未确认", "HSBC_CMP_PAY_ACK_XML_Handler_2", "ebg-aqap-banks-hsbc-cmp", new Object[0]),
                        GrpSts, txMsg);
            }
        }
        return payInfoList;
    }


    private boolean isFileLevelACK(String fileName) {
        // The file-level report is recognised by this marker anywhere in the name.
        return fileName.contains("ACK1PSRV3");
    }

    private boolean isTransactionLevelACK(String fileName) {
        // Any of these three markers marks a per-transaction report.
        return fileName.contains("ACK2PSRV3") || fileName.contains("ACKCPSRV3") || fileName.contains("ACKMT999");
    }

    /**
     * Per-transaction holder: errorCode keeps the raw TxSts even for accepted payments, and
     * errorMsg keeps the reason text or, failing that, the same code.
     */
    private static class TxStatus {
        private String errorCode;

        private String errorMsg;

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
