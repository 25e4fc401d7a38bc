/*
 * Holds the field keys of the internal account freeze instruction. These cover header data, the
 * link from an unfreeze-amount instruction back to its freeze instruction, and the thawentry rows
 * that list linked unfreeze instructions. The keys are strings read and written through the
 * inherited bill data property model.
 */
package kd.tmc.ifm.model;

import kd.tmc.fbp.common.property.TmcBillDataProp;

/**
 * 内部账户冻结指令
 */
public class InnerAccountFrozenProp extends TmcBillDataProp {
    public static final String HEAD_BILLNO = "billno";
    public static final String HEAD_BILLSTATUS = "billstatus";
    public static final String HEAD_SETTLE_CENTER = "settlecenter";
    public static final String HEAD_ACCOUNT = "account";
    /**
     * 第二象限会将 account 转义，若需要取到内部账户ID，需单独处理
     */
    public static final String HEAD_ACCOUNT_ID = "account.id";
    public static final String HEAD_APPLYDATE = "applydate";
    public static final String HEAD_FROZENTYPE = "frozentype";
    public static final String HEAD_FROZENAMOUNT = "frozenamount";
    public static final String HEAD_LATESTACCOUNTBLANCE = "latestaccountblance";
    public static final String HEAD_TOTALFROZENAMOUNT = "totalfrozenamount";
    public static final String HEAD_FROZENENDDATE = "frozenenddate";
    public static final String HEAD_FROZENREASON = "frozenreason";
    public static final String HEAD_FROZENSTATUS = "frozenstatus";
    public static final String HEAD_SCORG = "scorg";
    public static final String HEAD_AUTOTHAWBILLID = "autothawbillid";
    /**
     * 针对解冻金额指令，对应冻结指令id
     */
    public static final String HEAD_AMOUNT_FROZEN_BILL = "amtfrozenbill";
    /**
     * A dotted key that reads only the id of the referenced freeze instruction, used the same way
     * as account.id when the id alone is needed.
     */
    public static final String HEAD_AMOUNT_FROZEN_BILL_ID = "amtfrozenbill.id";
    public static final String HEAD_UNTHAW_AMOUNT = "unthawamt";
    /**
     * 关联解冻指令分录
     */
    public static final String HEAD_THAW_ENTRY = "thawentry";
    /**
     * The thaw_-prefixed keys are the columns of thawentry, one row per linked unfreeze
     * instruction, holding its id, number, type, date, amount and reason.
     */
    public static final String THAW_ENTRY_BILL_ID = "thaw_billid";
    public static final String THAW_ENTRY_BILL_NO = "thaw_billno";
    public static final String THAW_ENTRY_FROZEN_TYPE = "thaw_frozentype";
    public static final String THAW_ENTRY_APPLY_DATE = "thaw_applydate";
    public static final String THAW_ENTRY_AMOUNT = "thaw_amt";
    public static final String THAW_ENTRY_FROZEN_REASON = "thaw_frozenreason";

}
