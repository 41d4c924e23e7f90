/*
 * Holds string constants shared by the HSBC bank classes: payment types, credit and debit markers,
 * CRLF, UTF-8, the version ID, request types, file type, a remittance path segment, and
 * communication, business and BCC payment status codes. Most values equal their constant names.
 * The exceptions are the lowercase payment types, LINE_CRLF, ENCODING_UTF8, FILETYPE and REMI, so
 * any comparison must use the value, not the name.
 */
package kd.ebg.aqap.banks.hsbc.cmp;

public class HSBC_CMP_Constants {
    public static final String PAYTYPE_INDIVIDUAL = "individual";//个人账户
    public static final String PAYTYPE_COMPANY = "company";//对公
    public static final String PAYTYPE_ALLOCATION = "allocation";//联行

    public final static String CREDIT = "CREDIT";
    public final static String DEBIT = "DEBIT";

    /**
     * Carriage return plus line feed, for text that must use Windows-style line endings.
     */
    public final static String LINE_CRLF = "\r\n";

    public final static String ENCODING_UTF8 = "UTF-8";

    //银行版本号
    public final static String HSBC_CMP = "HSBC_CMP";

    //请求类型
    public final static String BALANCE = "BALANCE";
    public static final String DETAIL = "DETAIL";
    public static final String BATCH_PAY = "BATCH_PAY";
    public static final String OVERSEA_PAY = "OVERSEA_PAY";

    public final static String FILETYPE = "XML";
    /**
     * Both slashes are part of the value, so it can be placed between path parts without adding
     * separators.
     */
    public final static String REMI = "/REMI/";

    //查询批量支付结果
    public final static String QUERY_BATCH_PAY = "QUERY_BATCH_PAY";

    //状态码定义 通讯成功
    public final static String COMM_SUCCESS = "COMM_SUCCESS";
    //通讯失败
    public final static String COMM_FAIL = "COMM_FAIL";
    //业务成功
    public final static String BIZ_SUCCESS = "BIZ_SUCCESS";
    //业务失败
    public final static String BIZ_FAIL = "BIZ_FAIL";
    //BCC_PAY_RCVED (BCC已接收)、BCC_PAY_SUBMTTING(提交BPP中)、BCC_PAY_SUBMT_SUCCESS(提交BPP成功)、BCC_PAY_SUCCESS(BPP支付成功)、BCC_PAY_FAIL(BCC或BPP最终返回支付失败)、BCC_PAY_UNKNOWN(最终状态未知)

    public static final String BCC_PAY_RCVED = "BCC_PAY_RCVED";
    public static final String BCC_PAY_SUBMTTING = "BCC_PAY_SUBMTTING";
    public static final String BCC_PAY_SUBMT_SUCCESS = "BCC_PAY_SUBMT_SUCCESS";
    public static final String BCC_PAY_SUCCESS = "BCC_PAY_SUCCESS";
    public static final String BCC_PAY_FAIL = "BCC_PAY_FAIL";
    public static final String BCC_PAY_UNKNOWN = "BCC_PAY_UNKNOWN";
    /**
     * Code for a BCC payment ID that does not exist.
     */
    public static final String BCC_PAY_ID_NOT_EXIST = "BCC_PAY_ID_NOT_EXIST";
    /**
     * ACNT_NOT_EXIST and ACNT_EXIST_MANY cover the zero-match and multiple-match outcomes of an
     * account lookup.
     */
    public static final String ACNT_NOT_EXIST = "ACNT_NOT_EXIST";
    public static final String ACNT_EXIST_MANY = "ACNT_EXIST_MANY";

}
