/*
 * Keeps track of how much of an inner account is frozen, using the audited ifm_accountfrozen bills
 * of that account. Read methods find the latest audited bill, either one per account or one per
 * day, and turn its freeze type into an amount. A whole-account freeze counts as MAX_AMOUNT. A
 * batch helper sums the unthawed amounts of amount-freeze bills for many accounts. The update
 * routine runs when amount freeze or thaw bills are audited or reversed. It adds or removes each
 * bill's amount from the stored totals of the account's bills with the same or a later apply date,
 * then writes the changed totals back in one batch.
 */
package kd.tmc.ifm.helper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.ifm.enums.InnerAccountFrozenTypeEnum;

/**
 * @desc: 内部账户冻结辅助类
 */
public class InnerAcctFrozenHelper {

    /**
     * Returned instead of a stored total when the deciding bill is a whole-account freeze, so
     * callers can treat the whole balance as frozen.
     */
    public final static BigDecimal MAX_AMOUNT = new BigDecimal("999999999999.99");

    /**
     * 更新冻结单的合计冻结金额
     */
    private final static String UPDATE_TOTAL_FROZEN_AMOUNT = "update t_ifm_accountfrozen set ftotalfrozenamount = ? where fid = ? and faccountid = ?";

    /**根据银行账户id获取合计冻结金额*/
    public static BigDecimal getTotalFrozenAmountByAcctBankId(Long acctBankId, Date bizDate) {
        // A missing bank-account record gives an inner account id of 0, which leads straight to a
        // zero total without running a query.
        long innerAcctId = getInnerAcctIdByAcctBankId(acctBankId);
        return innerAcctId > 0 ? getTotalFrozenAmountByInnerAcctId(innerAcctId, bizDate) : BigDecimal.ZERO;
    }

    public static long getInnerAcctIdByAcctBankId(Long accountBankId) {
        // Reads through the cache and loads only the inner-account reference, so this lookup is
        // cheap to repeat.
        DynamicObject accountBank = BusinessDataServiceHelper.loadSingleFromCache(accountBankId, "bd_accountbanks", "inneracct.id");
        return accountBank != null ? accountBank.getLong("inneracct.id"): 0;
    }

