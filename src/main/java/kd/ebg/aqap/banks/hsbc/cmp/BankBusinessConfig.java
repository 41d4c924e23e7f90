/*
 * Declares the configurable properties of the HSBC_CMP bank channel and offers static getters that
 * read their current values. Items built with isAccNo(true) are set per account and read with the
 * account number as the object ID; the others hold one value each. Company name, street and
 * country are resolved account-first, falling back to the matching single-value item when the
 * account value is empty. getAllPropertyConfigItems registers these items after the items from
 * getBankAddtionalPropertyConfigItems, with two receipt-related keys removed.
 */
package kd.ebg.aqap.banks.hsbc.cmp;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Always reports this channel as a foreign bank, whatever the account.
     */
    public boolean isForeignBank() {
        return true;
    }

    /**
     * Per-account item, read by getBicCode with the account number; its description gives 8 or 11
     * letters and digits.
     */
    public final static PropertyConfigItem HSBC_CMP_BICCODE = PropertyConfigItem.builder()
            .key("HSBC_CMP_BICCODE")
            .mlName(new MultiLangEnumBridge("SWIFT CODE", "BankBusinessConfig_0", "ebg-aqap-banks-hsbc-cmp"))  //BIC Code
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("SWFIT Code（银行国际代码）：跨境支付/境内外币业务使用，通常由8或11位数字和字母组成。", "BankBusinessConfig_14", "ebg-aqap-banks-hsbc-cmp"),
                    new MultiLangEnumBridge("此配置使用付款接口有：ACH、CHECK、PP接口。", "BankBusinessConfig_15", "ebg-aqap-banks-hsbc-cmp")))
            .isAccNo(true)
            .build();

    /**
     * Per-account item whose default value is filled in when nothing is configured for the
     * account.
     */
    public final static PropertyConfigItem HSBC_CMP_BANKNAME = PropertyConfigItem.builder()
            .key("HSBC_CMP_BANKNAME")
            .mlName(new MultiLangEnumBridge("付款银行名称（英文）", "BankBusinessConfig_1", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款银行名称（英文）", "BankBusinessConfig_1", "ebg-aqap-banks-hsbc-cmp")))
            .isAccNo(true)
            .defaultValues(Lists.newArrayList("THE HONGKONG AND SHANGHAI BANKING CORPORATION LTD"))
            .build();

    /**
     * Per-account company name; getCompany prefers it over HSBC_CMP_PAY_COMPANY.
     */
    public final static PropertyConfigItem HSBC_CMP_PAY_COMPANY_ACNT = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_COMPANY_ACNT")
            .mlName(new MultiLangEnumBridge("付款公司名称（英文）", "BankBusinessConfig_2", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款公司名称（英文）", "BankBusinessConfig_2", "ebg-aqap-banks-hsbc-cmp")))
            .isAccNo(true)
            .build();

    public final static PropertyConfigItem HSBC_CMP_PAY_COMPANY_STREET_ACNT = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_COMPANY_STREET_ACNT")
            .mlName(new MultiLangEnumBridge("付款公司街道名称（英文）", "BankBusinessConfig_3", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款公司街道名称（英文）", "BankBusinessConfig_3", "ebg-aqap-banks-hsbc-cmp")))
            .isAccNo(true)
            .build();

    public final static PropertyConfigItem HSBC_CMP_PAY_COMPANY_CTRY_ACNT = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_COMPANY_CTRY_ACNT")
            .mlName(new MultiLangEnumBridge("付款公司国家或地区名称（英文）", "BankBusinessConfig_4", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款公司国家或地区名称（英文）", "BankBusinessConfig_4", "ebg-aqap-banks-hsbc-cmp")))
            .isAccNo(true)
            .build();

    /**
     * Private, so it is read only through getBatchNumber; the default "100" gives a batch size of
     * 100 when nothing is set.
     */
    private final static PropertyConfigItem HSBC_CMP_BATCH_NUMBER = PropertyConfigItem.builder()
            .key("HSBC_CMP_BATCH_NUMBER")
            .mlName(new MultiLangEnumBridge("付款文件付款笔数上限。", "BankBusinessConfig_5", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("配置该参数后，银企云将按照配置值设置批次大小。不设置则默认100。", "BankBusinessConfig_6", "ebg-aqap-banks-hsbc-cmp")))
            .defaultValues(Lists.newArrayList("100"))
            .build();

    /**
     * Per-account and multi-valued, so it is read as a list by getDBRTID rather than as a single
     * value.
     */
    public final static PropertyConfigItem DBRT_ID = PropertyConfigItem.builder()
            .key("DBRT_ID")
            .mlName(new MultiLangEnumBridge("付款合同编号", "BankBusinessConfig_7", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("ACH付款合同编号，如有多个，可以用逗号分隔。", "BankBusinessConfig_8", "ebg-aqap-banks-hsbc-cmp")))
            .isAccNo(true)
            .build();

    public final static PropertyConfigItem HSBC_CMP_PAY_PROTOCOL = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_PROTOCOL")
            .mlName(new MultiLangEnumBridge("用户与银行签订的协议", "BankBusinessConfig_9", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("用户使用的协议，如AUTH", "BankBusinessConfig_10", "ebg-aqap-banks-hsbc-cmp")))
            .build();

    /**
     * Single-value fallback used by getCompany when the account has no HSBC_CMP_PAY_COMPANY_ACNT
     * value.
     */
    public final static PropertyConfigItem HSBC_CMP_PAY_COMPANY = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_COMPANY")
            .mlName(new MultiLangEnumBridge("付款公司名称", "BankBusinessConfig_11", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款公司名称（英文）", "BankBusinessConfig_2", "ebg-aqap-banks-hsbc-cmp")))
            .build();

    public final static PropertyConfigItem HSBC_CMP_PAY_COMPANY_STREET = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_COMPANY_STREET")
            .mlName(new MultiLangEnumBridge("付款公司街道名", "BankBusinessConfig_12", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款公司街道名称（英文）", "BankBusinessConfig_3", "ebg-aqap-banks-hsbc-cmp")))
            .build();

    public final static PropertyConfigItem HSBC_CMP_PAY_COMPANY_CTRY = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_COMPANY_CTRY")
            .mlName(new MultiLangEnumBridge("付款公司国家或地区。", "BankBusinessConfig_13", "ebg-aqap-banks-hsbc-cmp"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款公司国家或地区名称（英文）", "BankBusinessConfig_4", "ebg-aqap-banks-hsbc-cmp")))
            .build();

    /**
     * Value is a number of hours; an empty or non-positive value turns the timeout check off.
     */
    private static final PropertyConfigItem HSBC_CMP_PAY_STATE_TIMEOUT = PropertyConfigItem.builder()
            .key("HSBC_CMP_PAY_STATE_TIMEOUT")
            .mlName(new MultiLangEnumBridge("付款状态超时时间。", "BankBusinessConfig_7", "ebg-aqap-banks-hsbc-dc"))//付款状态超时时间。
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("付款提交超过配置的时间未得到银行响应，将付款状态置为交易未确认。配置大于0的数字，单位：小时。不设置则不修改交易状态。", "BankBusinessConfig_8", "ebg-aqap-banks-hsbc-dc")))
            .build();

    public static List<String> getDBRTID(String accNo) {
        // Returns every value configured for this account, not just the first one.
        return DBRT_ID.getCurrentValuesWithObjectID(accNo);
    }

    /**
     * 付款笔数
     */
    public static int getBatchNumber() {
        String number = HSBC_CMP_BATCH_NUMBER.getCurrentValue();
        // Unlike getPayStateTimeout, a non-numeric value is not caught here, so parseInt throws
        // NumberFormatException to the caller.
        return Integer.parseInt(number);
    }

    public static String getPayCompany() {
        return HSBC_CMP_PAY_COMPANY.getCurrentValue();
    }

    public static String getPayCompanyStreet() {
        return HSBC_CMP_PAY_COMPANY_STREET.getCurrentValue();
    }

    public static String getPayCompanyCTRY() {
        return HSBC_CMP_PAY_COMPANY_CTRY.getCurrentValue();
    }

    public static String getPayProtocol() {
        return HSBC_CMP_PAY_PROTOCOL.getCurrentValue();
    }

    public static String getBicCode(String accNo) {
        return HSBC_CMP_BICCODE.getCurrentValueWithObjectID(accNo);
    }

    public static String getBankName(String accNo) {
        return HSBC_CMP_BANKNAME.getCurrentValueWithObjectID(accNo);
    }

    public static String getPayCompanyName(String accNo) {
        return HSBC_CMP_PAY_COMPANY_ACNT.getCurrentValueWithObjectID(accNo);
    }

    public static String getPayStreetName(String accNo) {
        return HSBC_CMP_PAY_COMPANY_STREET_ACNT.getCurrentValueWithObjectID(accNo);
    }

    public static String getPayCountryName(String accNo) {
        return HSBC_CMP_PAY_COMPANY_CTRY_ACNT.getCurrentValueWithObjectID(accNo);
    }

    public static String getCompany(String accNo) {
        // Account value first; if StringUtils.isEmpty reports it empty, the single-value
        // HSBC_CMP_PAY_COMPANY is returned instead, even if that is empty too.
        String name = getPayCompanyName(accNo);
        if (StringUtils.isEmpty(name)) {
            return getPayCompany();
        }
        return name;
    }

    public static String getStreet(String accNo) {
        // Same account-first fallback as getCompany, falling back to HSBC_CMP_PAY_COMPANY_STREET.
        String name = getPayStreetName(accNo);
        if (StringUtils.isEmpty(name)) {
            return getPayCompanyStreet();
        }
        return name;
    }

    public static String getCountry(String accNo) {
        // Same account-first fallback as getCompany, falling back to HSBC_CMP_PAY_COMPANY_CTRY.
        String name = getPayCountryName(accNo);
        if (StringUtils.isEmpty(name)) {
            return getPayCompanyCTRY();
        }
        return name;
    }

    /**
     * 获取付款状态超时时间
     * @return int
     */
    public static int getPayStateTimeout(){
        String timeOut = HSBC_CMP_PAY_STATE_TIMEOUT.getCurrentValue();
        // Zero is the "not configured" result, which isPayStateTimeout treats as never timing out.
        int timeout = 0;
        if(null != timeOut && timeOut.length()>0){
            try {
                // Only positive values are kept: "24" gives 24, while "0" or "-5" leave 0, and
                // "abc" throws, is swallowed below, and also leaves 0.
                if(Integer.parseInt(timeOut)>0){
                    timeout = Integer.parseInt(timeOut);
                }
            }catch (NumberFormatException e){
            }
        }
        return timeout;
    }

    /**
     * 判断付款状态是否超时
     * @param submitSuccessTime 提交银行成功时间
     * @return boolean
     */
    public static boolean isPayStateTimeout(LocalDateTime submitSuccessTime){
        // A result of zero or less means no limit is set, so a payment never counts as timed out.
        int payStateTimeout = getPayStateTimeout();
        if(payStateTimeout <= 0){
            return false;
        }
        // Example: submitted at 10:00 with a timeout of 2 gives a deadline of 12:00, and the
        // result is true only once the current time is strictly after 12:00. LocalDateTime.now()
        // uses the system default zone, so submitSuccessTime must be in that same zone for the
        // comparison to hold.
        LocalDateTime deadlineTime = submitSuccessTime.plus(payStateTimeout, ChronoUnit.HOURS);
        return deadlineTime.isBefore(LocalDateTime.now());
    }


    @Override
    public String getBankVersionID() {
        // Identifier that ties this property set to the HSBC_CMP channel.
        return "HSBC_CMP";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {

        // The channel's own items, listed in the order they are registered.
        List<PropertyConfigItem> propertyConfigItems = Lists.newArrayList(

                HSBC_CMP_BATCH_NUMBER,
                DBRT_ID,

                HSBC_CMP_BICCODE,
                HSBC_CMP_BANKNAME,
                HSBC_CMP_PAY_COMPANY_ACNT,
                HSBC_CMP_PAY_PROTOCOL,
                HSBC_CMP_PAY_COMPANY_STREET_ACNT,
                HSBC_CMP_PAY_COMPANY_CTRY_ACNT,

                HSBC_CMP_PAY_COMPANY,
                HSBC_CMP_PAY_COMPANY_STREET,
                HSBC_CMP_PAY_COMPANY_CTRY,
                HSBC_CMP_PAY_STATE_TIMEOUT
        );
        // Keys are compared ignoring case, so IS_RECEIPT_CHECK and IS_AUTO_RETRY_DOWNLOAD are
        // removed in any casing.
        List<PropertyConfigItem> bankProp = getBankAddtionalPropertyConfigItems(false, false, false)
        		.stream().filter(f -> !(f.getKey().equalsIgnoreCase("IS_RECEIPT_CHECK") || f.getKey().equalsIgnoreCase("IS_AUTO_RETRY_DOWNLOAD"))).collect(Collectors.toList());
        // The channel items are appended, so they come after the additional items in the returned
        // list.
        bankProp.addAll(propertyConfigItems);
        return bankProp;
    }
}
