// Example: the host puts an inner account, its bank account, daily balances and a freeze bill into the stand-in
// store, then a plug-in's calls read the balances and the frozen amount from them.
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.ifm.helper.InnerAccountBalanceHelper;
import kd.tmc.ifm.helper.InnerAcctFrozenHelper;

public class IfmExample {

    public static void main(String[] args) {
        // the host's part: the records
        DynamicObject currency = save(record("bd_currency", "number", "CNY"));
        DynamicObject innerAcct = save(record("ifm_inneracct", "number", "IA-001"));
        // The account bank points to the inner account through inneracct. The daily balances hang
        // off the account bank, so it is saved before them.
        DynamicObject accountBank = record("bd_accountbanks", "number", "IA-001");
        accountBank.set("bankaccountnumber", "IA-001");
        accountBank.set("inneracct", innerAcct);
        save(accountBank);
        // Three balances in one currency, one for each day (1000.00, 1500.00, 1200.00), so the
        // latest query and the day-2 query read different rows.
        save(balance(accountBank, currency, day(1), "1000.00"));
        save(balance(accountBank, currency, day(2), "1500.00"));
        save(balance(accountBank, currency, day(3), "1200.00"));
        // A 300.00 amount freeze on the inner account, applied and audited on day 2, so the day-1
        // and day-3 frozen queries fall on either side of it.
        DynamicObject freeze = record("ifm_accountfrozen", "billno", "FZ-001");
        freeze.set("account", innerAcct);
        freeze.set("frozentype", "amount_frozen");
        freeze.set("frozenamount", new BigDecimal("300.00"));
        freeze.set("totalfrozenamount", new BigDecimal("300.00"));
        freeze.set("applydate", day(2));
        freeze.set("auditdate", day(2));
        freeze.set("billstatus", "C");
        save(freeze);

        // a plug-in's part: the helpers
        long acctBankId = accountBank.getLong("id");
        long innerAcctId = innerAcct.getLong("id");
        System.out.println("latest balance:          "
                + InnerAccountBalanceHelper.getCurrentBalance(acctBankId, currency.getLong("id")));
        System.out.println("balance as of day 2:     "
                + InnerAccountBalanceHelper.getBalance(acctBankId, currency.getLong("id"), day(2)));
        System.out.println("frozen as of day 1:      "
                + InnerAcctFrozenHelper.getTotalFrozenAmountByInnerAcctId(innerAcctId, day(1)));
        System.out.println("frozen as of day 3:      "
                + InnerAcctFrozenHelper.getTotalFrozenAmountByInnerAcctId(innerAcctId, day(3)));
        // The last argument repeats the day-3 balance figure.
        System.out.println("available on day 3:      "
                + InnerAccountBalanceHelper.getValidBalanceByAcctBankId(acctBankId, day(3), new BigDecimal("1200.00")));
        // Runs the available-balance update from day 1 on, then reloads the stored daily rows to
        // print them.
        InnerAccountBalanceHelper.updateValidBalanceByInnerAcctIdAndMinBizDate(innerAcctId, day(1));
        for (DynamicObject daily : BusinessDataServiceHelper.load("ifm_accountbalance", "bizdate,valibalance", null)) {
            // The date is converted through the system time zone, the same zone day() used, so the
            // stored calendar day is printed.
            System.out.println("daily balance " + daily.getDate("bizdate").toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
                    + ": amount " + daily.getBigDecimal("amount") + ", available " + daily.getBigDecimal("valibalance")
                    + ", frozen " + daily.getBigDecimal("freezebalance"));
        }
    }

    /**
     * A new record with only one field set. Callers set the rest before saving.
     */
    private static DynamicObject record(String entity, String field, Object value) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entity);
        record.set(field, value);
        return record;
    }

    /**
     * The amount is parsed from text, so it keeps the written scale: "1000.00" has scale 2.
     */
    private static DynamicObject balance(DynamicObject accountBank, DynamicObject currency, Date bizDate, String amount) {
        DynamicObject balance = record("ifm_accountbalance", "accountbank", accountBank);
        balance.set("currency", currency);
        balance.set("bizdate", bizDate);
        balance.set("amount", new BigDecimal(amount));
        return balance;
    }

    /**
     * Saves one record and returns the same object, so building and saving fit in one expression.
     */
    private static DynamicObject save(DynamicObject record) {
        SaveServiceHelper.save(new DynamicObject[]{record});
        return record;
    }

    /**
     * Midnight in the system time zone on day n of a fixed month. An n outside that month makes
     * LocalDate.of throw.
     */
    private static Date day(int day) {
        return Date.from(LocalDate.of(2026, 12, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
