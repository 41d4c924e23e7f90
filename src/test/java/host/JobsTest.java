/*
 * Runs the host commands as a user would: meta, pay, receive, balance, detail and query. Each test
 * checks the printed text, the stored payments, details and balances, or the outbox files. Tests
 * that need payments call pay first, then build statements or acknowledgements that use the
 * generated batch and detail ids, so the import can match each entry back to its payment.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

/**
 * One test a job, each from the runner's commands as a user gives them.
 */
class JobsTest extends HostTestSupport {
    @Test
    void registersTheBankVersion() throws Exception {
        // meta prints the registered bank and version, each setting with its current value, and
        // the services. The batch number shows the 2 written by settings, and the IS_RECEIPT_CHECK
        // key must not appear.
        String meta = run("meta");
        assertTrue(meta.contains("bank: 汇丰银行 (HSBC)"));
        assertTrue(meta.contains("version: HSBC_CMP 汇丰银行（中国大陆）免代理程序版"));
        assertTrue(meta.contains("charset: UTF-8"));
        assertTrue(meta.contains("login field: CONNECT_CUSTOMER_ID 客户ID"));
        assertTrue(meta.contains("pgp field: is_need_pgp 文件是否需要进行pgp加解密。 default=true"));
        assertTrue(meta.contains("config: HSBC_CMP_BATCH_NUMBER 付款文件付款笔数上限。 = 2"));
        assertTrue(meta.contains("config: HSBC_CMP_BICCODE." + ACC + " = HSBCHKHHHKH"));
        assertTrue(meta.contains("config: HSBC_CMP_BANKNAME 付款银行名称（英文） = THE HONGKONG AND SHANGHAI BANKING CORPORATION LTD"));
        assertFalse(meta.contains("IS_RECEIPT_CHECK"));
        assertTrue(meta.contains("service: kd.ebg.aqap.banks.hsbc.cmp.services.payment.oversea.OverSeaPayImpl"));
        assertTrue(meta.contains("detail id creator: kd.ebg.aqap.banks.hsbc.cmp.HSBC_CMP_BankDetailSeqIdCreator"));
        assertTrue(meta.contains("handler: kd.ebg.aqap.banks.hsbc.cmp.services.handler.HSBC_CMP_PAY_ACK_XML_Handler"));
    }

    @Test
    void paysEachKindInFilesOfOneBatch() throws Exception {
        // The seventh payment is the ACH list with its service level emptied; the pay command
        // refuses it with the printed message, which leaves six stored payments.
        String out = pay(BORDER, CHECK, PP, ACH, ACH, ACH, ACH.replace("NURG", ""));
        assertTrue(out.contains("payment 7 refused: 当支付方式不是CHK时，服务级别不能为空。"));

        List<PaymentInfo> payments = payments();
        assertEquals(6, payments.size());
        for (PaymentInfo p : payments) {
            assertEquals(PaymentState.SUBMITED.getId(), p.getStatus());
            // Every stored payment is submitted with an eight-character batch id, and its detail
            // id appears as InstrId in that batch's file.
            assertEquals(8, p.getBankBatchSeqID().length());
            assertTrue(outbox(p.getBankBatchSeqID()).contains("<InstrId>" + p.getBankDetailSeqID() + "</InstrId>"));
        }
        // Detail ids depend on the kind: pp and ach ids put their own letter before kd, and border
        // ids start with kd; each ends in eight lowercase letters or digits.
        assertTrue(payment("pp.").getBankDetailSeqID().matches("pkd[0-9a-z]{8}"));
        assertTrue(payment("ach.").getBankDetailSeqID().matches("akd[0-9a-z]{8}"));
        assertTrue(payment("border.").getBankDetailSeqID().matches("kd[0-9a-z]{8}"));
        assertTrue(outbox(payment("check.").getBankBatchSeqID()).contains("<ChqTp>CCHQ</ChqTp>"));
        // three ACH payments with a batch size of 2: two batches, two files
        assertEquals(2, payments.stream().filter(p -> p.getImplClassName().contains("ach.")).map(PaymentInfo::getBankBatchSeqID).distinct().count());
        // Five files: one each for border, check and pp, and two for the three valid ACH payments.
        assertEquals(5, dir.resolve("outbox").toFile().list().length);
    }

    @Test
    void importsStatementsAndSetsPaymentsSuccess() throws Exception {
        pay(BORDER, ACH);
        PaymentInfo border = payment("border.");
        PaymentInfo ach = payment("ach.");
        // The statement names the border payment by its batch id and the ACH payment by its detail
        // id; both become SUCCESS.
        run("receive", mt940("STMT.1.txt", ":60F:C261210HKD10000,00",
                ":61:2612111211D100,50NTRF" + border.getBankBatchSeqID() + "//HSBC1", ":86:BATCH PAYMENT",
                ":61:2612111211D10,00NTRF" + ach.getBankDetailSeqID() + "//HSBC2", ":86:PAYMENT",
                ":62F:C261211HKD9889,50", ":64:C261211HKD9800,00").getPath());

        assertTrue(payments().stream().allMatch(p -> p.getStatus() == PaymentState.SUCCESS.getId()));
        List<OverseaDetail> details = details();
        // The balance runs forward from the 60F opening: 10000.00 minus 100.50 is 9899.50, and
        // minus 10.00 is 9889.50.
        assertEquals(List.of(new BigDecimal("9899.50"), new BigDecimal("9889.50")), details.stream().map(OverseaDetail::getBalance).collect(Collectors.toList()));
        // The ACH detail's payid is the batch id, even though its 61 line names the detail id.
        assertEquals(ach.getBankBatchSeqID(), details.get(1).getPayid());
        assertEquals(LocalDate.of(2026, 12, 11), details.get(0).getTxDate());
        OverseaBalance balance = balances().get(0);
        // Current, available and last-day balances come from 62F, 64 and 60F.
        assertEquals(new BigDecimal("9889.50"), balance.getCurrentBalance());
        assertEquals(new BigDecimal("9800.00"), balance.getAvailableBalance());
        assertEquals(new BigDecimal("10000.00"), balance.getLastDayBalance());
    }

