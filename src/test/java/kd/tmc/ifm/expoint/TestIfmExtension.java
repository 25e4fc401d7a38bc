/*
 * Implements three extension points with fixed answers that take effect only while the static flag
 * is true. When the flag is false, the detail hook leaves the record untouched and the other hooks
 * return null. The balance hook returns two results, dated at the begin and end dates. Their
 * principals come from the inner account's balance and the currency's amtprecision. The GL hook
 * joins the object's number, the period and the flex ids with colons.
 */
package kd.tmc.ifm.expoint;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.tmc.ifm.expoint.ExtPlanCallResult;
import kd.sdk.tmc.ifm.expoint.IGlAccountBalance;
import kd.sdk.tmc.ifm.expoint.IInstBalanceCalcSecondDev;
import kd.sdk.tmc.ifm.expoint.ITransDetailSecondDevFields;

/** The customer's extension, answering only while {@link #on} is set. */
public class TestIfmExtension implements ITransDetailSecondDevFields, IInstBalanceCalcSecondDev, IGlAccountBalance {

    /**
     * Static, so one value is shared by every instance. A value set by one caller stays in force
     * for later callers until it is set back.
     */
    static boolean on;

    @Override
    public void transDetailSecondDevFields(DynamicObject transBill, DynamicObject transDetail) {
        if (on) {
            // Copies the bill number into the detail's remark, so a test can see that the hook
            // ran.
            transDetail.set("remark", transBill.getString("billno"));
        }
    }

    @Override
    public List<ExtPlanCallResult> getExtInstBalance(DynamicObject innerAcct, DynamicObject currency, Date beginDate, Date endDate) {
        if (!on) {
            return null;
        }
        ExtPlanCallResult first = new ExtPlanCallResult();
        first.setBizDate(beginDate);
        first.setPrinciple(innerAcct.getBigDecimal("balance"));
        ExtPlanCallResult last = new ExtPlanCallResult();
        last.setBizDate(endDate);
        last.setPrinciple(currency.getBigDecimal("amtprecision"));
        return List.of(first, last);
    }

    @Override
    public String dealDailyGLBalanceSql(DynamicObject intObject, String periodStr, String flexIdStr) {
        // For example, number "N1", period "P3" and flex ids "9" give "N1:P3:9".
        return on ? intObject.getString("number") + ":" + periodStr + ":" + flexIdStr : null;
    }

    @Override
    public Map<String, Object> dealPeriodStartDateAndBalance(DynamicObject intObject) {
        return on ? Map.of("balance", intObject.get("initaccum")) : null;
    }
}
