/*
 * Tests how IntObjectInfo.initInitObjectInfo reads an interest object that has been saved to the
 * store and loaded back. A shared benchmark rate with unordered history supplies the rate list for
 * the floating cases. The fixed case checks the start chosen among lastpreintdate, lastintdate and
 * startintdate, with and without the boolean flag. Other cases check the basis, the sign of the
 * penalty points, the last accrual date and the signed tier float rates. Rates are compared as
 * "millis=rate" strings, so order and value are checked together.
 */
package kd.tmc.ifm.bean;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.enums.BasisEnum;
import kd.tmc.ifm.IfmTestBase;
import kd.tmc.ifm.enums.IntObjInterestTypeEnum;

class IntObjectInfoTest extends IfmTestBase {

    /**
     * The history rows are added out of date order (3.0, 1.0, 4.0, 2.0), so the assertions also
     * check that the rate list comes back sorted by effective date. The benchmark's own basis is
     * ACTUAL_365.
     */
    private static DynamicObject benchmark() {
        DynamicObject rate = record("tbd_referrate", "number", "LPR", "interestratedays", "ACTUAL_365");
        String[][] hist = {{"2026-06-01", "3.0"}, {"2026-01-01", "1.0"}, {"2026-09-01", "4.0"}, {"2026-03-01", "2.0"}};
        for (String[] h : hist) {
            DynamicObject row = rate.getDynamicObjectCollection("hist_entry").addNew();
            row.set("e_effectivedate", day(h[0]));
            row.set("e_price_num", amount(h[1]));
        }
        return save(rate);
    }

    /**
     * Saves the object and then loads it again by primary key, so the code under test sees the
     * stored form and not the object built in memory.
     */
    private static DynamicObject intObject(Object... nameValues) {
        return stored("ifm_intobject", saved("ifm_intobject", nameValues).getPkValue());
    }

    /**
     * Each rate becomes effective-date millis joined to the rate by "=", the same form that rate()
     * builds, so a whole list compares with one assertEquals.
     */
    private static List<String> rates(IntObjectInfo info) {
        return info.getRateList().stream().map(r -> r.getEffectiveDate().getTime() + "=" + r.getRate())
                .collect(Collectors.toList());
    }

    private static String rate(String date, String rate) {
        return day(date).getTime() + "=" + rate;
    }

    @Test
    void intObjectInfoFromBenchmarkHistoryWithTiers() {
        // The object asks for BASIS_360 but points to the benchmark, and the assertion below
        // expects ACTUAL_365. The penalty points are 0.5 with sign "subtract", so -0.5 is
        // expected.
        DynamicObject o = record("ifm_intobject", "interestway", "progression", "referrate", benchmark(),
                "interestratedays", "BASIS_360", "iscaloverint", true, "overpoints", amount("0.5"),
                "oversign", "subtract", "interesttype", "overdraft", "startintdate", day("2026-01-01"),
                "lastintdate", day("2026-04-01"), "lastpreintdate", day("2026-05-01"), "intfreeamt", amount("100"));
        // Each row holds: entry collection, begin field, end field, float point field, float way
        // field, sign. That makes two deposit tiers (subtract, then add) and one overdue tier, all
        // from 0 to 1000 at 0.2.
        Object[][] tiers = {{"depositint_entry", "depositamtbegin", "depositamtend", "intfloatpoint", "intfloatway", "subtract"},
                {"depositint_entry", "depositamtbegin", "depositamtend", "intfloatpoint", "intfloatway", "add"},
                {"overint_entry", "depositbegin", "depositend", "overintfloatpoint", "overfloatway", "subtract"}};
        for (Object[] t : tiers) {
            DynamicObject row = o.getDynamicObjectCollection((String) t[0]).addNew();
            row.set((String) t[1], amount("0"));
            row.set((String) t[2], amount("1000"));
            row.set((String) t[3], amount("0.2"));
            row.set((String) t[4], t[5]);
        }
        // Saved and loaded again before it is read, like the objects built by intObject().
        IntObjectInfo info = IntObjectInfo.initInitObjectInfo(stored("ifm_intobject", save(o).getPkValue()));

        assertEquals(List.of(rate("2026-01-01", "1.0"), rate("2026-03-01", "2.0"), rate("2026-06-01", "3.0"),
                rate("2026-09-01", "4.0")), rates(info));
        assertEquals(BasisEnum.ACTUAL_365, info.getBasis());
        assertEquals(amount("-0.5"), info.getOverPoints());
        assertEquals(IntObjInterestTypeEnum.OVERDRAFT, info.getInterestType());
        // The expected last accrual date is the day before the stored lastpreintdate.
        assertEquals(day("2026-04-30"), info.getLastPreIntDate());
        assertEquals(amount("100"), info.getFreeBalance());
        // The sign comes from each row's way, so subtract gives -0.2. Deposit rows come out as
        // normal and the overint row as overdue, in row order.
        assertEquals(List.of("-0.2 normal", "0.2 normal", "-0.2 overdue"), info.getPrincipleFloatRateList().stream()
                .map(t -> t.getFloatRate() + " " + t.getFloatRateType()).collect(Collectors.toList()));
        assertEquals(amount("1000"), info.getPrincipleFloatRateList().get(2).getEndPrinciple());
    }

