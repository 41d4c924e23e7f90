/*
 * Unit tests of BankBusinessConfig reading from a Properties object held by an EBContext set in
 * the constructor. Each setProperty call made later in a test is seen by the next read.
 */
package kd.ebg.aqap.banks.hsbc.cmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.ebg.egf.common.context.EBContext;

/**
 * JUnit makes a new instance for each test method, so every test starts with empty settings.
 */
class BankBusinessConfigTest {
    private final Properties settings = new Properties();

    BankBusinessConfigTest() {
        EBContext.setContext(new EBContext("CUST001", "HSBC_CMP", "UTF-8", settings));
    }

    @Test
    void perAccountValuesFallBackToTheGlobalOnes() {
        settings.setProperty("HSBC_CMP_PAY_COMPANY_ACNT.A1", "ACCOUNT CO");
        settings.setProperty("HSBC_CMP_PAY_COMPANY", "GLOBAL CO");
        // An empty per-account value counts as missing, so the global street is used. A key with
        // neither form gives null, and the bank name has a built-in default.
        settings.setProperty("HSBC_CMP_PAY_COMPANY_STREET_ACNT.A1", "");
        settings.setProperty("HSBC_CMP_PAY_COMPANY_STREET", "GLOBAL ST");
        // The per-account DBRT_ID value is split on commas into a list.
        settings.setProperty("DBRT_ID.A1", "C1,C2");
        assertEquals("ACCOUNT CO", BankBusinessConfig.getCompany("A1"));
        assertEquals("GLOBAL CO", BankBusinessConfig.getCompany("A2"));
        assertEquals("GLOBAL ST", BankBusinessConfig.getStreet("A1"));
        assertNull(BankBusinessConfig.getCountry("A1"));
        assertEquals("THE HONGKONG AND SHANGHAI BANKING CORPORATION LTD", BankBusinessConfig.getBankName("A1"));
        assertEquals(List.of("C1", "C2"), BankBusinessConfig.getDBRTID("A1"));
    }

    @Test
    void batchNumberDefaultsTo100AndIsNotGuarded() {
        assertEquals(100, BankBusinessConfig.getBatchNumber());
        // The value is parsed on every read, so a change takes effect at once, and a non-number is
        // not caught.
        settings.setProperty("HSBC_CMP_BATCH_NUMBER", "2");
        assertEquals(2, BankBusinessConfig.getBatchNumber());
        settings.setProperty("HSBC_CMP_BATCH_NUMBER", "two");
        assertThrows(NumberFormatException.class, BankBusinessConfig::getBatchNumber);
    }

    @ParameterizedTest
    @CsvSource({"abc, 0", "-3, 0", "'', 0", "24, 24", "99999999999, 0"})
    void timeoutParsing(String value, int hours) {
        settings.setProperty("HSBC_CMP_PAY_STATE_TIMEOUT", value);
        assertEquals(hours, BankBusinessConfig.getPayStateTimeout());
    }

    @Test
    void paymentsTimeOutOnlyPastTheConfiguredHours() {
        LocalDateTime longAgo = LocalDateTime.now().minusDays(30);
        // With no timeout set, the 0 value means nothing times out, even after 30 days; at 24
        // hours, 30 days is past the limit and 23 hours is not.
        assertFalse(BankBusinessConfig.isPayStateTimeout(longAgo));
        settings.setProperty("HSBC_CMP_PAY_STATE_TIMEOUT", "24");
        assertTrue(BankBusinessConfig.isPayStateTimeout(longAgo));
        assertFalse(BankBusinessConfig.isPayStateTimeout(LocalDateTime.now().minusHours(23)));
    }
}
