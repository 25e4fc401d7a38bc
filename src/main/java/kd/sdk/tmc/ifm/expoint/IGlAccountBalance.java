/*
 * Extension point: lets a plugin supply the general ledger balance query and the period start of
 * an interest object.
 */
package kd.sdk.tmc.ifm.expoint;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface IGlAccountBalance {

    String dealDailyGLBalanceSql(DynamicObject intObject, String periodStr, String flexIdStr);

    Map<String, Object> dealPeriodStartDateAndBalance(DynamicObject intObject);
}
