/*
 * Feeds generated MT940 and MT942 files to the receive command and checks the stored details and
 * balances one entry at a time. The tests cover the running balance, how each 86 narrative layout
 * is split into account, name, bank and explanation, how charge lines attach to payments, and
 * which report entries are dropped.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

/**
 * The rules beneath statement (MT940) and intraday report (MT942) imports.
 */
class StatementRulesTest extends HostTestSupport {
    @Test
    void mt940ReadsEach86LayoutAndRunsTheBalanceFromASignedOpening() throws Exception {
        // The D opening counts as -100.00 and the balance runs from there: -110, -160, -165, then
        // +500 to 335 and -1 to 334, and the rejected 20.00 is added as a credit to reach 354,
        // matching 62F.
        run("receive", mt940("STMT.1.txt", ":60F:D261210HKD100,00",
                ":61:2612111211D10,00NTRFREF0001//B1", ":86:PAYMENT", "/AC/ 004123", "/BENM/LEE KA", "SHING", "/REMI/SALARY",
                ":61:2612111211D50,00NTRFREF0002//B2", ":86:TRANSFER", "OTHER LINE",
                ":61:2612111211D5,00NCHGREF0002//B3", ":86:HSBC", "/AC/004123", "PAYMENT CHARGES", "/BENM/LEE",
                ":61:2612111211C500,00NTRFNONREF//B4", ":86:INCOMING", "/ORDP/ACME INC", "/REMI/INV 77",
                ":61:2612111211D1,00NMSCREF0005//B5", ":86:MISC FEE", "/BBK/SOME BANK",
                ":61:2612111211D20,00NTRFREF0006//B6", ":86:/BENM/WONG", "/RJCT/ACCOUNT CLOSED", "/REMI/SALARY",
                ":62F:C261211HKD354,00", ":64:C261211HKD354,00").getPath());

        List<OverseaDetail> d = details();
        assertEquals(List.of("-110.00", "-160.00", "-165.00", "335.00", "334.00", "354.00"),
                d.stream().map(x -> x.getBalance().toPlainString()).collect(Collectors.toList()));
        assertEquals(new BigDecimal("-100.00"), balances().get(0).getLastDayBalance());
        // payment: account, beneficiary over two lines, remittance
        assertEquals(List.of("004123", "LEE KASHING", "SALARY"), List.of(d.get(0).getBenefitAccNo(), d.get(0).getBenefitAccName(), d.get(0).getExplanation()));
        // other layout keeps the narrative; the charge line's amount goes to every line of its reference
        assertEquals("TRANSFER\nOTHER LINE", d.get(1).getExplanation());
        // ExtField3 holds the raw NCHG amount, comma included, on both lines whose reference is
        // REF0002; a line with no charge has null.
        assertEquals(List.of("5,00", "5,00"), List.of(d.get(1).getExtField3(), d.get(2).getExtField3()));
        assertNull(d.get(0).getExtField3());
        assertEquals(List.of("004123", "LEE", "PAYMENT CHARGES"), List.of(d.get(2).getBenefitAccNo(), d.get(2).getBenefitAccName(), d.get(2).getExplanation()));
        // incoming payment: the ordering party and the remittance
        assertEquals(List.of("ACME INC", "INV 77"), List.of(d.get(3).getBenefitAccName(), d.get(3).getExplanation()));
        assertEquals("SOME BANK", d.get(4).getBenefitBankName());
        // a reject is a credit, whatever its mark, with the reason after the remittance
        assertEquals(List.of("CREDIT", "WONG", "SALARY，ACCOUNT CLOSED"), List.of(d.get(5).getCordFlag(), d.get(5).getBenefitAccName(), d.get(5).getExplanation()));
    }

    @Test
    void mt940RunsEachBlockFromItsOpeningAndChargesEveryPaymentOfABatch() throws Exception {
        pay(ACH, ACH);
        List<PaymentInfo> p = payments();
        // The file holds two message blocks; the second opens with its own header and 60F.
        run("receive", mt940("STMT.HK.1.txt", ":60F:C261210HKD1000,00",
                ":61:2612111211D10,00NTRF" + p.get(0).getBankDetailSeqID() + "//B1", ":86:PAYMENT",
                ":61:2612111211D10,00NTRF" + p.get(1).getBankDetailSeqID() + "//B2", ":86:PAYMENT",
                ":61:2612111211D2,00NCHG" + p.get(0).getBankBatchSeqID() + "//B3", ":86:CHARGES",
                ":61:2612111211C50,00NTRFNONREF//B4", ":86:123ABC CO456", "OTHER",
                ":61:2612111211X5,00NTRFNONREF//B5", ":86:ODD MARK", "OTHER",
                ":62F:C261211HKD1028,00", ":64:C261211HKD1028,00",
                "-}", header("940"), ":20:STMT", ":25:" + ACC, ":28C:2/1", ":60F:C261211HKD1028,00",
                ":61:2612121212C100,00NTRFNONREF//B6", ":86:INCOMING", "OTHER",
                ":62F:C261212HKD1128,00", ":64:C261212HKD1128,00").getPath());

        List<OverseaDetail> d = details();
        // Block one: 1000 minus 10, 10 and 2 gives 978, the 50.00 credit makes 1028, and the line
        // marked X leaves it at 1028. Block two restarts from its own opening of 1028 and adds
        // 100.
        assertEquals(List.of("990.00", "980.00", "978.00", "1028.00", "1028.00", "1128.00"),
                d.stream().map(x -> x.getBalance().toPlainString()).collect(Collectors.toList()));
        // The charge line names the batch id, so its 2,00 goes to both payments of that batch.
        assertEquals(List.of("2,00", "2,00"), List.of(d.get(0).getExtField3(), d.get(1).getExtField3()));
        // an HK credit with no ordering party is named by the first line up to its next digit
        assertEquals("ABC CO", d.get(3).getBenefitAccName());
    }