    /**根据内部账户id获取合计冻结金额*/
    public static BigDecimal getTotalFrozenAmountByInnerAcctId(Long innerAcctId, Date endDate) {
        // Only audited bills count. When endDate is given, bills with a later apply date are
        // ignored, which gives the frozen state as of that date.
        QFilter frozenFilter = new QFilter("account", "=", innerAcctId)
                .and("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        if(endDate != null) frozenFilter.and("applydate", "<=", endDate);
        String selectProperties = "id,frozentype,applydate,auditdate,totalfrozenamount";
        String orderByArgs = "applydate desc, auditdate desc";
        // Sorted by newest apply date, then newest audit date, with a limit of 1, so the single
        // row is the bill that decides the current state.
        DynamicObjectCollection accountFrozens = QueryServiceHelper.query("ifm_accountfrozen", selectProperties, frozenFilter.toArray(), orderByArgs, 1);
        if(EmptyUtil.isEmpty(accountFrozens)) return BigDecimal.ZERO;
        return getTotalFrozenAmount(accountFrozens.get(0));
    }

    /** 按冻结类型取冻结单的合计冻结金额，账户冻结取最大金额 */
    private static BigDecimal getTotalFrozenAmount(DynamicObject accountFrozen) {
        // The state is decided by the latest bill's type rather than by adding up bills. A thaw
        // type still returns its stored running total, which is the amount left frozen after that
        // thaw.
        switch (InnerAccountFrozenTypeEnum.getByValue(accountFrozen.getString("frozentype"))){
            case ACCOUNT_FROZEN:
                return MAX_AMOUNT;
            case ACCOUNT_THAW:
            case AMOUNT_THAW:
            case AMOUNT_FROZEN:
                return accountFrozen.getBigDecimal("totalfrozenamount");
            default:
                return BigDecimal.ZERO;
        }
    }

    /**获取某个时间范围内的账户的冻结时间与冻结金额映射关系*/
    public static TreeMap<Date, BigDecimal> getFrozenAmountMapByAcctBankId(Long acctBankId, Date endDate) {
        Long innerAcctId = getInnerAcctIdByAcctBankId(acctBankId);
        // Unlike the method above, an id of 0 is not short-circuited here. The query simply runs
        // with account = 0.
        QFilter frozenFilter = new QFilter("account", "=", innerAcctId)
                .and("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        if(endDate != null) frozenFilter.and("applydate", "<=", endDate);

        String selectProperties = "id,frozentype,applydate,totalfrozenamount,createtime";
        DynamicObjectCollection accountFrozens = QueryServiceHelper.query("ifm_accountfrozen", selectProperties, frozenFilter.toArray(),
                "applydate desc");
        if(EmptyUtil.isEmpty(accountFrozens)) return new TreeMap<>();

        TreeMap<Date, BigDecimal> map = new TreeMap<>(Date::compareTo);

        // Bills are grouped by apply date cut to the day. The TreeMap copy walks the days in
        // ascending order.
        Map<Date, List<DynamicObject>> applyDateMap = new TreeMap<>(accountFrozens.stream()
                .collect(Collectors.groupingBy(b -> DateUtils.truncateDate(b.getDate("applydate")))));

        for(Map.Entry<Date, List<DynamicObject>> entry : applyDateMap.entrySet()) {
            List<DynamicObject> frozenList = entry.getValue();
            // Within one day the bill with the latest createtime decides. Example: two bills on
            // the same day, created at 09:00 (freeze, total 300) and 15:00 (thaw, total 100). The
            // 15:00 bill sorts last, so that day maps to 100.
            frozenList.sort(Comparator.comparing(a -> a.getDate("createtime")));
            map.put(entry.getKey(), getTotalFrozenAmount(frozenList.get(frozenList.size() - 1)));
        }

        return map;
    }

    /**获取某个时间段的账户的合计冻结金额*/
    public static TreeMap<Date, BigDecimal> getTotalFrozenAmountByInnerAcctIdAndStartDate(Long innerAcctId, Date startDate) {
        QFilter frozenFilter = new QFilter("account", "=", innerAcctId)
                .and("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        // Mirrors the method above but keeps apply dates from startDate onward. The bill that wins
        // within a day is chosen by audit order instead of creation time.
        if(startDate != null) frozenFilter.and("applydate", ">=", startDate);
        String selectProperties = "id,frozentype,applydate,totalfrozenamount,auditdate";
        DynamicObjectCollection accountFrozens = QueryServiceHelper.query("ifm_accountfrozen", selectProperties, frozenFilter.toArray(),
                "applydate desc");
        if(EmptyUtil.isEmpty(accountFrozens)) return new TreeMap<>();

        TreeMap<Date, BigDecimal> map = new TreeMap<>(Date::compareTo);
        Map<Date, List<DynamicObject>> applyDateMap = new TreeMap<>(accountFrozens.stream()
                .collect(Collectors.groupingBy(b -> DateUtils.truncateDate(b.getDate("applydate")))));

        for(Map.Entry<Date, List<DynamicObject>> entry : applyDateMap.entrySet()) {
            List<DynamicObject> frozenList = entry.getValue();
            // Sorted by audit date descending, with ties broken by larger id, so element 0 is the
            // most recently audited bill of that day.
            frozenList.sort(Comparator.comparing((DynamicObject a) -> a.getDate("auditdate")).reversed()
                    .thenComparing(Comparator.comparing((DynamicObject a) -> a.getLong("id")).reversed()));
            map.put(entry.getKey(), getTotalFrozenAmount(frozenList.get(0)));
        }

        return map;
    }

    /**
     * Returns an empty map for a null or empty id list and never queries in that case. Accounts
     * with no matching bill are left out of the result, not mapped to zero.
     */
    public static Map<Long, BigDecimal> loadTotalFrozenAmountByInnerAccountIds(List<Long> innerAccountIds) {
        if (EmptyUtil.isEmpty(innerAccountIds)) {
            return new HashMap<>(0);
        }

        // Only audited amount-freeze bills that still have a positive unthawed amount are counted.
        // Whole-account freezes and thaw bills do not add to this sum.
        QFilter frozenFilter = new QFilter("account", "in", innerAccountIds.toArray())
                .and("frozentype", "=", InnerAccountFrozenTypeEnum.AMOUNT_FROZEN.getValue())
                .and("billstatus", "=", BillStatusEnum.AUDIT.getValue())
                .and("unthawamt", ">", BigDecimal.ZERO);

        Map<Long, BigDecimal> accountTotalFrozenAmountMap = new HashMap<>(innerAccountIds.size());
        // The DataSet is grouped by account and sums unthawamt per account. try-with-resources
        // closes it even if reading a row fails.
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("loadTotalFrozenAmountByInnerAccountIds", "ifm_accountfrozen",
                String.join(",",
                        "account",
                        "unthawamt"),
                frozenFilter.toArray(),
                "id desc")
                .groupBy(new String[]{"account"})
                .sum("unthawamt").finish()) {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                accountTotalFrozenAmountMap.put(row.getLong("account"), row.getBigDecimal("unthawamt"));
            }
        }
        return accountTotalFrozenAmountMap;
    }

    /**根据内部账户id获取合计冻结金额*/
    public static BigDecimal getLastestTotalFrozenAmountByInnerAcctId(Long innerAcctId, Date endDate) {
        // Same selection as getTotalFrozenAmountByInnerAcctId, but the stored totalfrozenamount is
        // returned as it is. A whole-account freeze is therefore not mapped to MAX_AMOUNT here.
        QFilter frozenFilter = new QFilter("account", "=", innerAcctId)
                .and("billstatus", "=", BillStatusEnum.AUDIT.getValue());
        if (endDate != null) {
            frozenFilter.and("applydate", "<=", endDate);
        }
        String selectProperties = String.join(",", "id", "totalfrozenamount");
        String orderByArgs = "applydate desc, auditdate desc";
        DynamicObjectCollection accountFrozens = QueryServiceHelper.query("ifm_accountfrozen", selectProperties,
                frozenFilter.toArray(), orderByArgs, 1);
        if (EmptyUtil.isEmpty(accountFrozens)) {
            return BigDecimal.ZERO;
        }
        return accountFrozens.get(0).getBigDecimal("totalfrozenamount");
    }

    /**
     * 金额冻结&金额解冻单据变更时，更新其后单据的合计冻结金额
     */
    public static void updateInnerAcctLasestBillTotalFrozenAmt(DynamicObject[] dataEntitys, boolean isAuditOp) {
        // 金额冻结或者金额解冻的单据
        List<DynamicObject> amtFrozenThawTypeBills = Arrays.stream(dataEntitys)
                .filter(dataEntity -> InnerAccountFrozenTypeEnum.isAmountType(dataEntity.getString("frozentype")))
                .collect(Collectors.toList());
        // Whole-account freeze and thaw bills carry no amount to add up, so a batch without
        // amount-type bills does nothing.
        if (EmptyUtil.isEmpty(amtFrozenThawTypeBills)) {
            return;
        }

        Map<Long, Date> auditTimeMap;
        if (isAuditOp) {
            // On audit, the audit date is taken from the entities being saved. In the other case
            // it is read back from the stored bills by id. Collectors.toMap throws if the same id
            // appears twice.
            auditTimeMap = amtFrozenThawTypeBills.stream()
                    .collect(Collectors.toMap(dataEntity -> dataEntity.getLong("id"),
                            dataEntity -> dataEntity.getDate("auditdate")));
        } else {
            List<Long> amtFrozenThawTypeBillIds = amtFrozenThawTypeBills.stream()
                    .map(dataEntity -> dataEntity.getLong("id"))
                    .collect(Collectors.toList());
            DynamicObjectCollection amtFrozenThawTypeBillDBColl = QueryServiceHelper.query(
                    "ifm_accountfrozen",
                    String.join(",", "id", "auditdate"),
                    new QFilter[]{new QFilter("id", "in", amtFrozenThawTypeBillIds)});
            auditTimeMap = amtFrozenThawTypeBillDBColl.stream()
                    .collect(Collectors.toMap(dataEntity -> dataEntity.getLong("id"),
                            dataEntity -> dataEntity.getDate("auditdate")));
        }

        // Bills without an account are dropped. Sorting before groupingBy keeps each account's
        // list in apply-date then audit-time order, so element 0 has the earliest apply date.
        Map<Long, List<DynamicObject>> innerAcctMap = amtFrozenThawTypeBills.stream()
                .filter(dataEntity -> EmptyUtil.isNoEmpty(dataEntity.getLong("account.id")))
                .sorted(Comparator.comparing((DynamicObject dataEntity)-> dataEntity.getDate("applydate"))
                            .thenComparing((DynamicObject dataEntity)-> auditTimeMap.get(dataEntity.getLong("id"))))
                .collect(Collectors.groupingBy(dataEntity -> dataEntity.getLong("account.id")));
        List<Object[]> waitUpdateList = new LinkedList<>();

        for (Map.Entry<Long, List<DynamicObject>> entry : innerAcctMap.entrySet()) {
            Long innerAcctId = entry.getKey();
            // Everything from here on works on one account at a time.
            List<DynamicObject> curAmtFrozenThawBills = entry.getValue();

            // 找出申请日期大于等于本次申请日期的冻结(解冻)单且又不是本次业务的单据
            Date minApplyDate = curAmtFrozenThawBills.get(0).getDate("applydate");
            List<Long> curAmtFrozenThawBillIds = curAmtFrozenThawBills.stream()
                    .map(dataEntity -> dataEntity.getLong("id"))
                    .collect(Collectors.toList());
            // Fetches the account's other bills with an apply date on or after the earliest one in
            // this batch, in any bill status. Bills that are part of this batch are excluded so
            // they are not adjusted against themselves.
            DynamicObjectCollection laterBills = QueryServiceHelper.query(
                    "ifm_accountfrozen",
                    String.join(
                            ",",
                            "id",
                            "account.id",
                            "totalfrozenamount",
                            "applydate",
                            "auditdate",
                            "billstatus"),
                    new QFilter[]{
                            new QFilter("account", "=", innerAcctId),
                            new QFilter("applydate", ">=", minApplyDate),
                            new QFilter("id", "not in", curAmtFrozenThawBillIds)});

            // 重新计算合计冻结金额(如果有变更就更新)
            for (DynamicObject laterBill : laterBills) {
                // Changes the fetched bill's total in memory. The flag shows whether any bill in
                // this batch applied to it.
                boolean updateFlag = updateInnerAcctBillTotalFrozenAmt(laterBill, curAmtFrozenThawBills, auditTimeMap, isAuditOp);
                if (!updateFlag) {
                    continue;
                }
                // 本次出现了变更
                laterBills.stream()
                        .map(bill -> new Object[]{
                                bill.getBigDecimal(
                                        "totalfrozenamount"),
                                bill.getLong("id"),
                                bill.getLong("account.id")})
                        .forEach(waitUpdateList::add);
            }
        }
        // 批量更新合计冻结金额
        if (!waitUpdateList.isEmpty()) {
            // All queued totals are written in one batch on the TMC route. These direct SQL
            // updates skip the ORM layer.
            DB.executeBatch(DBRouteConst.TMC, UPDATE_TOTAL_FROZEN_AMOUNT, waitUpdateList);
        }
    }

    /**
     * Adds the signed amounts of the batch bills that come at or before laterBill to its total.
     * Returns true only if at least one was added.
     */
    private static boolean updateInnerAcctBillTotalFrozenAmt(DynamicObject laterBill, List<DynamicObject> amtFrozenThawBills, Map<Long, Date> auditTimeMap, boolean isAuditOp) {
        // 调整单据的合计冻结金额
        Date applyDate = laterBill.getDate("applydate");
        Date auditTime = laterBill.getDate("auditdate");
        String billStatus = laterBill.getString("billstatus");
        boolean updateFlag = false;
        for (DynamicObject amtFrozenThawBill : amtFrozenThawBills) {
            Date curApplyDate = amtFrozenThawBill.getDate("applydate");
            Date curAuditTime = auditTimeMap.get(amtFrozenThawBill.getLong("id"));
            // A batch bill applied after this bill's apply date has no effect on it.
            if (applyDate.before(curApplyDate)) {
                continue;
            }
            // Same apply date: an audited later bill whose audit came before the batch bill's
            // audit is ranked earlier, so it is left as it is.
            if (applyDate.compareTo(curApplyDate) == 0
                    && BillStatusEnum.AUDIT.getValue().equals(billStatus)
                    && auditTime.before(curAuditTime)) {
                continue;
            }
            String frozenType = amtFrozenThawBill.getString("frozentype");
            BigDecimal frozenAmount = amtFrozenThawBill.getBigDecimal("frozenamount");
            if (isAuditOp) {
                // 审核：金额冻结正向累加，金额解冻取负
                frozenAmount = InnerAccountFrozenTypeEnum.isAmountFrozen(frozenType) ? frozenAmount : frozenAmount.negate();
            } else {
                // 非审核：金额冻结取负，金额解冻正向不变
                frozenAmount = InnerAccountFrozenTypeEnum.isAmountFrozen(frozenType) ? frozenAmount.negate() : frozenAmount;
            }

            BigDecimal totalFrozenAmount = laterBill.getBigDecimal("totalfrozenamount");
            // Changes only the in-memory row. The caller writes it to the database.
            laterBill.set("totalfrozenamount", totalFrozenAmount.add(frozenAmount));
            updateFlag = true;
        }

        return updateFlag;
    }
}
