/*
 * Gives each test a host working folder in a JUnit temporary directory. Before each test the root
 * logger is set to WARNING, the host.dir property is set to the folder, and bank.properties is
 * written there. Tests write input files into the folder, run Host commands through run, which
 * returns the printed text, and then read results back from Store or the outbox folder. The kind
 * constants are JSON fragments that pay wraps into payment objects for account ACC.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.proxy.oversea.entity.OverseaBalance;
import kd.ebg.aqap.proxy.oversea.entity.OverseaDetail;

/**
 * A host working folder in a temporary directory, with the runner and the inputs a user makes.
 */
abstract class HostTestSupport {
    /**
     * This is the paying account: settings keys the BIC, company name and country by it, and mt940
     * and mt942 put it in tag 25.
     */
    static final String ACC = "400123456001";
    /**
     * Each kind is the inside of a JSON object without braces, so a test can change one field with
     * replace before pay adds the account fields and the braces.
     */
    static final String BORDER = "\"subBizType\":\"pay\",\"amount\":100.50,\"currency\":\"USD\",\"feeType\":\"1\",\"incomeAccNo\":\"6222\","
            + "\"incomeAccName\":\"ZHANG SAN\",\"incomeBankName\":\"BANK OF CHINA\",\"incomeSwiftCode\":\"BKCHCNBJ\"";
    static final String CHECK = "\"subBizType\":\"overseaPay\",\"paymentMethod\":\"CHK\",\"actualAmount\":2000,\"payCurrency\":\"HKD\","
            + "\"payerFeeType\":\"01\",\"chequeType\":\"CCHQ\",\"deliveryMethod\":\"MLFA\",\"thirdAccName\":\"MAIL ROOM\","
            + "\"thirdAddress\":\"2 DES VOEUX ROAD\",\"incomeAccName\":\"CHAN TAI MAN\",\"incomeCountry\":\"HKG\"";
    static final String PP = "\"subBizType\":\"overseaPay\",\"serviceLevel\":\"URGP\",\"actualAmount\":300.25,\"payCurrency\":\"USD\","
            + "\"payerFeeType\":\"03\",\"incomeAccNo\":\"111\",\"incomeAccName\":\"ACME INC\",\"incomeBankName\":\"CITIBANK\",\"incomeCountry\":\"US\"";
    static final String ACH = "\"subBizType\":\"overseaPay\",\"serviceLevel\":\"NURG\",\"actualAmount\":10,\"payCurrency\":\"HKD\","
            + "\"payerFeeType\":\"02\",\"incomeAccNo\":\"004\",\"incomeAccName\":\"LEE\",\"incomeBankName\":\"HSBC\",\"incomeCountry\":\"HK\"";

    @TempDir
    Path dir;

    @BeforeEach
    void setUpHost() throws IOException {
        Logger.getLogger("").setLevel(Level.WARNING);
        System.setProperty("host.dir", dir.toString());
        // This writes a 24-hour pay-state timeout. A test that needs other extra lines calls
        // settings again, which rewrites the whole file.
        settings("HSBC_CMP_PAY_STATE_TIMEOUT=24");
    }

    void settings(String... extra) throws IOException {
        // The extra lines are joined and written as the last line, so a call with no extras ends
        // in a blank line. The batch number of 2 is what splits three ACH payments into two
        // batches.
        file("bank.properties", "customId=CUST001", "CONNECT_CUSTOMER_ID=ABC12345001", "HSBC_CMP_BATCH_NUMBER=2",
                "HSBC_CMP_BICCODE." + ACC + "=HSBCHKHHHKH", "HSBC_CMP_PAY_COMPANY_ACNT." + ACC + "=KD TRADING LIMITED",
                "HSBC_CMP_PAY_COMPANY_CTRY_ACNT." + ACC + "=HK", String.join("\n", extra));
    }

    File file(String name, String... lines) throws IOException {
        Path path = dir.resolve(name);
        // Files.writeString truncates any earlier file of the same name, and the content always
        // ends with a newline.
        Files.writeString(path, String.join("\n", lines) + "\n", StandardCharsets.UTF_8);
        return path.toFile();
    }

