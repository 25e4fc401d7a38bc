/*
 * Extension point: lets a plugin supply the balances used for current-account interest.
 */
package kd.sdk.tmc.ifm.expoint;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public interface IInstBalanceCalcSecondDev {

    List<ExtPlanCallResult> getExtInstBalance(DynamicObject innerAcct, DynamicObject currency, Date beginDate, Date endDate);
}
