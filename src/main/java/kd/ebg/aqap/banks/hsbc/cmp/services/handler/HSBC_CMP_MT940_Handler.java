/*
 * Reads MT940 statement files and turns each SWIFT text block into transaction details, payment
 * status updates and one balance record. processFile filters by file name and passes each block to
 * parseHistoryDetails. That method reads the header and balance tags and hands the 61 tags to
 * parse61To86Tags. Only after that does it apply charges and running balances, because both need
 * the block's details already in the output list. parse61To86Tags marks matched payments
 * successful and fills two charge maps, and deal86Tags picks one of several 86-layout parsers. The
 * three output lists are shared across every block and file passed in, so each block appends to
 * them.
 */
package kd.ebg.aqap.banks.hsbc.cmp.services.handler;

import java.io.File;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.hsbc.cmp.services.utils.HsbcUtil;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.PaymentInfoRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.aqap.proxy.oversea.AbstractMT940Handler;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;
import kd.ebg.aqap.proxy.swift.model.SwiftTextBlock;
import kd.ebg.aqap.proxy.swift.model.Tag;
import kd.ebg.aqap.proxy.swift.model.field.Field20;
import kd.ebg.aqap.proxy.swift.model.field.Field25;
import kd.ebg.aqap.proxy.swift.model.field.Field28C;
import kd.ebg.aqap.proxy.swift.model.field.Field60F;
import kd.ebg.aqap.proxy.swift.model.field.Field60M;
import kd.ebg.aqap.proxy.swift.model.field.Field61;
import kd.ebg.aqap.proxy.swift.model.field.Field62F;
import kd.ebg.aqap.proxy.swift.model.field.Field64;
import kd.ebg.aqap.proxy.swift.model.field.Field86;
import kd.ebg.aqap.proxy.swift.utils.SwiftTagsUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Uses readFileContentAsString and the context field from AbstractMT940Handler; initContext fills
 * that field.
 */
