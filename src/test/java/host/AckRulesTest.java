/*
 * Runs the receive command on generated pain.002 acknowledgements for a two-payment ACH batch and
 * checks each stored payment afterwards.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * How acknowledgement status codes map onto the payments of a batch.
 */
class AckRulesTest extends HostTestSupport {
    /**
     * With no transaction entries, the group status alone sets every payment: ACTC and ACCP give
     * SUBMITED, RJCT gives FAIL, and both PDNG and the unknown ACCPT give UNKNOWN; the raw code is
     * kept as the bank message.
     */
    @ParameterizedTest
    @CsvSource({"ACTC, SUBMITED", "ACCP, SUBMITED", "RJCT, FAIL", "PDNG, UNKNOWN", "ACCPT, UNKNOWN"})
    void fileLevelGroupStatus(String status, PaymentState state) throws Exception {
        pay(ACH, ACH);
        run("receive", ack("ACK1PSRV3.1.xml", payments().get(0).getBankBatchSeqID(), "<GrpSts>" + status + "</GrpSts>", "").getPath());

        for (PaymentInfo p : payments()) {
            assertEquals(state.getId(), p.getStatus());
            assertEquals(status, p.getBankMsg());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"ACK1PSRV3.1.xml", "ACK2PSRV3.1.xml"})
    void eitherLevelRejectsButNeverDowngradesSuccess(String name) throws Exception {
        pay(ACH, ACH);
        List<PaymentInfo> payments = payments();
        // The first payment is marked SUCCESS and written back to the store before the import, so
        // the acknowledgement finds it in that state.
        payments.get(0).setStatus(PaymentState.SUCCESS.getId());
        Store.write("payments", payments);
        run("receive", ack(name, payments.get(0).getBankBatchSeqID(), "<GrpSts>RJCT</GrpSts>",
                tx(payments.get(0).getBankDetailSeqID(), "RJCT") + tx(payments.get(1).getBankDetailSeqID(), "RJCT")).getPath());

        // A rejection at group and transaction level leaves the successful payment as it was and
        // fails the other one, under both file names.
        assertEquals(PaymentState.SUCCESS.getId(), payments().get(0).getStatus());
        assertEquals(PaymentState.FAIL.getId(), payments().get(1).getStatus());
        assertEquals("RJCT", payments().get(1).getBankStatus());
    }
}
