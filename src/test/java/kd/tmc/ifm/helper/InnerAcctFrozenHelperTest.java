/*
 * Tests the frozen-amount lookups and updates of InnerAcctFrozenHelper against freeze, thaw and
 * whole-account freeze bills stored for one inner account and the bank account linked to it. Each
 * test builds bills with chosen apply days, creation and audit hours and statuses. It then checks
 * totals read as of a date, per day, from a start date, as the latest stored value, and as sums of
 * unthawed amounts per account. Two tests audit or reverse bills and read back the stored running
 * totals of other bills to show which of them the change reaches. account() must run first,
 * because bill() and the lookups use the fields it sets.
 */
package kd.tmc.ifm.helper;

import static kd.tmc.ifm.helper.InnerAcctFrozenHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.ifm.IfmTestBase;

class InnerAcctFrozenHelperTest extends IfmTestBase {

    /**
     * The inner account record that bill() links every bill to; account() sets it along with the
     * two ids below.
     */
    private DynamicObject inner;
    private long innerId;
    /**
     * Id of a bank account whose inneracct reference points at inner, so lookups by bank id
     * resolve to innerId.
     */
    private long bankId;

    private void account() {
        inner = saved("ifm_inneracct", "number", "IA-001");
        innerId = inner.getLong("id");
        bankId = saved("bd_accountbanks", "number", "IA-001", "bankaccountnumber", "IA-001", "inneracct", inner).getLong("id");
    }

    /** Applied on day 0d of December, created and (when status C) audited at the given hours of that day. */
    private DynamicObject bill(String type, String day, String amount, String total, int created, int audited, String status) {
        return saved("ifm_accountfrozen", "account", inner, "frozentype", type, "frozenamount", amount(amount),
                "totalfrozenamount", amount(total), "applydate", d(day), "createtime", at("2026-12-" + day, created),
                "auditdate", "C".equals(status) ? at("2026-12-" + day, audited) : null, "billstatus", status);
    }

    /**
     * Stores a bill with only account, type, unthawed amount and status, and no dates or totals;
     * it feeds the sum of unthawed amounts per inner account.
     */
    private static void unthawed(DynamicObject account, String type, String unthawed, String status) {
        saved("ifm_accountfrozen", "account", account, "frozentype", type, "unthawamt", amount(unthawed), "billstatus", status);
    }

    private static Date d(String day) {
        return day("2026-12-" + day);
    }

    /**
     * Reads the bill back from the store by primary key, so the check sees the total the helper
     * wrote there.
     */
    private static void assertTotal(String expected, DynamicObject bill) {
        assertAmount(expected, stored("ifm_accountfrozen", bill.getPkValue()).getBigDecimal("totalfrozenamount"));
    }

    @Test
    void frozenAmountAsOfDatePerDayAndLatestStored() {
        account();
        bill("amount_frozen", "02", "300", "300", 9, 9, "C");
        bill("amount_frozen", "04", "200", "500", 9, 16, "C");
        bill("amount_thaw", "04", "100", "400", 15, 10, "C");
        // Status B is not audited, so its 999 shows up in none of the totals below.
        bill("amount_frozen", "03", "999", "999", 9, 9, "B");
        assertEquals(innerId, getInnerAcctIdByAcctBankId(bankId));
        // As of the 3rd, only the audited bill of the 2nd counts: 300.
        assertAmount("300", getTotalFrozenAmountByAcctBankId(bankId, d("03")));
        assertAmount("300", getTotalFrozenAmountByInnerAcctId(innerId, d("03")));
        // On the 4th, the bill audited last (at 16:00, total 500) wins over the thaw that was
        // created later but audited at 10:00.
        assertAmount("500", getTotalFrozenAmountByInnerAcctId(innerId, d("04")));
        // No bill is applied by the 1st, so the total is zero.
        assertAmount("0", getTotalFrozenAmountByInnerAcctId(innerId, d("01")));
        // per day: the last created bill of a day decides; from a start date: the last audited one
        assertEquals(new TreeMap<>(Map.of(d("02"), amount("300"), d("04"), amount("400"))), getFrozenAmountMapByAcctBankId(bankId, d("04")));
        assertEquals(Map.of(d("04"), amount("500")), getTotalFrozenAmountByInnerAcctIdAndStartDate(innerId, d("03")));
        // With no date, this gives the stored total of the bill audited last overall: 500.
        assertAmount("500", getLastestTotalFrozenAmountByInnerAcctId(innerId, null));
    }

