/*
 * Parses intraday transaction report files in MT942 format into the detail, payment and balance
 * lists that the caller supplies. processFile filters files by name and reads each one into text
 * blocks. For each block, parseCurrDetails takes the account from tag 25 and the currency from tag
 * 34F. It turns each 61 tag dated today, with its paired 86 tag, into an OverseaDetail, and adds
 * one OverseaBalance per block, filled from the 86 tag after the first 90C tag. A payment matched
 * by reference is marked successful and added to the payment list. initContext must run first,
 * because the balance reads its bank version from the stored context.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.handler;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.cmp.services.utils.HsbcUtil;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.AbstractMT942Handler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.oversea.repository.OverseaBalanceRepository;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;
import kd.ebg.aqap.proxy.swift.model.Tag;
import kd.ebg.aqap.proxy.swift.model.field.Field25;
import kd.ebg.aqap.proxy.swift.model.field.Field34F;
import kd.ebg.aqap.proxy.swift.model.field.Field61;
import kd.ebg.aqap.proxy.swift.model.field.Field86;
import kd.ebg.aqap.proxy.swift.utils.SwiftTagsUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 当日交易明细报文处理
 *
 */
public class HSBC_CMP_MT942_Handler extends AbstractMT942Handler {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(HSBC_CMP_MT942_Handler.class);

    @Override
    public boolean isNeedToProcessFile(String fileName) {
        // Accepts a name that contains any of the three markers, so "X.NHK.txt" passes and
        // "report.txt" is rejected. A null name throws.
        if (!fileName.contains("NHK") && !fileName.contains("NCN") && !fileName.contains("MT942"))
            return false;
        else
            return true;
    }

    @Override
    public void initContext(EBContext ebContext) {
        // Keeps the context that parseCurrDetails later reads for the bank version, so call this
        // before processFile.
        this.context = ebContext;
    }

