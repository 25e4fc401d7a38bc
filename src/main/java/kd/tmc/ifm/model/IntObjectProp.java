/*
 * Collects the string keys for the internal account interest-object model, so callers look up
 * fields by these values instead of scattering literals. The keys cover the interest object
 * header, the entry balance summary, the deposit and overdraft rate entries, operation keys,
 * accounting-dimension fields and a few control keys such as the toolbar and the formula panel.
 * All keys are matched by exact string, so a constant's value matters and its name does not.
 */
package kd.tmc.ifm.model;

import kd.tmc.fbp.common.property.TmcBillDataProp;

/**
 * Model属性 - 内部账户计息对象
 */
public class IntObjectProp extends TmcBillDataProp {

    public static final String HEAD_INTOBJECT = "intobject";// 结息对象ID
    public static final String HEAD_INTOBJECTS = "intobjects";// 结息对象ID集合
    public static final String ACCOUNT = "account";// 内部账户
    public static final String INNERNAME = "innername";// 内部账户名称
    public static final String CURRENCY = "currency";// 结息币别
    public static final String STARTINTDATE = "startintdate";// 本期结息起始日期
    public static final String LASTINTDATE = "lastintdate";// 上次结息日期
    public static final String LASTPREINTDATE = "lastpreintdate";// 上期结息日期
    public static final String INITACCUM = "initaccum";// 期初利息累计
    public static final String INTERESTTYPE = "interesttype";// 内部账户利率方向
    public static final String DATASOURCE = "datasource";// 数据来源
    public static final String INTINNERACCT = "intinneracct";// 计息内部银行账户
    public static final String HEAD_BIZTYPE = "biztype";// 业务类型
    public static final String INTERESTWAY = "interestway";// 计息方式，存入、借出
    public static final String REFERRATE = "referrate";// 参考利率
    public static final String RATE = "rate";// 执行利率
    public static final String ISCALOVERINT = "iscaloverint";// 计算透支利息
    public static final String OVERSIGN = "oversign";// 利率符号
    public static final String OVERPOINTS = "overpoints";// 利率点/%
    public static final String ENTRYENTITY = "entryentity";// 分录

    // 结息对象分录余额汇总
    public static final String ENABLEDATE = "enabledate";
    /**
     * org and settlecenter go with enabledate in the balance summary over interest-object entries.
     */
    public static final String ORG = "org";
    public static final String SETTLECENTER = "settlecenter";

    /**
     * These two values are operation keys rather than field keys.
     */
    public static final String OP_TRACKINNER = "trackinner";// 内部账跟踪
    public static final String OP_BATCHNEW = "batchnew";// 批量新增内部账

    public static final String NUMBER = "number";// 编码
    public static final String NAME = "name";// 名称
    public static final String STATUS = "status";// 状态
    public static final String ENABLE = "enable";// 启用

    public static final String HEAD_RELATEITEM = "relateitem";// 关联核算项目
    public static final String HEAD_COMMENT = "comment";// 备注
    public static final String HEAD_ACCOUNTORG = "accountorg";// 会计主体

    public static final String ENTRY = "entry";// 分录
    public static final String ENTRY_ASSTACTITEM = "asstactitem";// 核算项目
    public static final String ENTRY_DETAIL = "detail";// 明细
    public static final String ENTRY_SELECT = "select";// 选择
    public static final String ENTRY_DETAILID = "detailid";// 明细标识

    /**
     * A control key for the toolbar, not a data field.
     */
    public static final String BAR_TOOLBARAP = "toolbarap";// 工具条

    // 内部账户计息参数设置 - 存款利率参数
    public static final String DEPOSITINT_ENTRY = "depositint_entry";// 存款利率设置
    // 内部账户计息参数设置 - 透支利息参数
    public static final String OVERINT_ENTRY = "overint_entry";// 透支利率设置

    /**
     * These keys are the columns of the rate entries above. Amount bounds and day bounds together
     * define one rate band, and the OVER-prefixed keys are labelled for the overdraft side.
     */
    public static final String ENTRY_DEPOSITAMTBEGIN = "depositamtbegin";// 起始金额
    public static final String ENTRY_DEPOSITBEGIN = "depositbegin";// 含（X天）（大于）
    public static final String ENTRY_DEPOSITAMTEND = "depositamtend";// 结束金额
    public static final String ENTRY_DEPOSITEND = "depositend";// 含（Y天）（小于）
    public static final String ENTRY_INTFLOATPOINT = "intfloatpoint";// 利率点/%
    public static final String ENTRY_OVERINTFLOATPOINT = "overintfloatpoint";// 透支利率点/%
    public static final String ENTRY_INTFLOATWAY = "intfloatway";// 利率调整方式
    public static final String ENTRY_OVERFLOATWAY = "overfloatway";// 透支利率调整方式

    /**
     * Marked deprecated. intstartval below carries the same label without the deprecation mark.
     */
    @Deprecated
    public static final String INTTHRESHOLD = "intthreshold";// 利息启算金额（废弃）
    public static final String INTSTARTVAL = "intstartval";// 利息启算金额
    public static final String INTFREEAMT = "intfreeamt";// 免息金额
    public static final String INTSETTLESCHEME = "intsettlescheme";// 结息方案
    public static final String INTERESTRATEDAYS = "interestratedays";// 结息固定天数
    /**
     * fbasedataid, glaccount and valuesource are labelled as accounting-dimension, account and
     * value-source keys for the accounting item settings.
     */
    public static final String FBASEDATAID = "fbasedataid";// 核算维度ID
    public static final String ENTRY_GLACCOUNT = "glaccount";// 会计科目
    public static final String ENTRY_VALUESOURCE = "valuesource";// 取值来源

    /**
     * The formula panel key is a control key. startBalance and startDate are matched exactly, so
     * they must keep their capital letters.
     */
    public static final String CONENT_PANEL = "conentpanel";// 公式
    public static final String START_BALANCE = "startBalance";// 期初余额累计
    public static final String START_DATE = "startDate";// 期初结息日期
}
