/*
 * Holds the field keys of the repayment bill: the loans entry, whose e_-prefixed keys are columns
 * of each loan row, and the intdetail interest entry.
 */
package kd.tmc.ifm.model;

/**
 * 还款处理单单据属性
 */
public class IfmRepaymentBillProp extends IfmBillBaseProp {

    // 单据体-借款信息
    public static final String LOANS = "loans";
    public static final String ENTRY_LOANBILL = "e_loanbill";// 借款单
    public static final String E_DRAWAMOUNT = "e_drawamount";// 提款金额
    public static final String E_NOTREPAYAMOUNT = "e_notrepayamount";// 未还款金额
    public static final String E_REPAYAMOUNT = "e_repayamount";// 还款金额
    public static final String E_ISPAYINST = "e_ispayinst";// 是否支付利息
    public static final String E_COMBINEINST = "e_combineinst";// 合并支付利息
    public static final String E_CALINTAMT = "e_calintamt";// 计息金额
    public static final String E_ACTINTAMT = "e_actintamt";// 实收/付息金额
    // 单据体-利息信息
    public static final String INTDETAIL = "intdetail";

}
