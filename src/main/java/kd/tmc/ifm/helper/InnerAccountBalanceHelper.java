/*
 * Reads and maintains the daily balance rows of ifm_accountbalance for inner accounts. An inner
 * account (ifm_inneracct) is linked to a bank account (bd_accountbanks) by matching its number
 * against bankaccountnumber, and balance rows are keyed on that bank account. Available balance is
 * the day's amount minus the applicable frozen total from InnerAcctFrozenHelper, floored at zero.
 * The update methods write it straight to T_Bei_BankBalance through a batch SQL statement.
 * batchUpdateValBalance instead sets it on in-memory objects for the caller to save.
 */
package kd.tmc.ifm.helper;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.helper.TmcDigestHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.common.enums.BillStatusEnum;

/**
 * @程序说明: ifm_accountbalance相关服务类
 */
public class InnerAccountBalanceHelper {

    /**
     * 获取指定收款方账号的最新的账户余额
     * @param acctBankId   银行账户Id
     * @Param currencyId   币种Id
     * @return BigDecimal  余额值
     */
    public static BigDecimal getCurrentBalance(Long acctBankId, Long currencyId){
        QFilter[] filters = {
                new QFilter("accountbank", "=", acctBankId),
                new QFilter("currency", "=", currencyId),
        };
        BigDecimal res = BigDecimal.ZERO;
        // Sorted by bizdate descending and limited to one row, so the latest day wins. Zero is
        // returned when the account has no balance row in that currency.
        DynamicObjectCollection balanceCol = QueryServiceHelper.query("getCurrentBalance", "ifm_accountbalance", "amount,bizdate,modifytime", filters, "bizdate desc", 1);
        if(!balanceCol.isEmpty()){
            res = balanceCol.get(0).getBigDecimal("amount");
        }
        return res;
    }

    /**
     * 获取指定收款方账号截至指定日的最新的账户余额
     * @param acctBankId   银行账户Id
     * @Param currencyId   币种Id
     * @return BigDecimal  余额值
     */
    public static BigDecimal getBalance(Long acctBankId, Long currencyId, Date date){
        BigDecimal res = BigDecimal.ZERO;
        // The cutoff is the day after date, formatted by DateUtils.getDataFormat. The strict
        // less-than keeps rows dated on the given day and excludes the following day.
        Date nextDay = DateUtils.getDataFormat(DateUtils.getNextDay(date, 1),true);
        QFilter[] filters = {
                new QFilter("accountbank", "=", acctBankId),
                new QFilter("currency", "=", currencyId),
                new QFilter("bizdate", "<", nextDay),
        };
        DynamicObjectCollection balanceCol = QueryServiceHelper.query("getBalance", "ifm_accountbalance", "amount,bizdate,modifytime", filters, "bizdate desc", 1);
        if(!balanceCol.isEmpty()){
            res = balanceCol.get(0).getBigDecimal("amount");
        }
        return res;
    }

    /**
     * 生成日余额关键列
     * @param companyId 公司
     * @param innerAcctId 账户
     * @param currencyId 币种
     * @param bizDate 业务日期
     */
    public static String genKeyCol(Long companyId, Long innerAcctId, Long currencyId, Date bizDate){
        // Fields are appended in a fixed order, each followed by a comma, and the SHA-256 digest
        // is Base64 encoded. For inner account 5, company 7 and currency 1 the digested text is
        // "accountbank:5,bizdate:<timestamp>,company:7,currency:1,". Changing the order,
        // separators or the Timestamp text form would produce different keys for the same day.
        StringBuilder builder = new StringBuilder();
        Timestamp biztimestamp = new Timestamp(bizDate.getTime());
        builder.append("accountbank:").append(innerAcctId).append(",");
        builder.append("bizdate:").append(biztimestamp).append(",");
        builder.append("company:").append(companyId).append(",");
        builder.append("currency:").append(currencyId).append(",");
        return TmcDigestHelper.getSHA256Base64Str(builder.toString());
    }

    /**
     * 根据截止日期，查找当前账户的日余额，如果没有则取最近的日余额
     */
    public static BigDecimal getInnerAcctCurBalance(Long innerAcctId, Date bizDate) {
        // Unlike getBalance there is no currency filter, and bizDate is compared inclusively
        // without truncation. The single newest row at or before it supplies the amount.
        Long accountBankId = getAccountBankIdByInnerAcctId(innerAcctId);
        if (accountBankId == null) {
            // 如果内部账户不存在，直接返回0
            return BigDecimal.ZERO;
        }
        QFilter filter = new QFilter("accountbank.id", "=", accountBankId);
        filter.and("bizdate", "<=", bizDate);
        DynamicObjectCollection balances = QueryServiceHelper.query("ifm_accountbalance", "amount", filter.toArray(), "bizdate desc", 1);
        return EmptyUtil.isEmpty(balances) ? BigDecimal.ZERO : balances.get(0).getBigDecimal("amount");
    }

