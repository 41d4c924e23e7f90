/*
 * Pays through the runner and checks the packed file in outbox. It also calls OverSeaPayImpl
 * directly and checks that a batch with an unknown country is refused.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.OverSeaPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * What the packers write in the group header and for each transaction.
 */
class PackerRulesTest extends HostTestSupport {
    @Test
    void headerCountsAndSumsTheBatch() throws Exception {
        // Amounts of 10 and 20.5 give a control sum of 30.50 with two decimals; the company name
        // and CONNECT_CUSTOMER_ID from bank.properties fill the party name and id.
        pay(ACH, ACH.replace("\"actualAmount\":10", "\"actualAmount\":20.5"));
        String file = outbox(payments().get(0).getBankBatchSeqID());

        assertTrue(file.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        assertTrue(file.contains("<NbOfTxs>2</NbOfTxs>"));
        assertTrue(file.contains("<CtrlSum>30.50</CtrlSum>"));
        assertTrue(file.contains("<Nm>KD TRADING LIMITED</Nm>"));
        assertTrue(file.contains("<Id>ABC12345001</Id>"));
    }

    /**
     * For oversea kinds, code 01 gives DEBT, 02 CRED and 03 SHAR; for border, 0 gives CRED and 2
     * SHAR. An empty last column is null in CsvSource and means no ChrgBr is expected, as for 04
     * or a CNY border payment.
     */
    @ParameterizedTest
    @CsvSource({
            "PP,     payerFeeType, 03,  USD, <ChrgBr>SHAR</ChrgBr>",
            "ACH,    payerFeeType, 01,  HKD, <ChrgBr>DEBT</ChrgBr>",
            "CHECK,  payerFeeType, 02,  HKD, <ChrgBr>CRED</ChrgBr>",
            "PP,     payerFeeType, 04,  USD, ",
            "BORDER, feeType,      0,   USD, <ChrgBr>CRED</ChrgBr>",
            "BORDER, feeType,      2,   USD, <ChrgBr>SHAR</ChrgBr>",
            "BORDER, feeType,      1,   CNY, "})
    void chargeBearerByFeeType(String kind, String field, String fee, String currency, String chargeBearer) throws Exception {
        String fields = switch (kind) {
            case "PP" -> PP;
            case "ACH" -> ACH;
            case "CHECK" -> CHECK;
            default -> BORDER;
        };
        // replaceAll swaps the quoted digits of the chosen fee field. Only lists that contain USD
        // change currency, so ACH and CHECK stay in HKD whatever the column says.
        pay(fields.replaceAll("\"" + field + "\":\"\\d+\"", "\"" + field + "\":\"" + fee + "\"").replace("\"USD\"", "\"" + currency + "\""));
        String file = outbox(payments().get(0).getBankBatchSeqID());

        if (chargeBearer == null) {
            assertFalse(file.contains("<ChrgBr>"));
        } else {
            assertTrue(file.contains(chargeBearer));
        }
    }

    @Test
    void overseaEntryHandsTheBatchToTheRoutedImplementation() throws Exception {
        run("meta");
        PaymentInfo payment = Store.MAPPER.readValue("{\"accNo\":\"" + ACC + "\",\"accCountry\":\"HK\"," + CHECK + "}", PaymentInfo.class);
        payment.setBankBatchSeqID("BATCH001");
        payment.setBankDetailSeqID("kd00000001");
        // The payment already has its batch and detail ids, so doBiz routes it by its check fields
        // and writes BATCH001.xml.
        new OverSeaPayImpl().doBiz(new BankPayRequest(List.of(payment)));

        assertTrue(outbox("BATCH001").contains("<ChqTp>CCHQ</ChqTp>"));
        // doBiz sets the status on the payment object that was passed in.
        assertEquals(PaymentState.SUBMITED.getId(), payment.getStatus());
    }

    @Test
    void unknownCountryFailsTheBatch() throws Exception {
        // One unrecognized country fails the whole batch with the printed message, and no payment
        // is stored.
        String out = pay(PP.replace("\"US\"", "\"ZZ\""));

        assertTrue(out.contains("failed: 收款方国家：ZZ格式不对，或未能从国家代码表中匹配。"));
        assertEquals(0, payments().size());
    }
}