    @Test
    void unthawedFrozenTotalsOfManyInnerAccounts() {
        account();
        unthawed(inner, "amount_frozen", "100", "C");
        unthawed(inner, "amount_frozen", "50", "C");
        // A zero unthawed amount adds nothing, so inner sums 100 + 50 = 150; the unaudited B bill
        // and the account_frozen bill are left out.
        unthawed(inner, "amount_frozen", "0", "C");
        unthawed(inner, "amount_frozen", "70", "B");
        unthawed(inner, "account_frozen", "70", "C");
        DynamicObject second = saved("ifm_inneracct", "number", "IA-002");
        unthawed(second, "amount_frozen", "20", "C");
        long none = saved("ifm_inneracct", "number", "IA-003").getLong("id");
        Map<Long, BigDecimal> totals = loadTotalFrozenAmountByInnerAccountIds(List.of(innerId, second.getLong("id"), none));
        // IA-003 has no bill, so it gets no entry rather than a zero.
        assertEquals(2, totals.size());
        assertAmount("150", totals.get(innerId));
        assertAmount("20", totals.get(second.getLong("id")));
        assertTrue(loadTotalFrozenAmountByInnerAccountIds(List.of()).isEmpty());
    }

    @Test
    void freezeAndThawRolledIntoLaterBillsOnAuditAndReversal() {
        account();
        DynamicObject earlier = bill("amount_frozen", "01", "100", "100", 9, 9, "C");
        DynamicObject later = bill("amount_frozen", "03", "200", "300", 9, 9, "C");
        DynamicObject latest = bill("amount_thaw", "05", "50", "250", 9, 9, "C");
        DynamicObject freeze = bill("amount_frozen", "02", "40", "140", 9, 9, "C");
        DynamicObject thaw = bill("amount_thaw", "04", "30", "310", 9, 9, "C");
        // The update is given the audited bills as read from the store.
        DynamicObject[] audited = {stored("ifm_accountfrozen", freeze.getPkValue()), stored("ifm_accountfrozen", thaw.getPkValue())};
        updateInnerAcctLasestBillTotalFrozenAmt(audited, true);
        assertTotal("100", earlier);
        // Only bills applied after an audited bill move. The 3rd's 300 takes the freeze of the 2nd
        // (+40) but not the thaw of the 4th, and the 1st stays at 100.
        assertTotal("340", later);
        // The 5th takes both changes: 250 + 40 - 30 = 260.
        assertTotal("260", latest);
        // The audited freeze keeps its own total of 140.
        assertTotal("140", freeze);
        // Reversal takes the same amounts back: 340 - 40 = 300 and 260 - 40 + 30 = 250.
        updateInnerAcctLasestBillTotalFrozenAmt(audited, false);
        assertTotal("300", later);
        assertTotal("250", latest);
    }

    @Test
    void wholeAccountFreezeCountsAsMaxAmountAndMissingAccountAsZero() {
        account();
        bill("amount_frozen", "01", "100", "100", 9, 9, "C");
        bill("account_frozen", "02", "0", "100", 9, 9, "C");
        // An audited account_frozen bill makes the total read as MAX_AMOUNT, whatever its amount.
        assertEquals(MAX_AMOUNT, getTotalFrozenAmountByInnerAcctId(innerId, null));
        assertEquals(MAX_AMOUNT, getFrozenAmountMapByAcctBankId(bankId, null).get(d("02")));
        // The latest stored total is read as it is, so it stays at the 100 that the account_frozen
        // bill holds.
        assertAmount("100", getLastestTotalFrozenAmountByInnerAcctId(innerId, null));
        // An unknown bank account id gives inner account id 0 and a zero total.
        assertEquals(0L, getInnerAcctIdByAcctBankId(-1L));
        assertAmount("0", getTotalFrozenAmountByAcctBankId(-1L, null));
    }

    @Test
    void sameApplyDateBillsAuditedEarlierKeepTotalAndAccountTypeBillsChangeNothing() {
        account();
        DynamicObject auditedBefore = bill("amount_frozen", "03", "300", "300", 8, 8, "C");
        DynamicObject auditedAfter = bill("amount_frozen", "03", "40", "380", 8, 14, "C");
        DynamicObject unaudited = bill("amount_frozen", "03", "10", "310", 8, 0, "B");
        // An account_frozen bill changes no later total, so each of the three bills of the 3rd
        // keeps its own.
        updateInnerAcctLasestBillTotalFrozenAmt(new DynamicObject[]{bill("account_frozen", "01", "100", "0", 8, 8, "C")}, true);
        assertTotal("300", auditedBefore);
        // A thaw of 50, applied on the 3rd and audited at 12:00.
        updateInnerAcctLasestBillTotalFrozenAmt(new DynamicObject[]{bill("amount_thaw", "03", "50", "250", 8, 12, "C")}, true);
        // Same apply date: the bill audited at 08:00, before the thaw, keeps 300.
        assertTotal("300", auditedBefore);
        // The bill audited at 14:00 and the unaudited one both take the thaw: 380 - 50 = 330 and
        // 310 - 50 = 260.
        assertTotal("330", auditedAfter);
        assertTotal("260", unaudited);
    }
}