    public static Long getAccountBankIdByInnerAcctId(Long innerAcctId) {
        // Both a missing inner account and a missing bank account with the matching number yield
        // null. Callers must check for null before building filters.
        DynamicObject innerAccount = BusinessDataServiceHelper.loadSingleFromCache(innerAcctId, "ifm_inneracct", "number");
        if (innerAccount == null) {
            // 内部账户不存在时返回null，由调用方处理
            return null;
        }
        QFilter qFilter = new QFilter("bankaccountnumber", "=", innerAccount.getString("number"));
        DynamicObject accountBank = BusinessDataServiceHelper.loadSingleFromCache("bd_accountbanks", "id", qFilter.toArray());
        if (accountBank == null) {
            return null;
        }
        return accountBank.getLong("id");
    }

    /**
     * 根据账户查找内部账户：使用了getAccountBankIdByInnerAcctId的反方向。
     */
    public static Long getInnerAcctIdByAcctId(Long acctId) {
        // Like the forward lookup, matches bd_accountbanks.bankaccountnumber against ifm_inneracct.number.
        DynamicObject account = BusinessDataServiceHelper.loadSingleFromCache(acctId, "bd_accountbanks", "bankaccountnumber");
        if (account == null) {
            // 账户不存在时返回null，由调用方处理
            return null;
        }
        QFilter qFilter = new QFilter("number", "=", account.getString("bankaccountnumber"));
        DynamicObject innerAcct = BusinessDataServiceHelper.loadSingleFromCache("ifm_inneracct", "id", qFilter.toArray());
        if (innerAcct == null) {
            return null;
        }
        return innerAcct.getLong("id");
    }

    /**
     * 更新给定账号从指定日期开始的日余额的可用余额和冻结余额（冻结金额取截至指定日期的冻结总额）。
     * @param bizDate 起始日期
     */
    public static void updateValidBalanceByInnerAcctId(Long innerAcctId, Date bizDate) {
        Long accountBankId = getAccountBankIdByInnerAcctId(innerAcctId);
        if (accountBankId == null) {
            return;
        }
        QFilter filter = new QFilter("accountbank.id", "=", accountBankId);
        filter.and("bizdate", ">=", DateUtils.truncateDate(bizDate));
        // All rows from the truncated start day onward are loaded, ordered by business date.
        DynamicObjectCollection balances = QueryServiceHelper.query("ifm_accountbalance", "id,bizdate,amount,lstbalance,valibalance,freezebalance", filter.toArray(), "bizdate");
        if (EmptyUtil.isEmpty(balances)) {
            return;
        }
        List<Object[]> params = new ArrayList<>(16);
        // One frozen total, taken as of bizDate, is applied to every later row. Freezes dated
        // after bizDate do not change later days here, unlike in
        // updateValidBalanceByInnerAcctIdAndMinBizDate.
        BigDecimal frozenAmount = InnerAcctFrozenHelper.getTotalFrozenAmountByInnerAcctId(innerAcctId, bizDate);
        for (DynamicObject balance : balances) {
            BigDecimal amount = balance.getBigDecimal("amount");
            BigDecimal valiBalance = getValiBalance(amount, frozenAmount);
            params.add(new Object[]{valiBalance, frozenAmount, balance.getLong("id")});
        }
        // Parameters follow the SQL placeholder order: available balance, frozen balance, row id.
        DB.executeBatch(DBRouteConst.TMC, UPDATE_VALIBALANCE_SQL, params);
    }