    @Test
    void importsTodaysIntradayReport() throws Exception {
        pay(PP);
        PaymentInfo pp = payment("pp.");
        // The 61 lines carry today's date because the report import keeps only today's entries.
        run("receive", mt942("MT942.1.txt",
                ":61:" + today("yyMMddMMdd") + "D300,25NTRF" + pp.getBankDetailSeqID() + "//HSBC1", ":86:PAYMENT",
                ":61:" + today("yyMMddMMdd") + "C800,00NTRFNONREF//HSBC2", ":86:INCOMING",
                ":90C:1HKD800,00", ":86:/OSDR/HSBC", "BAL/CLGC10904,25/CAVC10800,00").getPath());

        assertEquals(PaymentState.SUCCESS.getId(), payment("pp.").getStatus());
        List<OverseaDetail> details = details();
        assertEquals(LocalDate.now(), details.get(0).getTxDate());
        // The balance runs backwards from the CLGC closing of 10904.25: the last line, the 800.00
        // credit, holds that value, and the earlier debit line holds 10904.25 minus 800.00, which
        // is 10104.25.
        assertEquals(new BigDecimal("10104.25"), details.get(0).getBalance());
        assertEquals(new BigDecimal("10904.25"), details.get(1).getBalance());
        assertEquals(new BigDecimal("10800.00"), balances().get(0).getAvailableBalance());
    }

    @Test
    void importsPaymentAcknowledgements() throws Exception {
        pay(CHECK, ACH);
        PaymentInfo check = payment("check.");
        PaymentInfo ach = payment("ach.");
        // ACK1 rejects at group level, and its AddtlInf becomes the bank message; ACK2 has no
        // group status and one ACCP transaction.
        run("receive", ack("ACK1PSRV3.1.xml", check.getBankBatchSeqID(), "<GrpSts>RJCT</GrpSts><StsRsnInf><AddtlInf>BAD ACCOUNT</AddtlInf></StsRsnInf>", "").getPath(),
                ack("ACK2PSRV3.2.xml", ach.getBankBatchSeqID(), "", tx(ach.getBankDetailSeqID(), "ACCP")).getPath());

        assertEquals(PaymentState.FAIL.getId(), payment("check.").getStatus());
        assertEquals("BAD ACCOUNT", payment("check.").getBankMsg());
        // ACCP leaves the payment in progress, with the shown status message and ACCP kept as the
        // bank status.
        assertEquals("银行处理中", payment("ach.").getStatusMsg());
        assertEquals("ACCP", payment("ach.").getBankStatus());
    }

    @Test
    void queriesTheStoredBalance() throws Exception {
        // Only balance tags are given, so a balance record is stored without any detail lines.
        run("receive", mt940("STMT.1.txt", ":60F:C261210HKD10000,00", ":62F:C261211HKD9889,50", ":64:C261211HKD9800,00").getPath());

        assertTrue(run("balance", ACC, "HKD").contains("balance: " + ACC + " HKD current 9889.50 available 9800.00 last day 10000.00 at 2026-12-11T00:00"));
        // An account with no balance record prints an error instead of a balance.
        assertTrue(run("balance", "999", "HKD").contains("error: 汇丰银行余额记录不存在"));
    }

    @Test
    void queriesTheStoredDetails() throws Exception {
        run("receive", mt940("STMT.1.txt", ":60F:C261210HKD10000,00", ":61:2612111211C500,00NTRFNONREF//HSBC1",
                ":86:INCOMING", "/ORDP/ACME INC", "/REMI/INV 77", ":62F:C261211HKD10500,00", ":64:C261211HKD10500,00").getPath());

        // The line ends with the reference in lower case, the ordering party and the remittance,
        // separated by bars.
        String line = "detail: " + ACC + " 2026-12-11 credit 500.00 debit 0 HKD balance 10500.00 ref nonref | ACME INC | INV 77";
        // Both ends of the date range are inclusive: a range that ends on the entry's day, or
        // starts on it, finds the line, and one that starts the day after does not.
        assertTrue(run("detail", ACC, "HKD", "2026-12-01", "2026-12-11").contains(line));
        assertTrue(run("detail", ACC, "HKD", "2026-12-11", LocalDate.now().toString()).contains(line));
        assertFalse(run("detail", ACC, "HKD", "2026-12-12", LocalDate.now().toString()).contains("detail:"));
    }

    @Test
    void queryTurnsTimedOutPaymentsUnknown() throws Exception {
        pay(ACH, ACH);
        List<PaymentInfo> payments = payments();
        // This payment was submitted 25 hours ago, past the 24-hour timeout from setUpHost, so
        // query marks only it UNKNOWN; the newly submitted second payment stays SUBMITED.
        payments.get(0).setSubmitSuccessTime(LocalDateTime.now().minusHours(25));
        Store.write("payments", payments);

        run("query");
        assertEquals(PaymentState.UNKNOWN.getId(), payments().get(0).getStatus());
        assertEquals(PaymentState.SUBMITED.getId(), payments().get(1).getStatus());
    }
}
