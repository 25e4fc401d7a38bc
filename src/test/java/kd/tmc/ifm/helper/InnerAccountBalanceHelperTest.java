/*
 * Tests InnerAccountBalanceHelper against one inner account linked to one bank account, which
 * holds daily balances and audited freeze records. Tests look up balances as of a time, build the
 * daily balance key, and compute and store available and frozen balances per day. The assertions
 * that read stored rows fetch the single daily balance of a day, so each test sets up only one
 * account.
 */
package kd.tmc.ifm.helper;

import static kd.tmc.ifm.helper.InnerAccountBalanceHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.tmc.ifm.IfmTestBase;

class InnerAccountBalanceHelperTest extends IfmTestBase {

    /**
     * Set by account() and read by the helpers that build balances and freezes.
     */
    private DynamicObject inner;
    private DynamicObject bank;
    private DynamicObject cny;
    private long innerId;
    private long bankId;

    /** An inner account with its bank account and CNY daily balances given as day, amount pairs. */
    private void account(String... dayAmounts) {
        cny = saved("bd_currency", "number", "CNY");
        inner = saved("ifm_inneracct", "number", "IA-001");
        bank = saved("bd_accountbanks", "number", "IA-001", "bankaccountnumber", "IA-001", "inneracct", inner);
        innerId = inner.getLong("id");
        bankId = bank.getLong("id");
        for (int i = 0; i < dayAmounts.length; i += 2) {
            // Balances are saved in CNY unless a test saves one in another currency.
            save(balance(cny, dayAmounts[i], dayAmounts[i + 1]));
        }
    }

    private DynamicObject balance(DynamicObject currency, String day, String amount) {
        // Builds the daily balance without saving it, so a test can edit it or pass it unsaved.
        return record("ifm_accountbalance", "accountbank", bank, "currency", currency, "bizdate", d(day), "amount", amount(amount));
    }

    private void frozen(String type, String day, String total) {
        saved("ifm_accountfrozen", "account", inner, "frozentype", type, "frozenamount", amount(total), "totalfrozenamount",
                amount(total), "applydate", d(day), "auditdate", d(day), "createtime", d(day), "billstatus", "C");
    }

    private static void assertDaily(String day, String valid, String frozen) {
        DynamicObject daily = BusinessDataServiceHelper.loadSingle("ifm_accountbalance", "id",
                new QFilter("bizdate", "=", d(day)).toArray());
        assertAmount(valid, daily.getBigDecimal("valibalance"));
        assertAmount(frozen, daily.getBigDecimal("freezebalance"));
    }

    private static Date d(String day) {
        // Turns a two-digit day into a December date.
        return day("2026-12-" + day);
    }

    @Test
    void balanceLatestAsOfDateOfInnerAccountAndAccountLookups() {
        account("01", "1000", "02", "1500", "03", "1200");
        save(balance(saved("bd_currency", "number", "USD"), "04", "999"));
        assertAmount("1200", getCurrentBalance(bankId, cny.getLong("id")));
        // As of 18:00 on the 2nd, the latest balance is the 1500 of that day. Before the first day
        // the result is 0.
        assertAmount("1500", getBalance(bankId, cny.getLong("id"), at("2026-12-02", 18)));
        assertAmount("0", getBalance(bankId, cny.getLong("id"), day("2026-11-30")));
        assertAmount("1500", getInnerAcctCurBalance(innerId, at("2026-12-02", 18)));
        // The USD balance of the 4th is returned for the inner account, so this lookup is not
        // limited to CNY.
        assertAmount("999", getInnerAcctCurBalance(innerId, d("04")));
        assertEquals(bankId, getAccountBankIdByInnerAcctId(innerId));
        assertEquals(innerId, getInnerAcctIdByAcctId(bankId));
    }

    @Test
    void keyColumnOfDailyBalanceIsDigestOfItsParts() throws Exception {
        Date d1 = d("01");
        // The key text lists accountbank, bizdate, company and currency in that order. It is then
        // hashed with SHA-256 and Base64 encoded, while the method takes company, bank account,
        // currency and date.
        String text = "accountbank:5,bizdate:" + new Timestamp(d1.getTime()) + ",company:7,currency:1,";
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(digest), genKeyCol(7L, 5L, 1L, d1));
    }

    @Test
    void availableAndFrozenBalanceWrittenFromDate() {
        account("01", "1000", "02", "1500", "03", "1200", "04", "100");
        frozen("amount_frozen", "02", "300");
        frozen("amount_frozen", "03", "500");
        // Starting on the 2nd leaves the 1st unwritten. The 2nd becomes 1500-300=1200 with 300
        // frozen, and the 3rd becomes 1200-300=900.
        updateValidBalanceByInnerAcctId(innerId, at("2026-12-02", 10));
        assertDaily("01", null, null);
        assertDaily("02", "1200", "300");
        assertDaily("03", "900", "300");
        // The rerun from the 1st gives the 3rd as 1200-500=700 with 500 frozen. The 4th shows 0,
        // because 100-500 is below zero.
        updateValidBalanceByInnerAcctIdAndMinBizDate(innerId, d("01"));
        assertDaily("01", "1000", "0");
        assertDaily("02", "1200", "300");
        assertDaily("03", "700", "500");
        assertDaily("04", "0", "500");
    }

    @Test
    void availableBalanceOfAccountAndOfDailyBalanceList() {
        account();
        frozen("amount_frozen", "02", "300");
        frozen("amount_frozen", "03", "500");
        // Subtracts the freeze in force on the date from the given amount: 1500-300=1200 on the
        // 2nd, and 1000 on the 1st before any freeze.
        assertAmount("1200", getValidBalanceByAcctBankId(bankId, d("02"), amount("1500")));
        assertAmount("1000", getValidBalanceByAcctBankId(bankId, d("01"), amount("1000")));
        DynamicObject d1 = balance(cny, "01", "1000");
        d1.set("valibalance", amount("7"));
        DynamicObject d2 = balance(cny, "02", "1500");
        DynamicObject d3 = balance(cny, "03", "1200");
        // Passed out of order. d1 keeps its preset 7, d2 gets 1500-300, and d3 gets 1200-500.
        batchUpdateValBalance(bankId, new ArrayList<>(List.of(d3, d1, d2)));
        assertAmount("7", d1.getBigDecimal("valibalance"));
        assertAmount("1200", d2.getBigDecimal("valibalance"));
        assertAmount("700", d3.getBigDecimal("valibalance"));
    }

    @Test
    void minBizDateUpdateStartsFromNearestEarlierFreeze() {
        account("05", "800");
        frozen("amount_frozen", "03", "500");
        // The freeze of the 3rd still applies when starting on the 5th: 800-500=300.
        updateValidBalanceByInnerAcctIdAndMinBizDate(innerId, d("05"));
        assertDaily("05", "300", "500");
    }

    @Test
    void missingAccountOrBankAccountGivesNothing() {
        // A bank account without an inner account, and an inner account without a bank account,
        // must both give no result.
        long noInner = saved("bd_accountbanks", "number", "X-9", "bankaccountnumber", "X-9").getLong("id");
        long lone = saved("ifm_inneracct", "number", "IA-404").getLong("id");
        assertAmount("0", getInnerAcctCurBalance(lone, d("01")));
        assertNull(getAccountBankIdByInnerAcctId(-1L));
        assertNull(getInnerAcctIdByAcctId(noInner));
    }
}