    /**
     * 按各日余额当日适用的冻结金额，更新给定账号从指定日期开始的可用余额和冻结余额
     */
    public static void updateValidBalanceByInnerAcctIdAndMinBizDate(Long innerAcctId, Date bizDate) {
        Long accountBankId = getAccountBankIdByInnerAcctId(innerAcctId);
        if (accountBankId == null) {
            return;
        }
        QFilter filter = new QFilter("accountbank.id", "=", accountBankId);
        filter.and("bizdate", ">=", DateUtils.truncateDate(bizDate));
        DynamicObjectCollection balances = QueryServiceHelper.query("ifm_accountbalance", "id,bizdate,amount,lstbalance,valibalance,freezebalance", filter.toArray(), "bizdate");
        if (EmptyUtil.isEmpty(balances)) {
            return;
        }
        // 找到不晚于当前日期的最近一天有冻结的日期
        QFilter frozenFilter = new QFilter("account", "=", innerAcctId).and("billstatus", "=", BillStatusEnum.AUDIT.getValue())
                .and("applydate", "<=", bizDate);
        DynamicObjectCollection nearestFrozens = QueryServiceHelper.query("ifm_accountfrozen", "applydate", frozenFilter.toArray(), "applydate desc", 1);
        Date startDate = EmptyUtil.isEmpty(nearestFrozens) ? bizDate : nearestFrozens.get(0).getDate("applydate");
        TreeMap<Date, BigDecimal> frozenAmountMap = InnerAcctFrozenHelper.getTotalFrozenAmountByInnerAcctIdAndStartDate(innerAcctId, startDate);
        List<Object[]> params = new ArrayList<>(16);
        for (DynamicObject balance : balances) {
            Date balanceBizDate = balance.getDate("bizdate");
            BigDecimal frozenAmount = BigDecimal.ZERO;
            if (!frozenAmountMap.isEmpty()) {
                // floorEntry picks the latest freeze date not after the balance day. With totals
                // {day1: 100, day5: 250}, day3 uses 100, day6 uses 250, and a day before day1 uses
                // zero.
                Map.Entry<Date, BigDecimal> entry = frozenAmountMap.floorEntry(balanceBizDate);
                if (entry != null) {
                    frozenAmount = entry.getValue();
                }
            }
            BigDecimal amount = balance.getBigDecimal("amount");
            BigDecimal valiBalance = getValiBalance(amount, frozenAmount);
            params.add(new Object[]{valiBalance, frozenAmount, balance.getLong("id")});
        }
        DB.executeBatch(DBRouteConst.TMC, UPDATE_VALIBALANCE_SQL, params);
    }

    /**
     * 余额 - 冻结 = 可用余额（不小于0）
     */
    private static BigDecimal getValiBalance(BigDecimal amount, BigDecimal frozenAmount) {
        BigDecimal valiBalance = amount.subtract(frozenAmount);
        // A negative or zero difference becomes zero. Amount 80 with 100 frozen gives 0, and
        // amount 300 with 100 frozen gives 200.
        valiBalance = valiBalance.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : valiBalance;
        return valiBalance;
    }

    /**
     * Updates the underlying balance table directly by primary key, outside the ORM.
     */
    private static final String UPDATE_VALIBALANCE_SQL = "UPDATE T_Bei_BankBalance SET "
            + "FValiBalance = ?, FFreezeBalance = ? WHERE FId = ?";

    /**
     * 根据账户计算可用余额
     * @param acctBankId 账户ID
     * @param bizDate 业务日期
     * @param amount 余额
     */
    public static BigDecimal getValidBalanceByAcctBankId(Long acctBankId, Date bizDate, BigDecimal amount) {
        // Uses one frozen total for the given date rather than a per-day map.
        BigDecimal frozenAmount = InnerAcctFrozenHelper.getTotalFrozenAmountByAcctBankId(acctBankId, bizDate);
        return getValiBalance(amount, frozenAmount);
    }

    /**
     * 把给定的余额集合根据给定的 账号ID 冻结状态写入可用余额。
     *
     * @param balances 会按业务日期排序
     */
    public static void batchUpdateValBalance(Long accountBankId, List<DynamicObject> balances) {
        if (EmptyUtil.isEmpty(balances)) {
            return;
        }
        // 获取最后的日期，查找这天前面最近的一次冻结日期
        balances.sort(Comparator.comparing(b -> b.getDate("bizdate")));
        DynamicObject lastBalance = balances.get(balances.size() - 1);
        TreeMap<Date, BigDecimal> frozenAmountMap = InnerAcctFrozenHelper.getFrozenAmountMapByAcctBankId(accountBankId, lastBalance.getDate("bizdate"));
        // With no freeze data the rows keep whatever valibalance they already hold.
        if (frozenAmountMap.isEmpty()) { // 没有找到冻结信息，都是0，不用处理
            return;
        }
        for (DynamicObject balance : balances) {
            Date bizDate = balance.getDate("bizdate");
            Map.Entry<Date, BigDecimal> entry = frozenAmountMap.floorEntry(bizDate);
            // Days earlier than the first freeze date are left unchanged. Values are only set on
            // the objects, and saving them is the caller's job.
            if (entry != null) {
                BigDecimal frozenAmount = entry.getValue();
                BigDecimal valiBalance = getValiBalance(balance.getBigDecimal("amount"), frozenAmount);
                balance.set("valibalance", valiBalance);
            }
        }
    }
}
