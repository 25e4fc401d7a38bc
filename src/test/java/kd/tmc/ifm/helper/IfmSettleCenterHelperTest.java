/*
 * Tests IfmSettleCenterHelper's lookups of settlement centers. A settlement center is a leaf
 * financial org of type clearinghouse. Settings records register a center for a settlement org,
 * with a use flag and an optional accept date. Permission grants and the current user in
 * RequestContext decide which centers a user may act on, and accept dates fall back from the
 * setting to enable_time to createtime.
 */
package kd.tmc.ifm.helper;

import static kd.tmc.ifm.helper.IfmSettleCenterHelper.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tmc.ifm.IfmTestBase;

class IfmSettleCenterHelperTest extends IfmTestBase {

    /**
     * App, entity and permission item, passed unchanged to the helpers and to the grants.
     */
    private static final String A = "ifm", E = "ifm_transhandlebill", P = "47150e89000000ac";

    private static DynamicObject finOrg(DynamicObject org, String type, String leaf, String time, Date value) {
        // The time argument names which date field (enable_time or createtime) receives the value.
        return saved("bd_finorginfo", "org", org, "finorgtype", saved("bd_finorgtype", "type", type), "is_leaf", leaf, time, value);
    }

    private static DynamicObject center(DynamicObject org) {
        return finOrg(org, "clearinghouse", "1", "enable_time", null);
    }

    private static void setting(DynamicObject scOrg, DynamicObject center, boolean used, Date acceptDate) {
        saved("ifm_settcentersetting", "scorg", scOrg, "settlecenter", center, "usestatus", used, "acceptdate", acceptDate);
    }

    @Test
    void settleCenterOfFinOrgAndOfOrgAndClearingHouses() {
        DynamicObject org = saved("bos_org");
        DynamicObject center = center(org);
        // A non-leaf clearinghouse and a leaf bank must not count as settlement centers.
        finOrg(saved("bos_org"), "clearinghouse", "0", "enable_time", null);
        finOrg(saved("bos_org"), "bank", "1", "enable_time", null);
        assertEquals(org.getLong("id"), getSettleCenterOrgIdByFinOrg(center.getLong("id")));
        // An unknown fin org gives 0L, and an unknown org below gives null.
        assertEquals(0L, getSettleCenterOrgIdByFinOrg(-1L));
        assertEquals(center.getPkValue(), getSettleFinByOrg(org.getLong("id")).getPkValue());
        assertNull(getSettleFinByOrg(-1L));
        assertEquals(List.of(center.getPkValue()), getSettleCenterBanks().stream().map(DynamicObject::getPkValue).toList());
    }

    @Test
    void settleCentersTheUserMayActOn() {
        DynamicObject org = saved("bos_org");
        DynamicObject other = saved("bos_org");
        DynamicObject center = center(org);
        setting(org, center, true, null);
        // Only the used setting of the granted org counts. The unused setting and the other org's
        // setting are left out.
        setting(org, center(saved("bos_org")), false, null);
        setting(other, center(other), true, null);
        PermissionServiceHelper.grant(7L, org.getLong("id"), A, E, P);
        assertEquals(List.of(center.getLong("id")), getAuthorizedRegisteredSettleCenterIds(7L, A, E, P));
        // The current-use lookup reads the user from RequestContext, so user 8, who has no grant,
        // gets null.
        RequestContext.get().setCurrUserId(7L);
        assertEquals(center.getPkValue(), getCurUseSettleCenter(A, E, org.getLong("id"), P).getPkValue());
        assertNull(getCurUseSettleCenter(A, E, other.getLong("id"), P));
        RequestContext.get().setCurrUserId(8L);
        assertNull(getCurUseSettleCenter(A, E, org.getLong("id"), P));
    }

    @Test
    void businessStartDateOfSettleCenters() {
        DynamicObject configured = finOrg(saved("bos_org"), "clearinghouse", "1", "enable_time", day("2026-01-05"));
        setting(saved("bos_org"), configured, true, day("2026-03-01"));
        DynamicObject enabled = finOrg(saved("bos_org"), "clearinghouse", "1", "enable_time", at("2026-02-10", 9));
        setting(saved("bos_org"), enabled, true, null);
        // The setting's accept date wins over enable_time. Without one, the 9 o'clock enable_time
        // is cut back to its day.
        assertEquals(day("2026-03-01"), getAcceptDate(configured.getLong("id")));
        assertEquals(day("2026-02-10"), getAcceptDate(enabled.getLong("id")));
        assertEquals(Map.of(configured.getLong("id"), day("2026-03-01"), enabled.getLong("id"), day("2026-02-10")),
                getAcceptDateMap(List.of(configured.getLong("id"), enabled.getLong("id"))));
    }

    @Test
    void acceptDateFallsBackToCreateTimeWithoutSettingOrEnableTime() {
        // With no setting and no enable_time, the 15 o'clock createtime is used, cut back to its
        // day.
        long created = finOrg(saved("bos_org"), "clearinghouse", "1", "createtime", at("2026-04-20", 15)).getLong("id");
        assertEquals(day("2026-04-20"), getAcceptDate(created));
        assertEquals(Map.of(created, day("2026-04-20")), getAcceptDateMap(List.of(created)));
    }

    @Test
    void noPermittedOrgGivesNoSettleCenter() {
        DynamicObject org = saved("bos_org");
        setting(org, center(org), true, null);
        // A grant on another permission item does not count.
        PermissionServiceHelper.grant(7L, org.getLong("id"), A, E, "other");
        assertTrue(getAuthorizedRegisteredSettleCenterIds(7L, A, E, P).isEmpty());
    }
}
