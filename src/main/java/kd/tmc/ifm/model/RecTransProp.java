/*
 * Defines the field keys of the receipt transaction bill on top of those inherited from
 * IfmBillBaseProp. They cover payer details, the receiving organisation and account, source bill
 * links, transaction type and reconciliation flags. Callers pass these values to DynamicObject get
 * and set, so each value must match the field key exactly.
 */
package kd.tmc.ifm.model;

/**
 * 收款交易单据属性定义
 */
public class RecTransProp extends IfmBillBaseProp {

    public static final String HEAD_BIZDATE = "bizdate";// 业务日期
    public static final String HEAD_BOOK_DATE = "bookdate";// 记账日期
    public static final String HEAD_PAYERTYPE = "payertype";// 付款方类型
    public static final String HEAD_DESCRIPTION = "description";// 摘要
    public static final String HEAD_CURRENCY = "currency";// 币种
    public static final String HEAD_SETTLETYPE = "settletype";// 结算方式
    public static final String HEAD_SETTLETNUMBER = "settletnumber";// 结算号
    public static final String HEAD_ACTRECAMT = "actrecamt";// 实收金额
    public static final String HEAD_PAYERNAME = "payername";// 收款方名
    public static final String HEAD_PAYERBANK = "payerbank";// 收款方银行
    public static final String HEAD_PAYERACCTBANKNUM = "payeracctbanknum";// 收款方银行账号
    public static final String HEAD_PAYERBANKNAME = "payerbankname";//收款方行名
    public static final String HEAD_PAYEEORG = "payeeorg";// 收款资金组织
    public static final String HEAD_OPENORG = "openorg";// 账户开户组织
    public static final String HEAD_PAYEEACCOUNTBANK = "payeeaccountbank";// 收款账号
    public static final String HEAD_PAYEEBANK = "payeebank";// 收款方开户行
    public static final String HEAD_PAYER = "payer";// 付款单位（多人核心）
    public static final String HEAD_PAYERFORMID = "payerformid";// 付款单位类型（多人核心）
    public static final String HEAD_PAYERACCFORMID = "payeraccformid";//收款方账号类型（多人核心）
    public static final String HEAD_PAYERACCTBANK = "payeracctbank";// 收款户名
    public static final String HEAD_PAYEEDATE = "payeedate";// 收款日期
    /**
     * sourcebillid, sourcebilltype and sourcebillnumber link this bill to its source.
     * createTransDetail reads "sourcebilltype" from the bill it receives to decide
     * isbankwithholding.
     */
    public static final String HEAD_SOURCEBILLID = "sourcebillid";//  源单id
    public static final String HEAD_SOURCEBILLTYPE = "sourcebilltype";//  源单
    public static final String HEAD_SOURCEBILLNUMBER = "sourcebillnumber";//  源单号
    public static final String HEAD_ITEMPAYER = "itempayer";//  收款单位
    public static final String HEAD_PAYERNUMBER = "payernumber";//  收款单位编码
    public static final String HEAD_ITEMPAYERTYPE = "itempayertype";// 收款单位类型
    public static final String HEAD_PACCOUNTBANK = "paccountbank";// 付款银行账号
    /**
     * createTransDetail reads "transtype" and joins it to the "rec" prefix for any bill other than
     * ifm_transhandlebill to derive biztype.
     */
    public static final String HEAD_TRANSTYPE = "transtype";// 交易类型
    public static final String HEAD_BANKCHECKFLAG = "bankcheckflag";//对账标识(账户+对方账户+记账日期+金额+方向)
    /**
     * A separate key from bankcheckflag, so the bank-enterprise link flag and the module's own
     * flag can hold different values.
     */
    public static final String HEAD_BEIBANKCHECKFLAG = "beibankcheckflag";//银企联对账标识
    public static final String HEAD_PAIDSTATUS = "paidstatus";//核销标记


}
