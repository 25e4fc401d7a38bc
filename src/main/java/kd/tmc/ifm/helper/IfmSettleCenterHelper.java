/*
 * Resolves settlement centres between financial-organisation records (bd_finorginfo),
 * settlement-centre settings (ifm_settcentersetting) and plain organisations, and works out each
 * centre's business start date. Every lookup goes through TmcDataServiceHelper, some of them
 * served from its cache. Permission-aware methods first ask TmcOrgDataHelper or
 * PermissionServiceHelper which organisations the user may act on. Only then do they query or
 * delegate to getSettleFinByOrg. The methods are static and share no state, so callers may use
 * them in any order.
 */
package kd.tmc.ifm.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.tmc.fbp.common.enums.FinOrgTypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOrgDataHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @desc: 资金结算中心帮助类
 */
public class IfmSettleCenterHelper {
    /**
     * 通过结算中心获取结算财务组织OrgId
     */
    public static Long getSettleCenterOrgIdByFinOrg(Long finorgId) {
        // Returns 0 rather than null when the record or its org reference is missing, so callers
        // must treat 0 as not found.
        Long orgId = 0L;
        QFilter[] filters = new QFilter[]{new QFilter("id", "=", finorgId)};
        DynamicObject settleCenter = TmcDataServiceHelper.loadSingle("bd_finorginfo", "org", filters);
        if (settleCenter != null) {
            DynamicObject org = settleCenter.getDynamicObject("org");
            if (org != null) {
                orgId = org.getLong("id");
            }
        }
        return orgId;
    }

    /**
     * 通过组织获取结算财务组织
     */
    public static DynamicObject getSettleFinByOrg(Long orgId) {
        QFilter[] filters = new QFilter[]{new QFilter("org", "=", orgId)};
        // Loads only the id field and returns null when no bd_finorginfo row references the
        // organisation.
        return TmcDataServiceHelper.loadSingle("bd_finorginfo", "id", filters);
    }

    /**
     * 通过各中心设置以及注册的业务策略，获取指定应用当前账号具有业务权限的注册结算中心ID
     *
     * @param userID         操作人
     * @param appId          指定业务
     * @param entityID       指定生效的实体
     * @param permissionItem 指定业务权限
     */
    public static List<Long> getAuthorizedRegisteredSettleCenterIds(Long userID, String appId, String entityID, String permissionItem) {
        List<Long> settleCenterIds = new ArrayList<>(10);
        List<Long> orgIds = TmcOrgDataHelper.getCacheUserPermission(userID, appId, entityID, permissionItem);
        QFilter qFilter = new QFilter("usestatus", "=", Boolean.TRUE);
        // A non-null empty permission list means no organisation is permitted, so nothing is
        // returned. A null list skips the scorg filter below and yields every enabled centre.
        if (Objects.nonNull(orgIds) && orgIds.size() == 0) {
            return settleCenterIds;
        }
        if (EmptyUtil.isNoEmpty(orgIds)) {
            qFilter.and(new QFilter("scorg", "in", orgIds));
        }
        Map<Object, DynamicObject> settleCenters = TmcDataServiceHelper.loadFromCache("ifm_settcentersetting", "settlecenter", qFilter.toArray());
        if (EmptyUtil.isEmpty(settleCenters)) {
            return settleCenterIds;
        }
        // Settings rows without a settlecenter reference are skipped. The list is not
        // deduplicated, so two settings rows pointing at one centre add its id twice.
        for (DynamicObject sc : settleCenters.values()) {
            if (Objects.isNull(sc.getDynamicObject("settlecenter"))) {
                continue;
            }
            settleCenterIds.add(sc.getDynamicObject("settlecenter").getLong("id"));
        }
        return settleCenterIds;
    }