    @Test
    void fixedRateStartsOnLastPreThenLastThenStartDateWithoutPenaltyPoints() {
        // Penalty points of 0.5 are set but iscaloverint is false, and the assertions expect zero
        // points.
        Object[] fixed = {"interestway", "fixed", "rate", amount("1.5"), "interestratedays", "BASIS_360",
                "iscaloverint", false, "overpoints", amount("0.5"), "oversign", "subtract", "startintdate", day("2026-01-01")};
        DynamicObject all = intObject(append(fixed, "lastintdate", day("2026-02-01"), "lastpreintdate", day("2026-03-01")));
        // With the flag true, the single fixed rate starts at lastpreintdate. Without the flag it
        // starts at lastintdate.
        assertEquals(List.of(rate("2026-03-01", "1.5")), rates(IntObjectInfo.initInitObjectInfo(all, true)));
        IntObjectInfo notPre = IntObjectInfo.initInitObjectInfo(all);
        assertEquals(List.of(rate("2026-02-01", "1.5")), rates(notPre));
        assertEquals(BasisEnum.BASIS_360, notPre.getBasis());
        assertEquals(0, notPre.getOverPoints().signum());
        assertNull(notPre.getPrincipleFloatRateList());
        // A fixed object with no tier rows gives null tiers and a zero initial interest balance.
        assertEquals(0, notPre.getInitIntBalance().signum());

        // With no lastpreintdate, the flagged call falls back to lastintdate. With neither date it
        // falls back to startintdate, and lastPreIntDate stays null.
        DynamicObject noPre = intObject(append(fixed, "lastintdate", day("2026-02-01")));
        assertEquals(List.of(rate("2026-02-01", "1.5")), rates(IntObjectInfo.initInitObjectInfo(noPre, true)));
        IntObjectInfo fresh = IntObjectInfo.initInitObjectInfo(intObject(fixed), true);
        assertEquals(List.of(rate("2026-01-01", "1.5")), rates(fresh));
        assertNull(fresh.getLastPreIntDate());
    }

    @Test
    void intObjectInfoWithMarketRatesBetweenStartAndEndDate() {
        Object[] floating = {"interestway", "standard", "referrate", benchmark(), "interestratedays", "BASIS_365",
                "startintdate", day("2026-01-01"), "lastintdate", day("2026-04-01"), "lastpreintdate", day("2026-07-01")};
        DynamicObject o = intObject(floating);
        Date end = day("2026-08-01");
        IntObjectInfo info = IntObjectInfo.initInitObjectInfo(o, end);
        // 2026-01-01 precedes the latest rate before the start; 2026-09-01 is after the end date
        assertEquals(List.of(rate("2026-03-01", "2.0"), rate("2026-06-01", "3.0")), rates(info));
        // As in the tiered case, the benchmark's basis replaces the object's BASIS_365.
        assertEquals(BasisEnum.ACTUAL_365, info.getBasis());
        // The flag moves the start to lastpreintdate, which leaves only the 3.0 row, the latest
        // one in effect by that start.
        assertEquals(List.of(rate("2026-06-01", "3.0")), rates(IntObjectInfo.initInitObjectInfo(o, end, true)));
    }

    /**
     * Joins two arrays into a new one, so each case can extend the shared name/value list without
     * changing it: copyOf pads with nulls and arraycopy fills the tail.
     */
    private static Object[] append(Object[] a, Object... b) {
        Object[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
