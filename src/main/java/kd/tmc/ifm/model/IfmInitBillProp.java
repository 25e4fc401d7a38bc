/*
 * Holds the string keys for the fields of the internal loan initialization bill, so code reads and
 * writes fields with DynamicObject get and set instead of literals. The keys fall into header
 * fields, the loanentry entry, the gmsubentry guarantee rows and one operation key. Lookups use
 * each constant's value, not its name, so the value has to match the field key exactly.
 */
package kd.tmc.ifm.model;

/**
 * 内部贷款初始化信息受理单据属性
 */
public class IfmInitBillProp extends IfmBillBaseProp {

    public static final String HEAD_CURRENCY = "currency";// 币别
    public static final String HEAD_SETTLECENTER = "settlecenter";// 资金中心
    public static final String HEAD_ACCOUNTBANK = "accountbank";// 企业银行账号
    /**
     * The constant name and its key differ; lookups use "finproduct".
     */
    public static final String HEAD_FINANCINGTYPE = "finproduct";// 融资产品
    public static final String HEAD_BASIS = "basis";// 计息基准
    public static final String HEAD_INTCALMETHOD = "intcalmethod";// 计息方式
    public static final String HEAD_REFERENCERATE = "referencerate";// 参考利率
    public static final String HEAD_INTERESTTYPE = "interesttype";// 计息方式
    public static final String HEAD_RATESIGN = "ratesign";// 符号
    public static final String HEAD_RATEFLOATPOINT = "ratefloatpoint";// 利率点/%
    public static final String HEAD_RATEADJUSTSTYLE = "rateadjuststyle";// 执行利率调整方式
    public static final String HEAD_RATEADJUSTDATE = "rateadjustdate";// 本期执行利率调整日期
    public static final String HEAD_RATEADJUSTCYCLETYPE = "rateadjustcycletype";// 利率调整频率类型
    public static final String HEAD_RATEADJUSTCYCLE = "rateadjustcycle";// 利率调整间隔
    public static final String HEAD_INTERESTRATE = "interestrate";// 本期执行利率/%
    public static final String HEAD_FLOORRATE = "floorrate";// 利率下限

    /**
     * A key for an entry holding credit bank account rows, separate from the loanentry entry
     * further down.
     */
    public static final String ENTRY_LOADACCTBANK = "loadacctbank";// 内部贷款信贷银行账户分录

    public static final String HEAD_CREDITOR = "creditor";// 债权人
    public static final String HEAD_TEXTCREDITOR = "textcreditor";// 文本债权人
    public static final String HEAD_ENDDATE = "enddate";// 结束时间
    public static final String HEAD_STARTDATE = "startdate";// 起始期
    public static final String HEAD_TERM = "term";// 贷款期限  {单位：天；格式：XX天}

    /**
     * Names the loan entry collection. The ENTRY_ keys that follow are labelled as fields of each
     * loan row.
     */
    public static final String LOANENTRY = "loanentry";

    public static final String ENTRY_STARTINSTDATE = "startinstdate";// 首期还息日
    public static final String ENTRY_LOANTERM = "loanterm";// 当期贷款期限
    public static final String ENTRY_EXPIREDATE = "expiredate";// 到期日期
    public static final String ENTRY_LFLOORRATE = "lfloorrate";// 利率下限/%

    /**
     * gmsubentry names the guarantee rows, and the gcontract and related keys below are the
     * columns of those rows.
     */
    public static final String SUBENTRY_GMSUBENTRY = "gmsubentry";// 担保信息分录
    public static final String SUBENTRY_GCONTRACT = "gcontract";// 担保合同
    public static final String SUBENTRY_GCONTRACTCURRENCY = "gcontractcurrency";// 担保合同币别
    public static final String SUBENTRY_GCONTRACTAMOUNT = "gcontractamount";// 担保合同金额(担保合同币别)
    public static final String SUBENTRY_GEXCHRATE = "gexchrate";// 汇率(担保合同币别-借款/融资币别)
    public static final String SUBENTRY_GCREDITGUARANTEE = "gcreditguarantee";// 可用担保余额(借款/融资币别)

    // 操作
    public static final String OP_SAVE = "save";// 保存
}
