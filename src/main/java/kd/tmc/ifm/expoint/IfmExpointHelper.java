/*
 * Routes four extension points through PluginProxy: each method builds a proxy for one SDK
 * interface and runs callReplace, so any registered plugins can change the passed data or return
 * their own values. Two methods only let the plugin change or replace data the caller already
 * holds. The other two return the first entry of the list that callReplace yields, or an empty or
 * null value when no plugin gives one.
 */
package kd.tmc.ifm.expoint;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.extplugin.PluginProxy;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sdk.tmc.ifm.expoint.ExtPlanCallResult;
import kd.sdk.tmc.ifm.expoint.IGlAccountBalance;
import kd.sdk.tmc.ifm.expoint.IInstBalanceCalcSecondDev;
import kd.sdk.tmc.ifm.expoint.ITransDetailSecondDevFields;
import kd.tmc.fbp.common.model.interest.PlanCallResult;
import kd.tmc.fbp.common.util.EmptyUtil;

public class IfmExpointHelper {
    /**
     * Used only to log the balances a plugin supplies, so plugin-driven interest runs can be
     * traced.
     */
    private static final Log logger = LogFactory.getLog(IfmExpointHelper.class);

    public static void transDetailSecondDevFields(DynamicObject transBill, DynamicObject transDetail){
        PluginProxy<ITransDetailSecondDevFields> pluginProxy =
                PluginProxy.create(ITransDetailSecondDevFields.class, "kd.sdk.tmc.ifm.expoint.ITransDetailSecondDevFields");
        // The plugin works by side effect on transBill and transDetail; the lambda returns null
        // because no result is read.
        pluginProxy.callReplace(plugin -> {
            plugin.transDetailSecondDevFields(transBill, transDetail);
            return null;
        });
    }

    /**
     * balanceList is both input and output: the caller's calculated balances are kept unless a
     * plugin returns a non-empty list, which then replaces them.
     */
    public static void instBalanceCalcSecondDev(List<PlanCallResult> balanceList, DynamicObject innerAcct, DynamicObject currency, Date beginDate, Date endDate){
        PluginProxy<IInstBalanceCalcSecondDev> pluginProxy =
                PluginProxy.create(IInstBalanceCalcSecondDev.class, "kd.sdk.tmc.ifm.expoint.IInstBalanceCalcSecondDev.getExtInstBalance");
        pluginProxy.callReplace(plugin -> {
            List<ExtPlanCallResult> extInstBalance = plugin.getExtInstBalance(innerAcct, currency, beginDate, endDate);
            // A null or empty plugin result leaves balanceList exactly as the caller built it.
            if (EmptyUtil.isNoEmpty(extInstBalance)){
                // Cleared first so the plugin's balances replace the caller's rather than being
                // appended to them.
                balanceList.clear();
                for (ExtPlanCallResult extPlanCallResult : extInstBalance) {
                    PlanCallResult plan = new PlanCallResult();
                    plan.setBizDate(extPlanCallResult.getBizDate());
                    plan.setPrinciple(extPlanCallResult.getPrinciple());
                    // Only the date and principal are carried over, and every entry is marked as
                    // not an interest-payment row.
                    plan.setPayInt(false);
                    balanceList.add(plan);
                }
                logger.info("活期计息利息计算二开封装余额信息: {}", SerializationUtils.toJsonString(extInstBalance));
            }

            // A non-null placeholder; the proxy's result is ignored by this method.
            return new Object();
        });
    }

    public static String getDailyGLBalanceSql(DynamicObject intObject, String periodStr, String flexIdStr){
        PluginProxy<IGlAccountBalance> pluginProxy =
                PluginProxy.create(IGlAccountBalance.class, "kd.sdk.tmc.ifm.expoint.IGlAccountBalance");
        List<String> sqlLists = pluginProxy.callReplace(plugin -> plugin.dealDailyGLBalanceSql(intObject, periodStr, flexIdStr));
        // Returns an empty string when no plugin supplies SQL, so callers must test for that
        // rather than for null.
        return EmptyUtil.isNoEmpty(sqlLists) ? sqlLists.get(0) : "";
    }

    public static Map<String, Object> getPeriodStartDateAndBalance(DynamicObject intObject){
        PluginProxy<IGlAccountBalance> pluginProxy =
                PluginProxy.create(IGlAccountBalance.class, "kd.sdk.tmc.ifm.expoint.IGlAccountBalance");
        List<Map<String, Object>> maps = pluginProxy.callReplace(plugin -> plugin.dealPeriodStartDateAndBalance(intObject));
        // Returns null when no plugin answers, so callers must handle a null map.
        if (EmptyUtil.isNoEmpty(maps)){
            return maps.get(0);
        } else {
            return null;
        }
    }

}