public class HSBC_CMP_MT940_Handler extends AbstractMT940Handler {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HSBC_CMP_MT940_Handler.class);

    /**
     * Accepts a name that starts with STMT, or that contains SHK, SCN or MT940 anywhere. The
     * checks are case-sensitive, so "stmt_01.txt" is rejected, and a null name throws.
     */
    public boolean isNeedToProcessFile(String fileName) {
        if (fileName.startsWith("STMT")) {
            return true;
        } else if (fileName.contains("SHK") || fileName.contains("SCN") || fileName.contains("MT940")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Must run before processFile, because parseHistoryDetails reads the bank version from this
     * context for every balance record.
     */
    public void initContext(EBContext ebContext) {
        context = ebContext;
    }

    /**
     * The try wraps the whole loop, so an exception in one block is logged and the rest of that
     * file's blocks are skipped. Anything that block or earlier blocks already appended stays in
     * the three lists. Files rejected by name are ignored without logging.
     */
    protected void processFile(File file, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) {
        String fileName = file.getName();
        if (!isNeedToProcessFile(fileName)) {
            return;
        }
        try {
            List<SwiftTextBlock> list = super.readFileContentAsString(file);
            for (SwiftTextBlock textBlock : list) {
                parseHistoryDetails(textBlock, fileName, detailInfoList, payInfoList, balanceInfoList);
            }
        } catch (Exception ex) {
            logger.error(String.format(ResManager.loadKDString("处理前日交易明细报告[%1$s]出错:%2$s。", "HSBC_CMP_MT940_Handler_2", "ebg-aqap-banks-hsbc-cmp", new Object[]{}),
                    fileName, ex.getMessage()), ex);
        }
    }


    /**
     * Handles one statement block. A failure to read the opening balance is wrapped and rethrown,
     * which ends processFile's loop for this file.
     */
    private void parseHistoryDetails(SwiftTextBlock swiftTextBlock, String fileName, List<OverseaDetail> detailInfoList, List<PaymentInfo> payInfoList, List<OverseaBalance> balanceInfoList) throws Exception{
        Field20 field20 = new Field20(swiftTextBlock.getTagValue("20"));
        Field25 field25 = new Field25(swiftTextBlock.getTagValue("25"));
        Field28C field28C = new Field28C(swiftTextBlock.getTagValue("28C"));
        Field60F field60F = new Field60F(swiftTextBlock.getTagValue("60F"));
        Field60M field60M = new Field60M(swiftTextBlock.getTagValue("60M"));
        Field62F field62F = new Field62F(swiftTextBlock.getTagValue("62F"));

        logger.info("Field62F:" + field62F.toString());
        logger.info("Field20:" + field20.toString());
        logger.info("Field25:" + field25.toString());
        logger.info("Field28C:" + field28C.toString());
        logger.info("Field60F:" + field60F.toString());
        logger.info("Field60M:" + field60M.toString());

        // Component 1 of tag 25 is stamped on every detail and on the balance record, and
        // calcBalance matches entries on it.
        String acntNumber = field25.getComponent1();
        String currency = field60F.getComponent3();
        // Falls back to the intermediate opening balance (60M) when the block has no first opening
        // balance (60F) currency.
        if(StringUtils.isEmpty(currency)){
            currency = field60M.getComponent3();
        }
        // Every detail of the block gets this closing-balance date from 62F, converted in the JVM
        // default zone, instead of a date from its own 61 line.
        LocalDate date = field62F.getComponent2AsCalendar().getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

        // 手续费：custRef -> 手续费金额
        Map<String, String> map = new HashMap<>();
        // 批量付款的手续费：批次下的付款 -> 手续费金额
        Map<List<PaymentInfo>,String> gatherMap = new HashMap<>();
        int blockStart = detailInfoList.size();
        parse61To86Tags(swiftTextBlock, acntNumber, currency, fileName, detailInfoList, payInfoList, map,gatherMap, date);
        // Both charge methods receive the whole detail list, not only this block's part, so a
        // charge can also land on a detail from an earlier block with the same reference.
        if (map.size() > 0) {
            dealCharge(detailInfoList, map);
        }
        if (gatherMap.size() > 0){
            dealChargeGather(detailInfoList, gatherMap);
        }
        Field64 field64 = new Field64(swiftTextBlock.getTagValue("64"));
        logger.info("Field64:" + field64.toString());

        BigDecimal openingBalance;
        try {
            // Amount and D/C mark switch to 60M together, only when 60F gives no amount, so the
            // sign always comes from the same tag as the amount. Example: 60M with mark D and
            // amount 250 gives -250.
            openingBalance = field60F.getComponent4AsBigDecimal();
            String balSign = field60F.getComponent1AsString();
            if(null == openingBalance){
                openingBalance = field60M.getComponent4AsBigDecimal();
                balSign = field60M.getComponent1AsString();
            }
            if ("D".equalsIgnoreCase(balSign)) {
                openingBalance = openingBalance.multiply(new BigDecimal("-1"));
            }
        } catch (Exception ex) {
            Exception e = new Exception(ResManager.loadKDString("获取历史明细Opening Balance 余额失败。", "HSBC_CMP_MT940_Handler_0", "ebg-aqap-banks-hsbc-cmp", new Object[]{}), ex);
            logger.info("", e);
            throw e;
        }

        // Running balances need the signed opening balance and every detail of this block already
        // in the list, so this step must follow the tag parsing and the charge matching. Only this
        // block's details are passed, so earlier blocks keep their own balances.
        calcBalance(detailInfoList.subList(blockStart, detailInfoList.size()), openingBalance, acntNumber);

        Calendar balanceDate = field62F.getComponent2AsCalendar();
        LocalDateTime localDateTime = balanceDate.getTime().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();

        // The closing balance is stored as read from 62F, without applying its D/C mark as is done
        // for the opening balance.
        BigDecimal closingBalance = field62F.getComponent4AsBigDecimal();
        BigDecimal closingAvailableBalance = field64.getComponent4AsBigDecimal();

        OverseaBalance balanceInfo = new OverseaBalance();
        balanceInfo.setNumber(acntNumber);
        balanceInfo.setCurrency(currency);
        balanceInfo.setCurrentBalance(closingBalance);
        balanceInfo.setAvailableBalance(closingAvailableBalance);
        // Last-day balance receives the signed opening balance computed above.
        balanceInfo.setLastDayBalance(openingBalance);
        balanceInfo.setBalanceDate(localDateTime);
        balanceInfo.setUpdateSource(fileName);
        balanceInfo.setBankVersion(context.getBankVersionID());
        balanceInfoList.add(balanceInfo);
    }


    /**
     * For each 61 tag, builds one OverseaDetail, updates matched payments and fills the charge
     * maps. The detail is appended even when the database step fails or no 86 tag follows. A block
     * without 61 tags adds nothing.
     */
    private void parse61To86Tags(SwiftTextBlock swiftTextBlock, String acntNumber, String currency, String fileName, List<OverseaDetail> detailList, List<PaymentInfo> paymentList,
                                 Map<String, String> map, Map<List<PaymentInfo>,String> gatherMap, LocalDate transTime) {
        List<Tag> tags = swiftTextBlock.getTags();
        int[] tag61Index = SwiftTagsUtils.getTagsIndex(tags, "61");
        if (0 == tag61Index.length) {
            return;
        }

        for (int aTag61Index : tag61Index) {
            Tag f61Tag = tags.get(aTag61Index);
            String tagValue61 = f61Tag.getTagValue();
            Field61 field61 = new Field61(tagValue61);
            OverseaDetail detail = new OverseaDetail();
            detail.setNumber(acntNumber);
            detail.setBenefitAccNo("");
            detail.setPayBankName("HSBC");
            detail.setPayBankVersion("HSBC_CMP");
            detail.setDetailFileName(fileName);
            // The customer ID comes from the static EBContext.getContext(), not from the context
            // field set by initContext.
            detail.setCustomId(EBContext.getContext().getCustomID());
            detail.setCreatetime(LocalDateTime.now());
            String oppInfo = field61.getComponent9();

            detail.setTxDate(transTime);
            detail.setCurrency(currency);

            // Maps the 61 mark to a flag and amount. RC stays CREDIT with a negated amount, so
            // calcBalance's addition lowers the balance: opening 100 and RC 30 give 70. RD stays
            // CREDIT with a positive amount and raises it. An unknown mark leaves both flag and
            // amount unset.
            BigDecimal amount = field61.getComponent5AsBigDecimal();
            String creditOrDebit = field61.getComponent3();
            if ("C".equalsIgnoreCase(creditOrDebit) || "EC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount);

            } else if ("D".equalsIgnoreCase(creditOrDebit) || "ED".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("DEBIT");
                detail.setTxAmt(amount);
            } else if ("RC".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount.multiply(new BigDecimal("-1")));
            } else if ("RD".equalsIgnoreCase(creditOrDebit)) {
                detail.setCordFlag("CREDIT");
                detail.setTxAmt(amount);
            } else {
                logger.info(String.format(ResManager.loadKDString("未能确定借贷标志[%1$s]所属的类型,无法设置金额借贷方向", "HSBC_CMP_MT940_Handler_3", "ebg-aqap-banks-hsbc-cmp", new Object[]{}), creditOrDebit));
            }

            // The reference is trimmed and lower-cased, so the akd/pkd checks, payment lookups and
            // charge matching through extField1 all see the lower-case form. A missing reference
            // becomes an empty string.
            String custRef;
            if (field61.getComponent7() == null) {
                custRef = "";
            } else {
                custRef = field61.getComponent7().trim().toLowerCase();
            }
            detail.setExtField1(custRef);

            logger.info("Field61:" + field61.toString());
            // The repository bean is fetched again for every 61 entry.
            PaymentInfoRepository paymentInfoRepository = SpringContextUtil.getBean(PaymentInfoRepository.class);
            String batchId="";
            try {
                // A payment whose detail sequence ID equals the reference is marked successful and
                // collected. Its batch ID later feeds payid for akd and pkd references.
                PaymentInfo paymentInfo = paymentInfoRepository.findByBankDetailSeqID(custRef);
                if(paymentInfo!=null ){
                    batchId=paymentInfo.getBankBatchSeqID();
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "HSBC_CMP_MT940_Handler_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]), "PAY_SUCCESS", ResManager.loadKDString("交易成功", "HSBC_CMP_MT940_Handler_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
                    paymentList.add(paymentInfo);
                }
                String transType = field61.getComponent6();
                detail.setTransType(transType);
                // For NCHK entries the payid is component 9 of the 61 line.
                if("NCHK".equals(transType)){
                    detail.setPayid(oppInfo);
                }else if("NTRF".equals(transType)){
                    // The lengths include the three-letter prefix. For example, "akd12345678" has
                    // 11 characters and takes the batch ID found above, which stays empty when no
                    // payment matched.
                    if (custRef.toLowerCase(Locale.ENGLISH).startsWith("akd") && custRef.length() == 11) {
                        detail.setPayid(batchId);
                    }else if (custRef.toLowerCase(Locale.ENGLISH).startsWith("pkd") && custRef.length() == 11) {
                        // 优先取交易详细信息中的编号，没有时使用批次号
                        String id = field61.getComponent8();
                        if(StringUtils.isEmpty(id)){
                            detail.setPayid(batchId);
                        }else{
                            // Every "//" is removed, so "//PKD0001" gives "PKD0001".
                            id=id.replace("//","");
                            detail.setPayid(id);
                        }
                    }else if(custRef.length() == 8){
                        List<PaymentInfo> lists = paymentInfoRepository.findByBankBatchSeqID(custRef);
                        if(CollectionUtil.isNotEmpty(lists)) {
                            EBGBusinessUtils.setPaymentState(lists, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "HSBC_CMP_MT940_Handler_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]), "PAY_SUCCESS", ResManager.loadKDString("交易成功", "HSBC_CMP_MT940_Handler_1", "ebg-aqap-banks-hsbc-cmp", new Object[0]));
                            paymentList.addAll(lists);
                            detail.setPayid(custRef);
                        }
                    }
                }else if("NCHG".equals(transType)){
                    // Charges are only collected here. A batch reference stores the batch's
                    // payment list with the raw component-5 text, and any other reference stores
                    // itself with that text. parseHistoryDetails applies both maps after the loop,
                    // and a later charge with an equal key replaces the earlier one.
                    if(custRef.length() == 8){
                        List<PaymentInfo> lists = paymentInfoRepository.findByBankBatchSeqID(custRef);
                        if(!CollectionUtil.isEmpty(lists)){
                            gatherMap.put(lists, field61.getComponent5());
                        }
                    }else{
                        map.put(custRef, field61.getComponent5());
                    }
                }
            } catch (Exception e) {
                // Only logs. The detail keeps whatever transType and payid were set before the
                // failure and is still appended below.
                logger.info(String.format(ResManager.loadKDString("查询数据库中的付款数据失败，无法更新付款状态%1$s。","HSBC_CMP_MT940_Handler_4","ebg-aqap-banks-hsbc-cmp",new Object[]{}), e.getMessage()),e);
            }
            //查找61和86中间的tags
            Tag tag86 = SwiftTagsUtils.getTagBetween(tags, "86", aTag61Index, aTag61Index + 1);
            if (null != tag86) {
                deal86Tags(tag86, detail, fileName, currency, custRef);
            }
            detailList.add(detail);

        }
    }

    /**
     * Checks the first three 86 lines in a fixed order: /BENM/ on the first line, then /BENM/ or
     * /ORDP/ on the second, then PAYMENT CHARGES or /BENM/ on the third, else the generic parser.
     * Once the first line is not /BENM/, get(1) and get(2) run unconditionally, so the list needs
     * at least three entries. The null checks let those entries be null.
     */
    private void deal86Tags(Tag tag86, OverseaDetail detail, String fileName, String currency, String custRef) {
        Field86 field86 = new Field86(tag86.getTagValue());
        logger.info("Field86:" + field86.toString());
        List<String> field86List = field86.getComponents();

        String line1 = field86List.get(0);
        if (line1 != null && line1.startsWith("/BENM/")) {
            parseField86Rjct(field86List, detail, fileName);
        } else {
            String line2 = field86List.get(1);
            String line3 = field86List.get(2);
            if (line2 != null && line2.startsWith("/BENM/")) {
                parseField86CHKPayment(field86List, detail);
            } else if (line2 != null && line2.startsWith("/ORDP/")) {
                parseField86Get(field86List, detail);
            } else if (line3 != null && "PAYMENT CHARGES".equalsIgnoreCase(line3)) {
                parseField86PaymentCharge(field86List, detail);
            } else if (line3 != null && line3.startsWith("/BENM/")) {
                parseField86Payment(field86List, detail);
            } else {
                parseField86Other(field86List, detail, currency);
            }
        }

        //解析付款人的相关信息(贷方收款)
        if ("CREDIT".equals(detail.getCordFlag())
                && !fileName.contains("CN")
                && !"CNY".equalsIgnoreCase(currency)) {
            // Applies to credits whose file name lacks CN and whose currency is not CNY, and it
            // overrides the name a layout parser set. The last /ORDP/ line wins, cut at the next
            // slash: "/ORDP/ACME LTD/HK" gives "ACME LTD".
            String name = null;
            for (String line : field86List) {
                if(StringUtils.isEmpty(line)){
                    continue;
                }
                if (line.contains("/ORDP/")) {
                    name = line.substring(line.indexOf("/ORDP/") + "/ORDP/".length(), line.length());
                    if (name.contains("/")) {
                        name = name.substring(0, name.indexOf("/"));
                    }
                }
            }
            // Without /ORDP/, SG and HK file names take cut86 of the first line. AU files take
            // cut86 of the second line for NTRF entries whose reference is nonref, else the first
            // line with digit runs deleted: "12ACME 34" gives "ACME ". Other names keep the
            // parser's value.
            if (name == null) {
                if (fileName.contains("SG") || fileName.contains("HK")) {
                    detail.setBenefitAccName(cut86(field86List.get(0)));
                } else if (fileName.contains("AU")) {
                    if("NTRF".equals(detail.getTransType())&&"NONREF".equalsIgnoreCase(custRef)){
                        detail.setBenefitAccName(cut86(field86List.get(1)));
                    }else{
                        detail.setBenefitAccName(field86List.get(0).replaceAll("\\d+",""));
                    }
                }
            } else {
                detail.setBenefitAccName(name);
            }
        }

        // Runs last, so NONREF in any letter case is cleared even when a layout parser set it.
        if ("NONREF".equalsIgnoreCase(detail.getBenefitAccName())) {
            detail.setBenefitAccName("");
        }
    }

    /**
     * Writes the raw charge text into extField3 of every detail whose extField1 equals the
     * reference. That includes the NCHG entry itself, since it carries the same reference. Each
     * charge scans the whole list.
     */
    private void dealCharge(List<OverseaDetail> list, Map<String, String> map) {
        for (Map.Entry<String, String> charge : map.entrySet()) {//key为custRef
            for (OverseaDetail info : list) {
                if (info.getExtField1().equals(charge.getKey())) {
                    info.setExtField3(charge.getValue());
                }
            }
        }
    }

    /**
     * A detail gets a batch's charge when some payment in that batch has a detail sequence ID
     * equal to its extField1. Since equals is case-sensitive and extField1 is lower-cased, only
     * lower-case IDs match. A detail matched by several batches keeps the last one iterated, and
     * HashMap order is unspecified.
     */
    private void dealChargeGather(List<OverseaDetail> detailList, Map<List<PaymentInfo>, String> map) {

        for (Map.Entry<List<PaymentInfo>, String> batchCharge : map.entrySet()) {
            for (OverseaDetail info : detailList) {
                for (PaymentInfo paymentInfo : batchCharge.getKey()) {
                    if (info.getExtField1().equals(paymentInfo.getBankDetailSeqID())) {
                        info.setExtField3(batchCharge.getValue());
                        // Every detail of every batch in the map receives its batch's charge.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handles a first line starting /BENM/. For names containing ".HK.", every non-empty line is
     * joined with newlines, trailing newline kept, and the name is cut from the first line at the
     * /BENM/ length.
     */
    private void parseField86Rjct(List<String> field86List, OverseaDetail detail, String fileName) {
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
            // Here the name may span two lines, and the reject and remittance text are merged.
            // Example: "/BENM/ACME", "/RJCT/AC01", "/REMI/INV1", null gives "INV1，AC01" after
            // marker removal. When the name continues onto the second line, reads reach the fifth
            // entry.
            int index = 0;

            String curLine = field86List.get(index);
            String BENM = curLine;
            index++;

            curLine = field86List.get(index);
            if (curLine != null && !curLine.startsWith("/RJCT/")) {
                BENM += curLine;
                index++;
            }

            curLine = field86List.get(index);
            String RJCT = curLine.trim();
            index++;

            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                if (curLine.startsWith("/REMI/")) {
                    // Remittance text goes in front of the reject text after a full-width comma,
                    // while any other line is appended with no separator.
                    RJCT = curLine.trim() + "，" + RJCT;
                } else {
                    RJCT += curLine.trim();
                }

            }
            // Advances even when that line was empty, so the final /REMI/ check always looks one
            // position further on.
            index++;

            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine) && curLine.startsWith("/REMI/")) {
                RJCT = curLine.trim() + "，" + RJCT;
            }

            RJCT = RJCT.replace("/RJCT/", "").replace("/REMI/", "");
            // Forces CREDIT whatever the 61 mark was. calcBalance runs later and therefore adds
            // this entry's amount.
            detail.setCordFlag("CREDIT");
            detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));
            detail.setExplanation(RJCT);
            detail.setUseDesc(RJCT);
        }
    }

    /**
     * Fallback layout: the explanation is all non-empty lines joined by newlines and trimmed, and
     * the last /BBK/ line sets the bank name. For CNY the first line, or an empty string, becomes
     * the name, and deal86Tags' payer step skips CNY so it stays.
     */
    private void parseField86Other(List<String> field86List, OverseaDetail detail, String currency) {
        StringBuilder exp = new StringBuilder();
        for (int j = 0; j < field86List.size(); j++) {
            String line = field86List.get(j);
            if (!StringUtils.isEmpty(line)) {
                exp.append(line).append("\n");
                if (line.startsWith("/BBK/")) {
                    detail.setBenefitBankName(HsbcUtil.safelySubstring(line, "/BBK/".length()));
                }
            }
        }
        detail.setExplanation(exp.toString().trim());
        detail.setUseDesc(exp.toString().trim());

        if (currency.equalsIgnoreCase("CNY")) {
            String line1 = field86List.get(0);

            if (!StringUtils.isEmpty(line1)) {
                detail.setBenefitAccName(line1);
            } else {
                detail.setBenefitAccName("");
            }
        }
    }

    /**
     * For example, "123ABC CO456" gives "ABC CO". The end index is the next digit, which the
     * exclusive substring end leaves out. A string made only of digits gives an empty result.
     */
    private String cut86(String str) {//去掉开头的数字，截取到下一个数字之前
        // end stays at the length when no digit follows the text, so "12ABC" gives "ABC".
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

    /**
     * /BENM/ on the second line. The first line becomes the explanation as is, with no prefix
     * removed. The third line joins the name unless it starts /REMI/ or is a LOCAL line of an NCHG
     * entry. So "PAYROLL", "/BENM/ACME", "LTD" cuts the name from "/BENM/ACMELTD".
     */
    private void parseField86CHKPayment(List<String> field86List, OverseaDetail detail) {
        String REMI;
        String BENM;

        int index = 0;
        String curLine = field86List.get(index);
        REMI = curLine;
        index++;

        curLine = field86List.get(index);
        BENM = curLine;
        index++;

        curLine = field86List.get(index);
        if (curLine != null && !curLine.startsWith("/REMI/") &&
                !("NCHG".equals(detail.getTransType()) && curLine.startsWith("LOCAL"))) {
            BENM += curLine;
        }

        detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }


    /**
     * The third line reads PAYMENT CHARGES. The second line is the account and the third line
     * itself becomes the explanation. The name is the fourth line plus a non-null fifth entry when
     * one exists. The first line is never read.
     */
    private void parseField86PaymentCharge(List<String> field86List, OverseaDetail detail) {
        String REMI;
        String AC;
        String BENM;

        int index = 1;
        String curLine = field86List.get(index);
        AC = curLine;
        index++;

        curLine = field86List.get(index);
        REMI = curLine;
        index++;

        curLine = field86List.get(index);
        BENM = curLine;
        index++;

        if (index < field86List.size() && field86List.get(index) != null) {
            curLine = field86List.get(index);
            BENM += curLine;
        }

        // The account is cut at the /AC/ length and trimmed, so "/AC/123 " yields "123".
        detail.setBenefitAccNo(HsbcUtil.safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }


    /**
     * /ORDP/ on the second line. Example: "X", "/ORDP/ACME", "LTD", "/REMI/INV 1", "PART 2" joins
     * trimmed pieces with no space into "/ORDP/ACMELTD" and gives explanation "INV 1PART 2". The
     * first line is ignored.
     */
    private void parseField86Get(List<String> field86List, OverseaDetail detail) {
        String REMI;
        String ORDP;

        int index = 1;
        String curLine = field86List.get(index);
        ORDP = curLine.trim();
        index++;

        // Whether this continuation is taken decides which index the remittance line is read from.
        curLine = field86List.get(index);
        if (curLine != null && !curLine.startsWith("/REMI/") &&
                !("NCHG".equals(detail.getTransType()) && curLine.startsWith("LOCAL"))) {
            ORDP += curLine.trim();
            index++;
        }

        curLine = field86List.get(index);
        REMI = curLine;
        index++;
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                REMI += curLine;
            }
        }

        detail.setBenefitAccName(HsbcUtil.safelySubstring(ORDP, "/ORDP/".length()));

        // Only a leading /REMI/ is removed. Text from a joined second remittance line is left as
        // is.
        if (!StringUtils.isEmpty(REMI) && REMI.startsWith("/REMI/")) {
            REMI = HsbcUtil.safelySubstring(REMI, "/REMI/".length());
        }
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    /**
     * /BENM/ on the third line. Example: "X", "/AC/123 ", "/BENM/ACME", "/REMI/INV 9", "PART"
     * gives account "123", a name cut from "/BENM/ACME" and explanation "INV 9PART".
     */
    private void parseField86Payment(List<String> field86List, OverseaDetail detail) {
        String REMI;
        String AC;
        String BENM;

        int index = 1;
        String curLine = field86List.get(index);
        AC = curLine;
        index++;

        curLine = field86List.get(index);
        BENM = curLine;
        index++;

        curLine = field86List.get(index);
        if (curLine != null && !curLine.startsWith("/REMI/") &&
                !("NCHG".equals(detail.getTransType()) && curLine.startsWith("LOCAL"))) {
            BENM += curLine;
            index++;
        }
        curLine = field86List.get(index);
        REMI = curLine;
        index++;
        // Only the extra line after the remittance line is bounds-checked, so the remittance line
        // itself must exist in the list.
        if (index < field86List.size()) {
            curLine = field86List.get(index);
            if (!StringUtils.isEmpty(curLine)) {
                REMI += curLine;
            }
        }

        detail.setBenefitAccNo(HsbcUtil.safelySubstring(AC, "/AC/".length()).trim());
        detail.setBenefitAccName(HsbcUtil.safelySubstring(BENM, "/BENM/".length()));


        if (!StringUtils.isEmpty(REMI) && REMI.startsWith("/REMI/")) {
            REMI = HsbcUtil.safelySubstring(REMI, "/REMI/".length());
        }
        detail.setExplanation(REMI);
        detail.setUseDesc(REMI);
    }

    //根据上一期余额计算下一期余额。
    private void calcBalance(List<OverseaDetail> detailList, BigDecimal currentValue, String accNo) {
        // Only entries whose account matches this block's account are updated, in list order. For
        // example, opening 100, CREDIT 30, then DEBIT 20 gives running balances 130 and 110. An
        // entry with an unknown credit/debit mark has no amount and leaves the balance as it is.
        for (OverseaDetail info : detailList) {
            if (info.getNumber().equals(accNo)) {
                BigDecimal txAmt = info.getTxAmt() == null ? BigDecimal.ZERO : info.getTxAmt();
                if ("CREDIT".equals(info.getCordFlag())) {
                    currentValue = currentValue.add(txAmt);
                } else {
                    currentValue = currentValue.subtract(txAmt);
                }
                // Stores the balance after this entry, so the block's last entry shows the opening
                // balance plus the net movement of its matching entries.
                info.setBalance(currentValue);
            }
        }
    }
}
