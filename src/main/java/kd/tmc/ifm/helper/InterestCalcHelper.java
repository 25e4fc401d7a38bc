/*
 * Interest calculation helpers for interest objects.
 */
package kd.tmc.ifm.helper;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.util.EmptyUtil;

public class InterestCalcHelper {

    /**
     * The accrual start of an interest object: lastpreintdate, or lastintdate when no accrual has
     * run yet; null when both are empty.
     */
    public static Date getIntObjectStartPreIntDate(DynamicObject intObject) {
        Date lastPreIntDate = intObject.getDate("lastpreintdate");
        if (EmptyUtil.isNoEmpty(lastPreIntDate)) {
            return lastPreIntDate;
        }
        Date lastIntDate = intObject.getDate("lastintdate");
        return EmptyUtil.isNoEmpty(lastIntDate) ? lastIntDate : null;
    }
}