    @Test
    void mt942BalancesEachAccountBlockAndKeepsAnEntryWithAnUnknownMark() throws Exception {
        // The second block reports another account number, which gives a second balance record.
        run("receive", mt942("MT942.HK.1.txt",
                ":61:" + today("yyMMddMMdd") + "C100,00NTRFNONREF//B1", ":86:INCOMING", "OTHER",
                ":61:" + today("yyMMddMMdd") + "X5,00NTRFNONREF//B2", ":86:ODD MARK", "OTHER",
                ":61:" + today("yyMMddMMdd") + "C20,00NTRFNONREF//B3", ":86:INCOMING", "OTHER",
                ":90C:3HKD125,00", ":86:/OSDR/HSBC", "BAL/CLGC1000,00/CAVC900,00",
                "-}", header("942"), ":20:MT942", ":25:400123456002", ":28C:1/1", ":34F:HKD0,",
                ":61:" + today("yyMMddMMdd") + "D30,00NTRFNONREF//B4", ":86:FEE", "OTHER",
                ":90C:1HKD30,00", ":86:/OSDR/HSBC", "BAL/CLGC500,00/CAVC500,00").getPath());

        List<OverseaDetail> d = details();
        // Block one runs backwards from its 1000.00 closing: the last credit line holds 1000, the
        // X line holds 980 because it changes nothing, and the first line also holds 980. Block
        // two's only line holds its 500.00.
        assertEquals(List.of("980.00", "980.00", "1000.00", "500.00"),
                d.stream().map(x -> x.getBalance().toPlainString()).collect(Collectors.toList()));
        assertEquals(2, balances().size());
    }

    @ParameterizedTest
    @CsvSource({
            "'BAL/CLGC1000,00/CAVC900,00', 1000.00, 900.00, 900.00",
            "'BAL/CLGD50,00/CAVD40,00',    -50.00,  -40.00, -150.00",
            "BAL,                        0,       0,"})
    void mt942ReadsEachBalanceFormAndRunsTheBalanceBackwards(String bal, String current, String available, String firstBalance) throws Exception {
        run("receive", mt942("MT942.1.txt",
                ":61:" + today("yyMMddMMdd") + "D30,00NTRFNONREF//B1", ":86:FEE",
                ":61:" + today("yyMMddMMdd") + "C100,00NTRFNONREF//B2", ":86:INCOMING",
                ":90C:1HKD100,00", ":86:/OSDR/HSBC", bal).getPath());

        OverseaBalance balance = balances().get(0);
        assertEquals(new BigDecimal(current), balance.getCurrentBalance());
        assertEquals(new BigDecimal(available), balance.getAvailableBalance());
        List<OverseaDetail> d = details();
        assertEquals(firstBalance == null ? null : new BigDecimal(firstBalance), d.get(0).getBalance());
        assertEquals(firstBalance == null ? null : new BigDecimal(current), d.get(1).getBalance());
    }

    @Test
    void mt942SkipsOtherDaysAndBatchLines() throws Exception {
        pay(BORDER);
        String batchId = payment("border.").getBankBatchSeqID();
        // Of the three entries, the past-dated one and the one naming a batch id are skipped; only
        // the incoming credit is stored.
        run("receive", mt942("MT942.1.txt",
                ":61:2001010101D30,00NTRFNONREF//B1", ":86:OLD",
                ":61:" + today("yyMMddMMdd") + "D100,50NTRF" + batchId + "//B2", ":86:BATCH",
                ":61:" + today("yyMMddMMdd") + "C100,00NTRFNONREF//B3", ":86:INCOMING").getPath());

        assertEquals(List.of("INCOMING"), details().stream().map(OverseaDetail::getExplanation).collect(Collectors.toList()));
    }
}