    public static List<DynamicObject> getSettleCenterBanks() {
        // Only leaf records whose finance organisation type equals the clearing-house value are
        // returned. Arrays.asList gives a fixed-size view, so add or remove on the result throws
        // UnsupportedOperationException.
        QFilter[] filters = new QFilter[]{new QFilter("finorgtype.type", "=", FinOrgTypeEnum.CLEARINGHOUSE.getValue()), new QFilter("is_leaf", "=", "1")};
        DynamicObject[] res = TmcDataServiceHelper.load("bd_finorginfo", "id,number,name,org", filters);
        return Arrays.asList(res);
    }

    /**
     * 结算中心的业务上线日
     *
     * @param finOrgId 结算中心的财务组织
     * @return 业务上线日
     */
    public static Date getAcceptDate(Long finOrgId) {
        // A configured acceptdate on the settings row takes priority over any date from the
        // finance organisation.
        DynamicObject settlementCenter = TmcDataServiceHelper.loadSingleFromCache(
                "ifm_settcentersetting", "id,acceptdate", new QFilter[]{new QFilter("settlecenter", "=", finOrgId)});
        Date acceptDate = null;
        if (EmptyUtil.isNoEmpty(settlementCenter)) {
            acceptDate = settlementCenter.getDate("acceptdate");
        }
        // The fallback uses enable_time, or createtime when that is null, passed through
        // DateUtils.truncateDate. It needs finOrgId to exist in bd_finorginfo, since finOrg is
        // dereferenced without a null check.
        if (EmptyUtil.isEmpty(acceptDate)) {
            DynamicObject finOrg = TmcDataServiceHelper.loadSingleFromCache(finOrgId, "bd_finorginfo", "id,enable_time,createtime");
            Date enableDate = finOrg.getDate("enable_time");
            enableDate = enableDate == null ? finOrg.getDate("createtime") : enableDate;
            acceptDate = DateUtils.truncateDate(enableDate);
        }
        return acceptDate;
    }

    /**
     * 批量获取结算中心的业务上线日
     *
     * @param finOrgIds 结算中心的财务组织
     * @return 业务上线日
     */
    public static Map<Long, Date> getAcceptDateMap(List<Long> finOrgIds) {
        // Batch form of getAcceptDate: one cache read for all finance organisations and one query
        // for all settings rows, instead of two lookups per id.
        Map<Object, DynamicObject> finOrgMap = TmcDataServiceHelper.loadFromCache(finOrgIds.toArray(), "bd_finorginfo");
        QFilter[] filterSc = new QFilter[]{new QFilter("settlecenter", "in", finOrgIds)};
        DynamicObject[] settleCenters = TmcDataServiceHelper.load("ifm_settcentersetting", "settlecenter.id,acceptdate", filterSc);
        // Settings rows with an empty acceptdate store null here. The loop below then replaces
        // such nulls with the fallback date, so every requested id ends up with an entry.
        Map<Long, Date> acceptDateMap = new HashMap<>(settleCenters.length);
        if (EmptyUtil.isNoEmpty(settleCenters)) {
            for (DynamicObject d : settleCenters) {
                acceptDateMap.put(d.getDynamicObject("settlecenter").getLong("id"), d.getDate("acceptdate"));
            }
        }
        for (Long id : finOrgIds) {
            Date acceptDate = acceptDateMap.get(id);
            if (null == acceptDate) {
                DynamicObject finOrg = finOrgMap.get(id);
                Date enableDate = finOrg.getDate("enable_time");
                enableDate = enableDate == null ? finOrg.getDate("createtime") : enableDate;
                acceptDateMap.put(id, DateUtils.truncateDate(enableDate));
            }
        }
        return acceptDateMap;
    }

    /**
     * 当前账号在该组织具有指定权限项时，返回该组织对应的结算财务组织，否则返回null。
     */
    public static DynamicObject getCurUseSettleCenter(String appId, String entityId, Long orgId, String permissionItem) {
        // Only a result of 1 counts as permitted. Any other value returns null without querying
        // the finance organisation.
        int hasPerm = PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), orgId, appId, entityId, permissionItem);
        if (1 == hasPerm) {
            return getSettleFinByOrg(orgId);
        }
        return null;
    }
}
