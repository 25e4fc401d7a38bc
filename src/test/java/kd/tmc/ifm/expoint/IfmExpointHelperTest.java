/*
 * Runs the four IfmExpointHelper extension calls twice. In one test TestIfmExtension is switched
 * on and its answers must be applied. In the other it is off, the inputs must stay as they were
 * and the defaults must come back. The void calls change bill, detail and balances in place, and
 * the two query calls return values.
 */
package kd.tmc.ifm.expoint;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.model.interest.PlanCallResult;
import kd.tmc.ifm.IfmTestBase;

class IfmExpointHelperTest extends IfmTestBase {

    /**
     * JUnit builds a new instance for each test method, so every test starts with fresh records
     * and a one-element balance list.
     */
    private final DynamicObject bill = record("ifm_transhandlebill", "billno", "TB-1");
    private final DynamicObject detail = record("ifm_transdetail", "remark", "own");
    private final DynamicObject intObject = record("ifm_intobject", "number", "IO-1", "initaccum", amount("7"));
    private final List<PlanCallResult> balances = new ArrayList<>(List.of(new PlanCallResult()));

    /**
     * The switch is static, so it is turned off again after each test. Otherwise it would leak
     * into later tests.
     */
    @AfterEach
    void switchOff() {
        TestIfmExtension.on = false;
    }

    private void callAll() {
        IfmExpointHelper.transDetailSecondDevFields(bill, detail);
        IfmExpointHelper.instBalanceCalcSecondDev(balances, record("ifm_inneracct", "balance", amount("50")),
                record("bd_currency", "amtprecision", amount("2")), day("2026-01-01"), day("2026-01-31"));
    }

    @Test
    void registeredExtensionAnswers() {
        TestIfmExtension.on = true;
        callAll();
        assertEquals("TB-1", detail.getString("remark"));
        // The extension appends a second balance. The expected values come from the records passed
        // in: the begin date, the inner account balance of 50 and the currency precision of 2.
        assertEquals(2, balances.size());
        assertEquals(day("2026-01-01"), balances.get(0).getBizDate());
        assertEquals(amount("50"), balances.get(0).getPrinciple());
        assertEquals(amount("2"), balances.get(1).getPrinciple());
        assertFalse(balances.get(1).isPayInt());
        // The expected SQL string is the object number, the period and the flex id, joined by
        // colons.
        assertEquals("IO-1:202601:9", IfmExpointHelper.getDailyGLBalanceSql(intObject, "202601", "9"));
        assertEquals(Map.of("balance", amount("7")), IfmExpointHelper.getPeriodStartDateAndBalance(intObject));
    }

    @Test
    void defaultsWhenNoExtensionAnswers() {
        PlanCallResult own = balances.get(0);
        callAll();
        assertEquals("own", detail.getString("remark"));
        // With no extension the list still holds only the original element, the same object.
        assertEquals(List.of(own), balances);
        // Without an extension the defaults are an empty SQL string and a null map.
        assertEquals("", IfmExpointHelper.getDailyGLBalanceSql(intObject, "202601", "9"));
        assertNull(IfmExpointHelper.getPeriodStartDateAndBalance(intObject));
    }
}