    String run(String... args) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The PrintStream autoflushes into an in-memory buffer, so the returned text is everything
        // written to it during this one command.
        new Host(new PrintStream(bytes, true, StandardCharsets.UTF_8)).run(args);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    /**
     * Pays payments of the given kinds (the field lists above, or any other) from account ACC.
     */
    String pay(String... kinds) throws Exception {
        StringBuilder json = new StringBuilder("[");
        for (String kind : kinds) {
            // A comma is added only once the buffer holds more than the opening bracket, so two
            // kinds give [{...},{...}].
            json.append(json.length() > 1 ? "," : "").append("{\"accNo\":\"" + ACC + "\",\"accCountry\":\"HK\",").append(kind).append("}");
        }
        // Every call writes payments.json, so each pay replaces the previous input file.
        return run("pay", file("payments.json", json + "]").getPath());
    }

    /**
     * A SWIFT message of the given type with the given block 4 lines.
     */
    File swift(String name, String type, String... lines) throws IOException {
        return file(name, header(type), String.join("\n", lines), "-}");
    }

    /**
     * The start of a SWIFT message of the given type, up to its block 4.
     */
    static String header(String type) {
        // Block 4 is left open here; swift closes it with the -} line after the body lines.
        return "{1:F01HSBCHKHHAXXX0000000000}{2:O" + type + "1200261211HSBCHKHHAXXX00000000002612111200N}{4:";
    }

    static String today(String pattern) {
        return LocalDate.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    String outbox(String batchId) throws IOException {
        // The file name is the batch id plus .xml, the same form that getPayFileName builds.
        return Files.readString(dir.resolve("outbox").resolve(batchId + ".xml"));
    }

    List<PaymentInfo> payments() {
        return Store.read("payments", PaymentInfo.class);
    }

    PaymentInfo payment(String kindOfImpl) {
        // This picks the first payment whose implementation class name contains the text, such as
        // pp. or ach., and throws NoSuchElementException when none matches.
        return payments().stream().filter(p -> p.getImplClassName().contains(kindOfImpl)).findFirst().orElseThrow();
    }

    List<OverseaDetail> details() {
        return Store.read("details", OverseaDetail.class);
    }

    List<OverseaBalance> balances() {
        return Store.read("balances", OverseaBalance.class);
    }

    /**
     * An MT940 statement of account ACC with the given lines after 28C.
     */
    File mt940(String name, String... lines) throws Exception {
        // Tags 20, 25 and 28C come first, so two given lines make an array of five.
        String[] all = new String[lines.length + 3];
        all[0] = ":20:STMT";
        all[1] = ":25:" + ACC;
        all[2] = ":28C:1/1";
        System.arraycopy(lines, 0, all, 3, lines.length);
        return swift(name, "940", all);
    }

    /**
     * An MT942 report of account ACC in HKD with the given lines after 34F.
     */
    File mt942(String name, String... lines) throws Exception {
        // The 34F line is fixed at HKD0, and the given lines follow it.
        return swift(name, "942", ":20:MT942", ":25:" + ACC, ":28C:1/1", ":34F:HKD0,", String.join("\n", lines));
    }

    File ack(String name, String batchId, String groupStatus, String transactions) throws Exception {
        // groupStatus is pasted raw into OrgnlGrpInfAndSts, so it may be empty or carry StsRsnInf
        // as well; transactions is a concatenation of tx entries.
        return file(name, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
                "<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:pain.002.001.03\"><CstmrPmtStsRpt>",
                "<OrgnlGrpInfAndSts><OrgnlMsgId>" + batchId + "</OrgnlMsgId>" + groupStatus + "</OrgnlGrpInfAndSts>",
                "<OrgnlPmtInfAndSts>" + transactions + "</OrgnlPmtInfAndSts></CstmrPmtStsRpt></Document>");
    }

    static String tx(String detailId, String status) {
        // Each entry is keyed by the payment's detail id, written as OrgnlEndToEndId.
        return "<TxInfAndSts><OrgnlEndToEndId>" + detailId + "</OrgnlEndToEndId><TxSts>" + status + "</TxSts></TxInfAndSts>";
    }
}