    @Override
    protected void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {
        String name = file.getName();
        // The name is checked again here, so calling this method directly with any other file adds
        // nothing to the lists.
        if (!isNeedToProcessFile(name)) {
            return;
        }
        // Any exception from reading or parsing is caught and logged. Blocks already parsed stay
        // in the lists, and the rest of the file is skipped.
        try {
            List<SwiftTextBlock> list = super.readFileContentAsString(file);
            for (SwiftTextBlock textBlock : list) {
                parseCurrDetails(textBlock, name, detailInfoList, payInfoList, balanceInfoList);
            }
        } catch (Exception e) {
            logger.error(String.format(ResManager.loadKDString("处理当日交易明细报告[%1$s]出错:%2$s。", "HSBC_CMP_MT942_Handler_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]), name, e));
        }
    }

    private void parseCurrDetails(SwiftTextBlock swiftTextBlock, String fileName, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList,
                                  List<OverseaBalance> balanceInfoList) throws SQLException {
        // Component 1 of tag 25 is the account and component 1 of tag 34F is the currency. Both go
        // into every detail and into the balance built from this block.
        Field25 field25 = new Field25(swiftTextBlock.getTagValue("25"));
        Field34F field34F = new Field34F(swiftTextBlock.getTagValue("34F"));
        logger.info("Field25:" + field25.toString());
        String acntNumber = field25.getComponent1();
        String currency = field34F.getComponent1();
        // Marks where this block's details start in the shared list, so only the rows added below
        // reach the balance walk. With blocks of three and two rows, blockStart is 3 for the
        // second block.
        int blockStart = detailInfoList.size();
        parse61To86Tags(swiftTextBlock, acntNumber, currency, fileName, detailInfoList, payInfoList);//61和86标签
        // 处理86标签的BAL的信息
        OverseaBalance balanceInfo = new OverseaBalance();
        List<Tag> tags = swiftTextBlock.getTags();
        int[] tag90CIndex = SwiftTagsUtils.getTagsIndex(tags, "90C");
        if (tag90CIndex.length > 0) {
            // Looks for an 86 tag between the first 90C position and the one after it. Only that
            // tag is read for balances.
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", tag90CIndex[0], tag90CIndex[0] + 1);
            if (null != tag86) {
                parseBal86Tags(tag86, balanceInfo, acntNumber, currency, detailInfoList.subList(blockStart, detailInfoList.size()));
            }
        }
        // These fields are set even when no balance 86 tag is found, so each block still adds a
        // balance that has only its identity fields and date.
        balanceInfo.setUpdateSource(fileName);
        balanceInfo.setNumber(acntNumber);
        balanceInfo.setCurrency(currency);
        balanceInfo.setBankVersion(this.context.getBankVersionID());
        // The date comes from the first entry of the shared detail list, which may belong to an
        // earlier block. An empty list gives the current time instead.
        if (detailInfoList.size() > 0) {//应该所有统计日期为detaiInfoList中第一条明细的交易日期
            balanceInfo.setBalanceDate(detailInfoList.get(0).getTxDate().atStartOfDay());
        } else {
            balanceInfo.setBalanceDate(LocalDateTime.now());
        }
        balanceInfoList.add(balanceInfo);
    }

    private void parse61To86Tags(SwiftTextBlock swiftTextBlock, String acntNumber, String currency, String fileName, List<OverseaDetail> detailList,
                                 List<PaymentInfo> payInfoList) {
        List<Tag> tags = swiftTextBlock.getTags();
        // 取出61位置的序号
        int[] tag61Index = SwiftTagsUtils.getTagsIndex(tags, "61");
        // With no 61 tags the block adds no details and updates no payments.
        if (0 == tag61Index.length) {
            return;
        }
        for (int aTag61Index : tag61Index) {
            Field61 field61 = new Field61(tags.get(aTag61Index).getTagValue());
            OverseaDetail detail = new OverseaDetail();//包括61+"86"共两个标签
            String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            // Component 2 is read as MMdd and given the current year. Only rows whose yyyyMMdd
            // then equals today are kept, so rows from any earlier day are skipped with a log
            // line.
            String time = today.substring(0, 4) + field61.getComponent2();//记载的所有日期取当年
            if (!today.equals(time)) {
                logger.info(ResManager.loadKDString("该笔明细交易日期不是今天，不进行解析。", "HSBC_CMP_MT942_Handler_2", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
                continue;
            }
            detail.setTxDate(LocalDate.parse(time, DateTimeFormatter.ofPattern("yyyyMMdd")));
            detail.setNumber(acntNumber);
            detail.setBenefitAccNo("");
            detail.setPayBankName("HSBC");
            detail.setPayBankVersion("HSBC_CMP");
            detail.setDetailFileName(fileName);
            detail.setCreatetime(LocalDateTime.now());
            // The customer id comes from the thread's current EBContext, not from the stored
            // context field.
            detail.setCustomId(EBContext.getContext().getCustomID());
            detail.setCurrency(currency);

            BigDecimal amount = field61.getComponent5AsBigDecimal();
            // Component 3 is the mark. C or EC gives CREDIT and D or ED gives DEBIT, both with the
            // amount as read. RC gives CREDIT with the amount negated, so 50 becomes -50. RD gives
            // CREDIT with the amount unchanged. Any other mark leaves both flag and amount unset.
            String creditOrDebit = field61.getComponent3();
            //钱流入的记录
            if ("C".equalsIgnoreCase(creditOrDebit) || "EC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount);
                //钱流出的记录
            } else if ("D".equalsIgnoreCase(creditOrDebit) || "ED".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("DEBIT");
                detail.setTxAmt(amount);
            } else if ("RC".equalsIgnoreCase(creditOrDebit)) {//直接变为CREDIT
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));
            } else if ("RD".equalsIgnoreCase(creditOrDebit)) {//直接变为CREDIT
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount);
            } else {
                logger.info(String.format(ResManager.loadKDString("未能确定借贷标志[%1$s]所属的类型,无法设置金额借贷方向", "HSBC_CMP_MT940_Handler_3", "ebg-aqap-banks-hsbc-cmp", new Object[0]), creditOrDebit));
            }
            // 流水号
            String custRef = field61.getComponent7() == null ? "" : field61.getComponent7().trim().toLowerCase();
            // Component 7, trimmed and lower-cased, is stored here and used as the payment lookup
            // key. A missing component gives an empty key.
            detail.setExtField1(custRef);
            logger.info("Field61:" + field61.toString());
            String transType = field61.getComponent6();
            detail.setTransType(transType);

            // The repository is looked up in the Spring context once for each row.
            PaymentInfoRepository paymentInfoRepository = SpringContextUtil.getBean(PaymentInfoRepository.class);
            try {
                // A payment whose detail sequence id equals the reference is marked SUCCESS and
                // added to payInfoList, and the detail is still built. If there is no match and
                // the reference has exactly 8 characters, a match on batch sequence id skips the
                // row with continue. That row then reaches neither 86 parsing nor the detail list.
                PaymentInfo paymentInfo = paymentInfoRepository.findByBankDetailSeqID(custRef);
                if (paymentInfo == null) {
                    if (custRef.length() == 8) {
                        List<PaymentInfo> list = paymentInfoRepository.findByBankBatchSeqID(custRef);
                        if (list.size() > 0)
                            continue;
                    }
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "HSBC_CMP_MT942_Handler_0", "ebg-aqap-banks-hsbc-cmp", new Object[0]),
                            "PAY_SUCCESS", ResManager.loadKDString("交易成功", "HSBC_CMP_MT942_Handler_0", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
                    payInfoList.add(paymentInfo);
                }
            } catch (Exception e) {
                // Lookup or state-update failures are only logged, and the detail is still added.
                logger.info(String.format(ResManager.loadKDString("查询数据库中的付款数据失败，无法更新付款状态%1$s。",
                        "HSBC_CMP_MT940_Handler_4", "ebg-aqap-banks-hsbc-cmp", new Object[0]), e));
            }

            // The 86 tag paired with this 61 is searched between its position and the next one.
            // Without it the detail keeps only the 61 data.
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", aTag61Index, aTag61Index + 1);
            if (null != tag86) {
                deal86Tags(tag86, detail, fileName, currency, custRef);
            }
            detailList.add(detail);
        }
    }

    private void deal86Tags(Tag tag86, OverseaDetail detail, String fileName, String currency, String custRef) {
        Field86 field86 = new Field86(tag86.getTagValue());
        logger.info("Field86:" + field86.toString());
        List<String> field86List = field86.getComponents();
        // The marker lines choose the layout. If element 0 starts /BENM/, the rejected layout is
        // used. Otherwise these are tried in order: element 1 starting /BENM/, element 1 starting
        // /ORDP/, element 2 equal to PAYMENT CHARGES, element 2 starting /BENM/, with the
        // free-text parser as fallback. Elements 1 and 2 are read with no bound check.
        String line1 = field86List.get(0);
        if (line1 !=null && line1.startsWith("/BENM/")) {
            parseField86Rjct(field86List, detail, fileName);
        } else {
            String line2 = field86List.get(1);
            String line3 = field86List.get(2);
            if (line2 !=null && line2.startsWith("/BENM/")) {
                parseField86CHKPayment(field86List, detail);
            } else if (line2 !=null && line2.startsWith("/ORDP/")) {
                parseField86Get(field86List, detail);
            } else if (line3 !=null && "PAYMENT CHARGES".equalsIgnoreCase(line3)) {
                parseField86PaymentCharge(field86List, detail);
            } else if (line3 !=null && line3.startsWith("/BENM/")) {
                parseField86Payment(field86List, detail);
            } else {
                parseField86Other(field86List, detail, currency);
            }
        }

        // 收款人名称存在两个地方，当前这笔交易是收款的情况
        if ("CREDIT".equals(detail.getCordFlag()) && !fileName.contains("CN") && !"CNY".equalsIgnoreCase(currency)) {
            //86标签取ORDP的值
            String name = null;
            // For credits where the file name lacks CN and the currency is not CNY, the payer name
            // is taken again from the 86 elements. The last element containing /ORDP/ wins, cut at
            // the next slash, so "/ORDP/ABC LTD/X" gives "ABC LTD".
            for (String line : field86List) {
                if (!StringUtils.isEmpty(line) && line.contains("/ORDP/")) {
                    name = line.substring(line.indexOf("/ORDP/") + "/ORDP/".length(), line.length());
                    if (name.contains("/"))
                        name = name.substring(0, name.indexOf("/"));
                }
            }
            // With no /ORDP/ element, names containing SG or HK take cut86 of element 0. AU names
            // take cut86 of element 1 for NTRF rows whose reference is nonref, and element 0 with
            // its digits removed otherwise. Other names keep what the layout parser set.
            if (name == null) {
                if (fileName.contains("SG") || fileName.contains("HK")) {
                    detail.setBenefitAccName(cut86(field86List.get(0)));
                } else if (fileName.contains("AU")) {
                    if ("NTRF".equals(detail.getTransType()) && custRef.equalsIgnoreCase("NONREF"))
                        detail.setBenefitAccName(cut86(field86List.get(1)));
                    else
                        detail.setBenefitAccName(field86List.get(0).replaceAll("\\d+", ""));
                }
            } else
                detail.setBenefitAccName(name);
        }
        // A name equal to NONREF, in any case, is cleared.
        if ("NONREF".equalsIgnoreCase(detail.getBenefitAccName()))
            detail.setBenefitAccName("");
    }

    private void parseField86Payment(List<String> field86List, OverseaDetail detail) {
        // Element 0 is skipped. Element 1 holds /AC/ and element 2 holds /BENM/, followed by an
        // optional name continuation, then /REMI/ with one optional continuation.
        int index = 1;
        String curLine;
        //AC
        curLine = field86List.get(index);
        String AC = curLine;
        //FIELD - BENM
        index = index + 1;
        curLine = field86List.get(index);
        String BENM = curLine.trim();
        //FIELD - BENM  - 是否存在数据换行处理
        index = index + 1;
        curLine = field86List.get(index);
        // The next element joins the name unless it is empty or starts /REMI/. For NCHG rows, an
        // element starting LOCAL is left out as well. The index moves only when the element is
        // joined, so REMI is otherwise read from this same element.
        if (!StringUtils.isEmpty(curLine) && !curLine.startsWith("/REMI/")) {
            if (!"NCHG".equals(detail.getTransType()) || !curLine.startsWith("LOCAL")) {
                BENM = BENM + curLine.trim();
                index = index + 1;
            }
        }
        //FIELD -REMI
        curLine = field86List.get(index);
        // This get has no bound check, so the list must reach this index. An empty element leaves
        // REMI empty.
        String REMI = "";
        if (!StringUtils.isEmpty(curLine)) {
            REMI = curLine.trim();
            index = index + 1;
        }

        //FIELD -REMI - 是否有数据换行处理
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                REMI = REMI + curLine.trim();
            }
        }
        // The prefix length is passed to safelySubstring as the start offset. Explanation and use
        // description both get the same REMI text.
        detail.setBenefitAccNo(HsbcUtil.safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(HsbcUtil.safelySubstring(REMI, "/REMI/".length()));
        detail.setUseDesc(HsbcUtil.safelySubstring(REMI, "/REMI/".length()));
    }

    private void parseField86PaymentCharge(List<String> field86List, OverseaDetail detail) {
        // Element 1 is /AC/. Element 2, the PAYMENT CHARGES line that chose this layout, is kept
        // whole as the explanation. Element 3 is /BENM/, and element 4 is appended when it exists
        // and is non-null.
        int index = 0;
        //PAYMENT CHARGES
        index = index + 1;
        String curLine;
        //AC
        curLine = field86List.get(index);
        String AC = curLine;
        //REMI
        index = index + 1;
        curLine = field86List.get(index);
        String REMI = curLine;
        //BENM
        index = index + 1;
        curLine = field86List.get(index);
        String BENM = curLine;
        //BENM  -处理是否存在换行
        index = index + 1;
        if (index < field86List.size() && field86List.get(index) != null) {
            curLine = field86List.get(index);
            BENM = BENM + curLine;
        }

        detail.setBenefitAccNo(HsbcUtil.safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    private void parseField86Get(List<String> field86List, OverseaDetail detail) {
        // Same steps as parseFieldPayment, except that element 1 is the /ORDP/ payer line and no
        // account number is set.
        int index = 1;
        String curLine;
        //ORDP
        curLine = field86List.get(index);
        String ORDP = curLine.trim();
        //FIELD - ORDP  - 是否存在数据换行处理
        index = index + 1;
        curLine = field86List.get(index);
        // Joining follows the same rule as the BENM continuation in parseField86Payment, including
        // the NCHG and LOCAL exception.
        if (!StringUtils.isEmpty(curLine) && !curLine.startsWith("/REMI/")) {
            if (!"NCHG".equals(detail.getTransType()) || !curLine.startsWith("LOCAL")) {
                ORDP = ORDP + curLine.trim();
                index = index + 1;
            }

        }
        //REMI
        curLine = field86List.get(index);
        String REMI = "";
        if (!StringUtils.isEmpty(curLine)) {
            REMI = curLine.trim();
            index = index + 1;
        }

        //FIELD -REMI - 是否有数据换行处理
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                REMI = REMI + curLine.trim();
            }
        }

        detail.setBenefitAccName(HsbcUtil.safelySubstring(ORDP, "/ORDP/".length()));
        detail.setExplanation(HsbcUtil.safelySubstring(REMI, "/REMI/".length()));
        detail.setUseDesc(HsbcUtil.safelySubstring(REMI, "/REMI/".length()));
    }

    private void parseField86CHKPayment(List<String> field86List, OverseaDetail detail) {
        // Element 0 is the explanation, kept with no prefix removed. Element 1 is /BENM/, and
        // element 2 is appended unless it starts /REMI/ or is a LOCAL line on an NCHG row.
        int index = 0;
        String curLine;
        //REMI
        curLine = field86List.get(index).trim();
        String REMI = curLine;
        //FIELD - BENM
        index = index + 1;
        curLine = field86List.get(index).trim();
        String BENM = curLine;
        //FIELD - BENM  - 是否存在数据换行处理
        index = index + 1;
        curLine = field86List.get(index).trim();
        if (curLine !=null && !curLine.startsWith("/REMI/") && (!"NCHG".equals(detail.getTransType()) || !curLine.startsWith("LOCAL")))
            BENM = BENM + curLine;
        detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    /**
     * Returns the text from the first non-digit up to the next digit, trimmed: "12ABC34" gives
     * "ABC". With no non-digit, start stays 0 and the result is empty.
     */
    private String cut86(String str) {
        int start = 0, end = str.length();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                start = i;
                break;
            }
        }
        for (int i = start; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                end = i;
                break;
            }
        }
        return str.substring(start, end).trim();
    }

    //字段可能出现换行的情况
    private void parseField86Rjct(List<String> field86List, OverseaDetail detail, String fileName) {
        // For names containing .HK., all non-empty elements are joined by newlines into the
        // explanation. The name is taken from element 0 after /BENM/.
        if (fileName.contains(".HK.")) {
            StringBuilder sb = new StringBuilder();
            for (String line : field86List) {
                if (!StringUtils.isEmpty(line)) {
                    sb.append(line).append("\n");
                }
            }
            String exp = sb.toString();
            detail.setBenefitAccName(HsbcUtil.safelySubstring(field86List.get(0), "/BENM/".length()));
            detail.setExplanation(exp);
            detail.setUseDesc(exp);

        } else {
            // Elements 0 to 3 are read with no bound check. Element 0 is the name, and element 1
            // joins it unless it starts /RJCT/.
            int index = 0;
            String curLine;
            //BENM
            curLine = field86List.get(index);
            String BENM = curLine.trim();
            //FIELD - BENM  - 是否存在数据换行处理
            index = index + 1;
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine) && !curLine.startsWith("/RJCT/")) {
                BENM = BENM + curLine.trim();
                index = index + 1;
            }
            //RJCT
            curLine = field86List.get(index);
            String RJCT = curLine.trim();
            //FIELD -RJCT - 是否有数据换行处理
            index = index + 1;
            // An element starting /REMI/ is put in front with a full-width comma; any other
            // element is appended. For example, BENM, "/RJCT/AC01", "/REMI/INV9" ends as
            // "INV9，AC01" once the markers are stripped.
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                if (curLine.startsWith("/REMI/")) {
                    RJCT = curLine.trim() + "，" + RJCT;
                } else {
                    RJCT = RJCT + curLine.trim();
                }
            }
            //REMI
            index = index + 1;
            curLine = field86List.get(index);
            // A /REMI/ element one step further on is also put in front.
            if (!StringUtils.isEmpty(curLine) && curLine.startsWith("/REMI/")) {
                RJCT = curLine.trim() + "，" + RJCT;
            }
            RJCT = RJCT.replace("/RJCT/", "").replace("/REMI/", "");
            // Rejected rows become CREDIT whatever field 61 said. This also opens the payer-name
            // step in deal86Tags for them.
            detail.setCordFlag("CREDIT");
            detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));
            detail.setExplanation(RJCT);
            detail.setUseDesc(RJCT);
        }
    }

    private void parseField86Other(List<String> field86List, OverseaDetail detail, String currency) {
        // Fallback layout. All non-empty elements are joined by newlines and trimmed. Only for CNY
        // is the raw element 0 used as the name, or an empty name when element 0 is empty.
        StringBuilder exp = new StringBuilder();
        for (String line : field86List) {
            if (!StringUtils.isEmpty(line)) {
                exp.append(line).append("\n");
            }
        }
        detail.setExplanation(exp.toString().trim());
        detail.setUseDesc(exp.toString().trim());
        if (currency.equalsIgnoreCase("CNY")) {
            String line1 = field86List.get(0);
            if (!StringUtils.isEmpty(line1)) {
                detail.setBenefitAccName(line1);
            } else
                detail.setBenefitAccName("");
        }
    }

    private void parseBal86Tags(Tag tag86, OverseaBalance balanceInfo, String accNo, String currency, List<OverseaDetail> detailInfoList) {
        Field86 field86 = new Field86(tag86.getTagValue());
        logger.info("Field86:" + field86.toString());
        List<String> field86List = field86.getComponents();
        String line1 = field86List.get(0);
        String line2 = field86List.get(1);
        // Balances are read only when element 0 starts /OSDR/ and element 1 starts BAL. Any other
        // 86 tag leaves the balance amounts unset.
        if (line1 !=null && line1.startsWith("/OSDR/") && line2 !=null && line2.startsWith("BAL")) {
            int clgcIndex, cavcIndex, clgdIndex, cavdIndex;
            // Element 1 holds either the /CLGC and /CAVC amounts or the /CLGD and /CAVD amounts,
            // and commas become decimal points. So "BAL/CLGC1234,56/CAVC1000,00" gives current
            // 1234.56 and available 1000.00. The D form gets a minus sign in front.
            clgcIndex = line2.indexOf("/CLGC");
            cavcIndex = line2.indexOf("/CAVC");
            clgdIndex = line2.indexOf("/CLGD");
            cavdIndex = line2.indexOf("/CAVD");
            //无余额，则全置为0
            if (clgcIndex == -1 && clgdIndex == -1) {
                // With neither CLGC nor CLGD present, the current, available and previous-day
                // balances are all zero.
                balanceInfo.setCurrentBalance(BigDecimal.ZERO);
                balanceInfo.setAvailableBalance(BigDecimal.ZERO);
                balanceInfo.setLastDayBalance(BigDecimal.ZERO);
                //否则，更新当前余额和可用余额
            } else {
                String balance, availableBalance;
                if (clgcIndex != -1) {
                    balance = line2.substring(clgcIndex + "/CLGC".length(), cavcIndex).replaceAll(",", ".");
                    availableBalance = line2.substring(cavcIndex + "/CAVC".length()).replaceAll(",", ".");
                } else {
                    balance = "-" + line2.substring(clgdIndex + "/CLGD".length(), cavdIndex).replaceAll(",", ".");
                    availableBalance = "-" + line2.substring(cavdIndex + "/CAVD".length()).replaceAll(",", ".");
                }
                // A malformed amount throws here. The exception reaches processFile, which logs it
                // and drops the rest of the file.
                BigDecimal bal = new BigDecimal(balance);
                balanceInfo.setCurrentBalance(bal);
                balanceInfo.setAvailableBalance(new BigDecimal(availableBalance));

                //从数据库中取出该账号最近一条余额记录，将其昨日余额赋给lastDayBalance字段
                OverseaBalanceRepository overseaBalanceRepository = SpringContextUtil.getBean(OverseaBalanceRepository.class);
                EBContext context = EBContext.getContext();
                // The previous-day balance is copied from lastDayBalance of the latest stored
                // record for this account, customer, bank version and currency, or is zero when
                // there is none.
                OverseaBalance lastestBalance = overseaBalanceRepository.getLastestBalance(accNo, context.getCustomID(), context.getBankVersionID(), currency);
                balanceInfo.setLastDayBalance(lastestBalance == null ? BigDecimal.ZERO : lastestBalance.getLastDayBalance());
                //把当前余额赋给detail（最后一天）
                if (detailInfoList.size() > 0) {
                    //从最后一笔交易的余额向前翻
                    if (detailInfoList.size() > 1) {
                        // The closing balance from /CLGC or /CLGD goes on the last detail of this
                        // block; only this block's details are passed in.
                        detailInfoList.get(detailInfoList.size() - 1).setBalance(bal);
                        // Walks from the newest detail back to the second; each step undoes that
                        // row's amount to get the balance before it. A CREDIT is subtracted and
                        // anything else is added; a row with an unknown mark has no amount and
                        // changes nothing. Example: closing 100, last row CREDIT 30, so the row
                        // before gets 70.
                        for (int i = detailInfoList.size() - 1; i > 0; i--) {
                            OverseaDetail info = detailInfoList.get(i);
                            BigDecimal txAmt = info.getTxAmt() == null ? BigDecimal.ZERO : info.getTxAmt();
                            if ("CREDIT".equals(info.getCordFlag()))
                                bal = bal.subtract(txAmt);
                            else
                                bal = bal.add(txAmt);
                            detailInfoList.get(i - 1).setBalance(bal);
                        }
                    } else
                        detailInfoList.get(0).setBalance(bal);
                }
            }
        }
    }
}
