/*
 * Checks that PretreatmentImpl.appendData routes payments by sub-business type, payment method and
 * service level. Accepted payments get the expected implementation, an account-based package key
 * and a detail ID whose prefix follows the route. Refused payments fail with exact messages.
 */
package kd.ebg.aqap.banks.hsbc.cmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import host.Store;
import kd.ebg.aqap.banks.hsbc.cmp.services.payment.PretreatmentImpl;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * PretreatmentImpl's routing and the detail IDs that follow from the same fields.
 */
class PaymentRoutingTest {
    /**
     * Expected class names are given relative to this package, so the cell border.PaymentImpl
     * means kd.ebg.aqap.banks.hsbc.cmp.services.payment.border.PaymentImpl.
     */
    private static final String PAYMENT = "kd.ebg.aqap.banks.hsbc.cmp.services.payment.";

    /**
     * Blank unquoted cells reach the method as null, so the pay rows send a null method and level.
     * The last column is the detail ID prefix, for example akd for NURG transfers.
     */
    @ParameterizedTest
    @CsvSource({
            "pay,        ,    ,     border.PaymentImpl,        kd",
            "PAY,        ,    URGP, border.PaymentImpl,        kd",
            "overseaPay, CHK, ,     oversea.check.PaymentImpl, kd",
            "overseaPay, TRF, URGP, oversea.pp.PaymentImpl,    pkd",
            "overseaPay, TRF, sdva, oversea.pp.PaymentImpl,    pkd",
            "overseaPay, TRF, PRPT, oversea.pp.PaymentImpl,    pkd",
            "overseaPay, TRF, NURG, oversea.ach.PaymentImpl,   akd"})
    void routesAndNumbersEachKind(String subBizType, String method, String level, String impl, String prefix) throws Exception {
        PaymentInfo payment = payment(subBizType, method, level);
        new PretreatmentImpl().appendData(payment);
        assertEquals(PAYMENT + impl, payment.getImplClassName());
        assertEquals("accNo=400123456001", payment.getPackageKey());
        // matches needs the whole ID to fit, so pkd followed by exactly eight lowercase letters or
        // digits passes, and a ninth character fails.
        assertTrue(new HSBC_CMP_BankDetailSeqIdCreator().getBankDetailSeqID(payment).matches(prefix + "[0-9a-z]{8}"));
    }

    /**
     * Quoted '' gives an empty string rather than null, so the first row checks that an empty
     * service level is refused. Messages containing commas are quoted so they stay one cell.
     */
    @ParameterizedTest
    @CsvSource({
            "overseaPay, TRF, '',   当支付方式不是CHK时，服务级别不能为空。",
            "overseaPay, TRF, XXXX, '不支持的服务级别：XXXX, 请检查该服务级别是否正确.'",
            "salary,     ,    ,     '未实现该种业务类型salary, 请检查该业务类型是否正确。'"})
    void refusesWhatItCannotRoute(String subBizType, String method, String level, String message) throws Exception {
        PaymentInfo payment = payment(subBizType, method, level);
        assertEquals(message, assertThrows(RuntimeException.class, () -> new PretreatmentImpl().appendData(payment)).getMessage());
    }

    private static PaymentInfo payment(String subBizType, String method, String level) throws Exception {
        return Store.MAPPER.readValue(String.format("{\"accNo\":\"400123456001\",\"subBizType\":\"%s\",\"paymentMethod\":%s,\"serviceLevel\":%s}",
                subBizType, quote(method), quote(level)), PaymentInfo.class);
    }

    /**
     * null becomes the bare JSON literal and leaves the field null; any other value is wrapped in
     * quotes, so TRF becomes "TRF".
     */
    private static String quote(String s) {
        return s == null ? "null" : "\"" + s + "\"";
    }
}
