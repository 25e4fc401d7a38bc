/*
 * Turns a persisted interest-object record (a DynamicObject) into an IntObjectInfo value used for
 * interest calculation. The static initInitObjectInfo overloads pick the date from which rates
 * apply, build a list of annual RateInfo entries sorted by effective date, and set the day-count
 * basis. For fixed-rate objects the rate comes from the record itself; otherwise it comes from the
 * linked benchmark rate. Both paths then call setInfoRate, which copies dates, balances, the
 * penalty-interest flag and float points, and for progressive interest the tiered float-rate list.
 * The instance itself is a plain holder with chainable setters.
 */
package kd.tmc.ifm.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.util.CollectionUtils;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.BasisEnum;
import kd.tmc.fbp.common.enums.InterTypeEnum;
import kd.tmc.fbp.common.enums.RateTypeEnum;
import kd.tmc.fbp.common.helper.MarketDataServiceHelper;
import kd.tmc.fbp.common.model.interest.RateInfo;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.ifm.enums.IntObjInterestTypeEnum;
import kd.tmc.ifm.enums.InterestWayEnum;
import kd.tmc.ifm.enums.RateSignEnum;
import kd.tmc.ifm.helper.InterestCalcHelper;

/**
 * 计息对象
 */


public class IntObjectInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Initial capacity for the HashSet of benchmark history rates and the tiered float-rate list.
     */
    private static final int INITIAL_CAPACITY = 16;

    private static final String RATEDAY = "365";

    //利率可以有两个来源：计息对象自身利率、基准利率
    /**
     * 利率浮动点
     */
    private BigDecimal overPoints;
    /**
     * 计息开始日 intobject.startintdate
     */
    private Date startIntDate;
    /**
     * 上次计息日 intobject.lastintdate
     */
    private Date lastIntDate;
    /**
     * 上次预提日 intobject.lastpreintdate
     */
    private Date lastPreIntDate;
    /**
     * 免息额度 intobject.intfreeamt
     */
    private BigDecimal freeBalance;
    /**
     * 起息额度 intobject.intstartval
     */
    private BigDecimal intThresholdBalance;
    /**
     * 初始化计息余额
     */
    private BigDecimal initIntBalance;
    /**
     * 计息天数计算基准
     */
    private BasisEnum basis;
    /**
     * 利率列表
     */
    private List<RateInfo> rateList;
    /**
     * 是否计算罚息 intobject.iscaloverint
     */
    private boolean isCalOverInt;
    /**
     * 计息对象利息类型
     */
    private IntObjInterestTypeEnum interestType;
    /**
     * 按本金区间设置的浮动利率
     */
    private List<PrincipleFloatRateInfo> principleFloatRateList;

    /**
     * 初始化计息对象
     * @param intObject 计息对象
     * @return 初始化后的计息对象
     */
    public static IntObjectInfo initInitObjectInfo(DynamicObject intObject){
        // Delegates with isPre false, so the rate start date is based on lastintdate (falling back
        // to startintdate), not the accrual date.
        return initInitObjectInfo(intObject, false);
    }

    /**
     * 初始化计息对象
     * @param intObject 计息对象
     * @param isPre 是否为预提
     * @return 初始化后的计息对象
     */
    public static IntObjectInfo initInitObjectInfo(DynamicObject intObject, boolean isPre){
        // Sets the rate start date with a chain of fallbacks. In accrual mode: lastpreintdate,
        // then lastintdate, then startintdate. Otherwise: lastintdate, then startintdate. For
        // example, if lastpreintdate is empty and lastintdate is null, a fixed rate starts on
        // startintdate. This date is used only by the fixed-rate branch; the floating branch loads
        // every history entry of the benchmark regardless of date.
        IntObjectInfo initObjInfo = new IntObjectInfo();
        // 利率列表
        List<RateInfo> allRateList = new ArrayList<>(10);
        // 计息方式
        String interestWay = intObject.getString("interestway");
        Date startIntDate = intObject.getDate("startintdate");
        Date lastIntDate = intObject.getDate("lastintdate");
        Date beginRateDate = null;
        //生成预提才传入
        if (isPre){
            //获取预提期初 如果预提期初为空设置为计息期初
            Date lastPreIntDate = intObject.getDate("lastpreintdate");
            if (EmptyUtil.isEmpty(lastPreIntDate)){
                lastPreIntDate = lastIntDate;
            }
            beginRateDate = lastPreIntDate==null?startIntDate:lastPreIntDate;
        }else {
            beginRateDate = lastIntDate== null ? startIntDate : lastIntDate;
        }
        // 固定利率
        if (InterestWayEnum.isFixed(interestWay)) {
            // 利率直接取intobject.rate
            allRateList.add(createRateInfo(beginRateDate, intObject.getBigDecimal("rate")));
            // 计息天数基准
            initObjInfo.setBasis(BasisEnum.valueOf(intObject.getString("interestratedays")));
        } else {
            // Floating rates come from the benchmark's hist_entry rows, and the basis is read from
            // the benchmark rather than the interest object. The Set is copied into a mutable list
            // so it can be sorted below.
            DynamicObject product = intObject.getDynamicObject("referrate");
            allRateList = new ArrayList<>(querySubsectionRateList(product));
            // 计息天数基准，取基准利率上的设置
            initObjInfo.setBasis(BasisEnum.valueOf(product.getString("interestratedays")));
        }
        // Sorting is required because the HashSet and the market-data map give no guaranteed
        // order. Consumers of getRateList can then walk the rates in ascending effective-date
        // order.
        allRateList.sort(Comparator.comparing(RateInfo::getEffectiveDate));
        initObjInfo.setRateList(allRateList);
        // Must run after the basis and rate list are set only by convention; it fills every
        // remaining field independently of them.
        setInfoRate(intObject, initObjInfo);
        return initObjInfo;
    }


    /**
     * 初始化计息对象
     * @param intObject 计息对象
     * @param endDate 取利率截止日期
     * @param isPre 是否使用预提期初作为取利率开始日期
     * @return IntObjectInfo 初始化后的计息对象
     */
    public static IntObjectInfo initInitObjectInfo(DynamicObject intObject, Date endDate, boolean isPre){
        // Like the two-argument accrual overload, but floating rates come from the market-data
        // service limited to the window from the chosen start date to endDate, instead of the
        // benchmark's full history.
        IntObjectInfo initObjInfo = new IntObjectInfo();
        // 利率列表
        List<RateInfo> allRateList = new ArrayList<>(10);
        // 计息方式
        String interestWay = intObject.getString("interestway");
        //获取计息开始日期
        Date startIntDate = intObject.getDate("startintdate");
        //声明利率计算开始日期
        Date beginRateDate = null;
        // Same fallback chain as the other overload: in accrual mode lastpreintdate, then
        // lastintdate, then startintdate; otherwise lastintdate, then startintdate.
        if (isPre){
            //获取预提期初 如果预提期初为空设置为计息期初
            Date lastPreIntDate = intObject.getDate("lastpreintdate");
            if (EmptyUtil.isEmpty(lastPreIntDate)){
                lastPreIntDate = intObject.getDate("lastintdate");
            }
            beginRateDate = lastPreIntDate==null?startIntDate:lastPreIntDate;
        }else {
            //获取计息期初 如果未计息可以取计息开始日期
            Date lastIntDate = intObject.getDate("lastintdate");
            beginRateDate = lastIntDate== null ? startIntDate : lastIntDate;
        }
        // 固定利率
        if (InterestWayEnum.isFixed(interestWay)) {
            // 利率直接取intobject.rate
            allRateList.add(createRateInfo(beginRateDate, intObject.getBigDecimal("rate")));
            // 计息天数基准
            initObjInfo.setBasis(BasisEnum.valueOf(intObject.getString("interestratedays")));
        } else {
            //浮动利率 获取基准利率
            DynamicObject referrate = intObject.getDynamicObject("referrate");
            // 计息天数基准，取基准利率上的设置
            initObjInfo.setBasis(BasisEnum.valueOf(referrate.getString("interestratedays")));
            //调用基准利率市场化组件
            Map<Date, BigDecimal> rateDatas = MarketDataServiceHelper.referRate(referrate.getString("number"), beginRateDate, endDate);
            // Each map entry becomes one annual RateInfo whose effective date is the entry key. An
            // empty map leaves the rate list empty.
            for (Map.Entry<Date, BigDecimal> entry : rateDatas.entrySet()) {
                allRateList.add(createRateInfo(entry.getKey(), entry.getValue()));
            }
        }
        //按生效日期排序
        allRateList.sort(Comparator.comparing(RateInfo::getEffectiveDate));
        //设置利率集合
        initObjInfo.setRateList(allRateList);
        //设置其它参数
        setInfoRate(intObject, initObjInfo);

        return initObjInfo;
    }

    /**
     * 重载，默认不使用预提期初取利率
     * @param intObject 计息对象
     * @param endDate 取利率截止日期
     * @return 初始化后的计息对象
     */
    public static IntObjectInfo initInitObjectInfo(DynamicObject intObject, Date endDate){
        // Convenience form that keeps the rate start date based on lastintdate or startintdate.
        return initInitObjectInfo(intObject, endDate,false);
    }
    /**
     * 设置计息对象其它属性
     * @param intObject intobject
     * @param initObjInfo IntObjectInfo
     */
    private static void setInfoRate(DynamicObject intObject, IntObjectInfo initObjInfo) {
        // The penalty flag also controls getOverPoints, which returns zero when the flag is false.
        initObjInfo.setCalOverInt(intObject.getBoolean("iscaloverint"));
        initObjInfo.setOverPoints(getOverPoints(intObject));
        initObjInfo.setStartIntDate(intObject.getDate("startintdate"));
        initObjInfo.setLastIntDate(intObject.getDate("lastintdate"));
        //获取预提期初 不为空时按一天调整
        Date intObjectStartPreIntDate = InterestCalcHelper.getIntObjectStartPreIntDate(intObject);
        if (EmptyUtil.isNoEmpty(intObjectStartPreIntDate)){
            intObjectStartPreIntDate = DateUtils.getLastDay(intObjectStartPreIntDate, 1);
        }
        initObjInfo.setLastPreIntDate(intObjectStartPreIntDate);
        // The free amount and initial accumulated balance default to zero when missing.
        // intstartval is copied as is, so the threshold may be null.
        BigDecimal freeBalance = getBigDecimalDefaultZero(intObject, "intfreeamt");
        initObjInfo.setFreeBalance(freeBalance);
        BigDecimal initIntBalance = getBigDecimalDefaultZero(intObject, "initaccum");
        initObjInfo.setInitIntBalance(initIntBalance);
        initObjInfo.setIntThresholdBalance(intObject.getBigDecimal("intstartval") );
        IntObjInterestTypeEnum interestType =
                IntObjInterestTypeEnum.ofValue(intObject.getString("interesttype"));
        initObjInfo.setInterestType(interestType);

        // This list is null for non-progressive interest, so the field is null in that case.
        List<PrincipleFloatRateInfo> floatRateList = getPrincipleFloatRateInfoList(intObject);
        initObjInfo.setPrincipleFloatRateList(floatRateList);
    }
    /**
     * 创建RateInfo对象并设置起始日期和年利率
     */
    private static RateInfo createRateInfo(Date effectiveDate, BigDecimal rate) {
        // Every rate built here is tagged RateTypeEnum.YEAR, so both fixed and benchmark rates are
        // treated as annual.
        RateInfo rateInfo = new RateInfo();
        rateInfo.setEffectiveDate(effectiveDate);
        rateInfo.setRate(rate);
        rateInfo.setRateType(RateTypeEnum.YEAR);
        return rateInfo;
    }

    /**
     * 从基准利率的历史分录读取分段利率
     * @param product 基准利率
     * @return 分段利率列表
     */
    public static Set<RateInfo> querySubsectionRateList(DynamicObject product) {

        // Reads e_effectivedate and e_price_num from each hist_entry row. An empty or absent
        // collection yields an empty set, which gives the caller an empty rate list.
        Set<RateInfo> rateList = new HashSet<>(INITIAL_CAPACITY);
        // 所有价格
        DynamicObjectCollection histEntry = product.getDynamicObjectCollection("hist_entry");
        if (!CollectionUtils.isEmpty(histEntry)) {
            histEntry.stream()
                    .forEach(v -> rateList.add(createRateInfo(v.getDate("e_effectivedate"), v.getBigDecimal("e_price_num"))));
        }
        return rateList;
    }

    /**
     * 获取浮动点
     */
    private static BigDecimal getOverPoints(DynamicObject intObject) {
        // Returns zero unless iscaloverint is set. When set, it reads overpoints and applies
        // Constants._ONE when oversign equals "subtract".
        BigDecimal overPoints = BigDecimal.ZERO;
        if (intObject.getBoolean("iscaloverint")) {
            overPoints = intObject.getBigDecimal("overpoints");
            // 相减符号
            String overSign = intObject.getString("oversign");
            if (StringUtils.equals(overSign, "subtract")) {
                overPoints = overPoints.multiply(Constants._ONE);
            }
        }
        return overPoints;
    }

    /**
     * 读取金额字段 为空默认0
     * @param dynamicObj 数据对象
     * @param propName 字段名
     * @return 字段值，为空时为0
     */
    private static BigDecimal getBigDecimalDefaultZero(DynamicObject dynamicObj, String propName) {
        BigDecimal value = dynamicObj.getBigDecimal(propName);
        // Replaces only null with zero; a stored zero or negative value passes through unchanged.
        return value != null ? value : BigDecimal.ZERO;
    }

    /**
     * 获取计息方式为累进计息时 按金额区间设置的浮动利率
     * @param intObject 计息对象
     * @return 非累进计息时为null
     */
    private static List<PrincipleFloatRateInfo> getPrincipleFloatRateInfoList(DynamicObject intObject) {
        // Only progressive (tiered) interest objects have principal-range float rates; callers
        // must handle the null returned for every other interest way.
        if (!InterestWayEnum.isProgression(intObject.getString("interestway"))) {
            return null;
        }
        // Normal-interest tiers from depositint_entry are added first, then penalty tiers from
        // overint_entry, all in one list. Each tier keeps its own InterTypeEnum so the two kinds
        // can be told apart; the list is in row order and not sorted by amount.
        List<PrincipleFloatRateInfo> floatRateList = new ArrayList<>(INITIAL_CAPACITY);
        DynamicObjectCollection depositintEntryColl = intObject.getDynamicObjectCollection("depositint_entry");
        if (!CollectionUtils.isEmpty(depositintEntryColl)) {
            for (DynamicObject entry : depositintEntryColl) {
                // Each tier stores its principal range and its signed float point.
                BigDecimal intFloatPoint = entry.getBigDecimal("intfloatpoint");
                PrincipleFloatRateInfo rateInfo = buildPrincipleFloatRateInfo(
                        entry.getBigDecimal("depositamtbegin"),
                        entry.getBigDecimal("depositamtend"),
                        getIntFloatPoint(intFloatPoint, entry.getString("intfloatway")),
                        InterTypeEnum.normal);
                floatRateList.add(rateInfo);
            }
        }
        DynamicObjectCollection overintEntryColl = intObject.getDynamicObjectCollection("overint_entry");
        if (!CollectionUtils.isEmpty(overintEntryColl)) {
            for (DynamicObject entry : overintEntryColl) {
                // Penalty tiers read their range and float fields under different names than
                // normal tiers.
                BigDecimal overIntFloatPoint = entry.getBigDecimal("overintfloatpoint");
                PrincipleFloatRateInfo rateInfo = buildPrincipleFloatRateInfo(
                        entry.getBigDecimal("depositbegin"),
                        entry.getBigDecimal("depositend"),
                        getIntFloatPoint(overIntFloatPoint, entry.getString("overfloatway")),
                        InterTypeEnum.overdue);
                floatRateList.add(rateInfo);
            }
        }
        return floatRateList;
    }

    /**
     * 基准利率减点时：浮点取负
     * @param intFloatPoint 浮点
     * @param intFloatWay 减点方式
     * @return 减点方式为相减时浮点取负，否则不变
     */
    private static BigDecimal getIntFloatPoint(BigDecimal intFloatPoint, String intFloatWay) {
        // A subtracting float way turns the point negative, so callers can always add it. For
        // example, 0.5 with a subtract way becomes -0.5; any other way leaves it at 0.5.
        if (RateSignEnum.isSubtract(intFloatWay)) {
            intFloatPoint = intFloatPoint.negate();
        }
        return intFloatPoint;
    }

    /**
     * 构建PrincipleFloatRateInfo
     * @param beginPrinciple 起始本金
     * @param endPrinciple 结束本金
     * @param floatRate 浮动比例
     * @param interTypeEnum 是否为罚息利率的标识
     * @return PrincipleFloatRateInfo
     */
    private static PrincipleFloatRateInfo buildPrincipleFloatRateInfo(BigDecimal beginPrinciple,
                                                                      BigDecimal endPrinciple, BigDecimal floatRate, InterTypeEnum interTypeEnum) {
        // The range bounds are stored as read, so either may be null when the entry leaves it
        // blank.
        PrincipleFloatRateInfo rateInfo = new PrincipleFloatRateInfo();
        rateInfo.setBeginPrinciple(beginPrinciple);
        rateInfo.setEndPrinciple(endPrinciple);
        rateInfo.setFloatRate(floatRate);
        rateInfo.setFloatRateType(interTypeEnum);
        return rateInfo;
    }

    public BigDecimal getOverPoints() {
        return overPoints;
    }

    /**
     * Setters return this so calls can be chained during construction.
     */
    public IntObjectInfo setOverPoints(BigDecimal overPoints) {
        this.overPoints = overPoints;
        return this;
    }

    public Date getStartIntDate() {
        return startIntDate;
    }

    public IntObjectInfo setStartIntDate(Date startIntDate) {
        this.startIntDate = startIntDate;
        return this;
    }

    public Date getLastIntDate() {
        return lastIntDate;
    }

    public IntObjectInfo setLastIntDate(Date lastIntDate) {
        this.lastIntDate = lastIntDate;
        return this;
    }

    public Date getLastPreIntDate() {
        return lastPreIntDate;
    }

    public IntObjectInfo setLastPreIntDate(Date lastPreIntDate) {
        this.lastPreIntDate = lastPreIntDate;
        return this;
    }

    public BigDecimal getFreeBalance() {
        return freeBalance;
    }

    public IntObjectInfo setFreeBalance(BigDecimal freeBalance) {
        this.freeBalance = freeBalance;
        return this;
    }

    public BigDecimal getIntThresholdBalance() {
        return intThresholdBalance;
    }

    public IntObjectInfo setIntThresholdBalance(BigDecimal intThresholdBalance) {
        this.intThresholdBalance = intThresholdBalance;
        return this;
    }

    public BigDecimal getInitIntBalance() {
        return initIntBalance;
    }

    public IntObjectInfo setInitIntBalance(BigDecimal initIntBalance) {
        this.initIntBalance = initIntBalance;
        return this;
    }

    public BasisEnum getBasis() {
        return basis;
    }

    public IntObjectInfo setBasis(BasisEnum basis) {
        this.basis = basis;
        return this;
    }

    public List<RateInfo> getRateList() {
        return rateList;
    }

    /**
     * The factory methods always pass a list already sorted by effective date. A caller setting
     * its own list must keep that order.
     */
    public IntObjectInfo setRateList(List<RateInfo> rateList) {
        this.rateList = rateList;
        return this;
    }

    public boolean isCalOverInt() {
        return isCalOverInt;
    }

    /**
     * Read by isCalOverInt; the factories set it from iscaloverint.
     */
    public IntObjectInfo setCalOverInt(boolean calOverInt) {
        isCalOverInt = calOverInt;
        return this;
    }

    public IntObjInterestTypeEnum getInterestType() {
        return interestType;
    }

    public IntObjectInfo setInterestType(IntObjInterestTypeEnum interestType) {
        this.interestType = interestType;
        return this;
    }

    public List<PrincipleFloatRateInfo> getPrincipleFloatRateList() {
        return principleFloatRateList;
    }

    /**
     * Null means the object does not use progressive interest. An empty list means progressive
     * interest with no tier rows.
     */
    public IntObjectInfo setPrincipleFloatRateList(List<PrincipleFloatRateInfo> principleFloatRateList) {
        this.principleFloatRateList = principleFloatRateList;
        return this;
    }
}
