/*
 * Builds internal transaction detail records and finds them, then feeds them into matching and
 * viewing. For matching, detail ids are gathered either by bank check flag (only records with
 * datasource "fromifm") or by which amount side is non-zero. They are then passed to the
 * "matchbill" operation on bei_intelpay or bei_intelrec. createTransDetail fills a new detail from
 * a source bill and shares one static counter across all callers to vary sortno within a
 * millisecond. showInnerDetails maps any source bill to its downstream pay or receive transaction
 * bills, finds the details those bills produced, and opens one detail form or a filtered list.
 */
package kd.tmc.ifm.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.enums.ReceredtypeEnum;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.ifm.enums.TradeTypeEnum;
import kd.tmc.ifm.enums.TransTypeEnum;
import kd.tmc.ifm.expoint.IfmExpointHelper;
import kd.tmc.ifm.resource.IfmBizResource;

public class TransDetailHelper {

    private static final Log logger = LogFactory.getLog(TransDetailHelper.class);
    /**
     * Shared by every call to createTransDetail. It is not final because createTransDetail swaps
     * in a fresh counter once the value reaches 1000, so suffixes cycle from 1 to 1000.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    /**
     * 按银行对账标识进行匹配
     */
    public static void matchPayBillByBankCheckFlag(Set<String> bankCheckFlags){
        // Resolves the flags to internal detail ids first and then runs the match on the pay
        // entity. matchRecBillByBankCheckFlag below differs only in passing false.
        List<Long> detailIds = getTransDetailIds(bankCheckFlags);
        matchBillByBankCheckFlag(detailIds,true);
    }

    public static void matchRecBillByBankCheckFlag(Set<String> bankCheckFlags){
        List<Long> detailIds = getTransDetailIds(bankCheckFlags);
        matchBillByBankCheckFlag(detailIds,false);
    }


    /**
     * A null or empty id list returns at once, so callers may pass a lookup that found nothing.
     * Otherwise the ids are logged, joined by "、", before the operation runs.
     */
    public static void matchBillByBankCheckFlag(List<Long> detailIds,boolean isPay){
        if (EmptyUtil.isEmpty(detailIds)){
            return;
        }
        String entityName = isPay ? "bei_intelpay" : "bei_intelrec";
        logger.info("matchbill:{}, billids:{}",entityName, detailIds.stream().map(String::valueOf).collect(Collectors.joining("、")));
        // The detail ids go in as the operation's target ids on the chosen entity, with a default
        // OperateOption.
        TmcOperateServiceHelper.execOperateWithoutThrow("matchbill",entityName,detailIds.toArray(),
                OperateOption.create());
    }

    /**
     * 获取借方/贷方金额不为零的流水 ID
     */
    public static List<Long> getTransDetails(DynamicObject[] transDetailArr, boolean isPay) {
        // A pay call keeps records with a non-zero debitamount and a receive call keeps those with
        // a non-zero creditamount. compareTo ignores scale, so 0.00 counts as zero and is dropped
        // while 5 or -5 is kept. The array order is preserved.
        return Arrays.stream(transDetailArr)
                .filter(o -> BigDecimal.ZERO.compareTo(o.getBigDecimal(isPay ? "debitamount" : "creditamount")) != 0)
                .map(o -> o.getLong("id"))
                .collect(Collectors.toList());
    }

    /**
     * 判断该交易类型是否需要匹配 cas 单据
     */
    public static boolean isNeedMatchCasBill(String transType) {
        // A new set is built on every call. Only the six listed types return true; null or any
        // other value returns false because it is not in the set.
        Set<String> transTypes = new HashSet<>();
        transTypes.add(TransTypeEnum.DEPOSIT.getValue());
        transTypes.add(TransTypeEnum.RELEASE.getValue());
        transTypes.add(TransTypeEnum.CURRENT_INTEREST.getValue());
        transTypes.add(TransTypeEnum.REVENUE.getValue());
        transTypes.add(TransTypeEnum.LOAN_REGAIN.getValue());
        transTypes.add(TransTypeEnum.LOAN_INTEREST.getValue());
        return transTypes.contains(transType);
    }

    private static List<Long> getTransDetailIds(Set<String> bankCheckFlags){
        // A null or empty set returns an immutable empty list without querying; the shown callers
        // only test it for emptiness.
        if(EmptyUtil.isEmpty(bankCheckFlags)) {
            return Collections.emptyList();
        }
        // Null or empty flags are dropped so they never enter the in-filter. If nothing remains,
        // no query is run.
        List<String> nonEmptyFlags = bankCheckFlags.stream().filter(s -> EmptyUtil.isNoEmpty(s)).collect(Collectors.toList());

        if(EmptyUtil.isEmpty(nonEmptyFlags)) {
            return Collections.emptyList();
        }
        //获取非银行端发起的流水
        QFilter detailQF = new QFilter("datasource", "=", "fromifm");
        // The datasource value here is the one createTransDetail writes, so only details built by
        // that method can match a flag.
        detailQF.and(new QFilter("bankcheckflag", "in", nonEmptyFlags));

        // Only the id column is read, and the ids come back in query order.
        DynamicObjectCollection details = QueryServiceHelper.query("ifm_transdetail","id",detailQF.toArray());

       return details.stream()
                .map(o -> o.getLong("id"))
                .collect(Collectors.toList());
    }


    /**
     * 收款账户关联内部账户时返回该银行账户，否则返回 null
     */

    public static DynamicObject checkPayeeDetail(DynamicObject bill){
        Object payeeAcct = bill.get("payeeacctbank");

        // An empty payeeacctbank value returns null without any lookup. Otherwise the value is
        // used directly as the id filter on bd_accountbanks.
        if (EmptyUtil.isEmpty(payeeAcct)){
            return null;
        }

        QFilter qFilter = new QFilter("id","=",payeeAcct);
        // Loaded from cache with only the listed fields, so callers can rely on just id, bank,
        // company, bankaccountnumber, name, inneracct and scorg in the result.
        DynamicObject accountBank = BusinessDataServiceHelper.loadSingleFromCache("bd_accountbanks",
                "id,bank,company,bankaccountnumber,name,inneracct,scorg", new QFilter[] {qFilter});
        // Null is returned both when no account matches and when the account has no inneracct
        // reference.
        if (accountBank == null || EmptyUtil.isEmpty(accountBank.getDynamicObject("inneracct"))) {
            return null;
        }
        return accountBank;

    }

    @Deprecated
    public static void setBankcheckflag(DynamicObject transBill, String genCode){
        // Writes the given code into bankcheckflag as it is, with no format check.
        transBill.set("bankcheckflag", genCode);
    }

    /**
     * 由源单创建内部流水，并按照交易类型设置业务类型字段
     * @param bill 源单
     * @return 新建的流水
     */
    public static DynamicObject createTransDetail(DynamicObject bill){
        // The record is only built in memory and returned; nothing is saved here, so the caller
        // must persist it.
        DynamicObject transDetail = BusinessDataServiceHelper.newDynamicObject("ifm_transdetail");
        //写入其他需二开字段
        IfmExpointHelper.transDetailSecondDevFields(bill, transDetail);
        // Extension fields are written first, so any of them that share a key with the fields set
        // below take the values set here. The time is read once so that modify, create and
        // last-modify times are equal.
        Date currentTime = DateUtils.getCurrentTime();
        String entityType = bill.getDataEntityType().getName();
        long currUserId = RequestContext.get().getCurrUserId();
        // The bill id fills uniqueseq, detailid and sourcebillid. sourcebillid together with
        // datasource "fromifm" are the same keys showInnerDetails filters on.
        transDetail.set("uniqueseq", bill.getLong("id"));
        transDetail.set("detailid", bill.getLong("id"));
        transDetail.set("sourcebillid", bill.getLong("id"));
        transDetail.set("sourcebilltype", entityType);
        transDetail.set("modifytime", currentTime);
        transDetail.set("createtime", currentTime);
        transDetail.set("lastmodifytime", currentTime);
        transDetail.set("creator", currUserId);
        transDetail.set("modifier", currUserId);
        transDetail.set("datasource", "fromifm");
        transDetail.set("autorecorpay", "0");
        transDetail.set("bizrefno", bill.getString("billno"));
        transDetail.set("billstatus", BillStatusEnum.AUDIT.getValue());
        //收付对账状态统一设为未处理
        transDetail.set("receredtype", ReceredtypeEnum.Pending.getValue());
        // Both amounts start at zero. getTransDetails drops a detail whose relevant amount is
        // still zero, so the caller has to fill the real amount.
        transDetail.set("debitamount", BigDecimal.ZERO);
        transDetail.set("creditamount", BigDecimal.ZERO);
        /*sortno由当前时间与计数器组成，避免同一时刻生成的流水sortno相同*/
        int count = counter.incrementAndGet();
        // When the count reaches 1000, the counter is replaced by a new one at zero. The current
        // call still uses 1000 and the next call gets 1.
        if (count == 1000) {
            counter = new AtomicInteger(0);
        }
        // The time is read again here. Example: millisecond value T with count 7 gives T*100000+7.
        // The modulo keeps the suffix below 100000 so it cannot spill into the millisecond part.
        transDetail.set("sortno", DateUtils.getCurrentTime().getTime() * 100000L + count % 100000);

        /*根据业务单据设置业务类型*/
        String detailType = StringUtils.equals(entityType, "ifm_transhandlebill") ? "pay" : "rec";
        // Only ifm_transhandlebill yields "pay"; every other source entity yields "rec". The
        // prefix is joined to the bill's transtype with an underscore, so transtype X on a handle
        // bill looks up "pay_X".
        String bizType = TradeTypeEnum.translate(String.join("_", detailType, bill.getString("transtype")));
        transDetail.set("biztype", bizType);
        String isBankWithholding = "0";
        // The flag becomes "1" only when the bill's own sourcebilltype is one of the three listed
        // entities. It stays "0" otherwise, including when that value is null.
        String sourceBillType = bill.getString("sourcebilltype");
        List<String> matchBills = Arrays.asList("ifm_deduction", "ifm_interestbill", "ifm_repaymentbill");
        if (matchBills.contains(sourceBillType)) {
            isBankWithholding = "1";
        }
        transDetail.set("isbankwithholding", isBankWithholding);
        return transDetail;
    }

    /**
     * 查找源单下游的 ifm_transhandlebill、ifm_rectransbill 单据 id
     * @param srcEntity 源单实体
     * @param srcbillIds 源单 id
     * @return 下游单据 id
     */
    public static List<Long> getTransBills(String srcEntity,List<Long> srcbillIds) {
        List<Long> billIds = new ArrayList<>();
        // Follows the bill link records to all downstream bills, keyed by entity name.
        Map<String, HashSet<Long>> targetBillMap = BFTrackerServiceHelper.findTargetBills(srcEntity, srcbillIds.toArray(new Long[0]));
        for (Map.Entry<String, HashSet<Long>> entry : targetBillMap.entrySet()) {
            // Every target entity other than the two transaction bill types is skipped, so the
            // result is empty when neither appears.
            if (!"ifm_transhandlebill".equals(entry.getKey()) && !"ifm_rectransbill".equals(entry.getKey())) {
                continue;
            }
            billIds.addAll(entry.getValue());
        }
        return billIds;
    }

    public static void showInnerDetails(IFormView view, String srcEntity, List<Long> srcbillIds) {
        // Null or empty ids return without any message or form.
        if (EmptyUtil.isEmpty(srcbillIds)) {
            return;
        }

        if (!"ifm_transhandlebill".equals(srcEntity) && !"ifm_rectransbill".equals(srcEntity)) {
            /*源单不是付款或收款交易单时，先查出其下游的交易单*/
            srcbillIds = getTransBills(srcEntity,srcbillIds);
        }

        //查询由这些单据生成的内部流水id
        DynamicObjectCollection transDetails = QueryServiceHelper.query("bei_transdetail", "id", new QFilter[]{
                new QFilter("sourcebillid", "in", srcbillIds),
                new QFilter("datasource", "=", "fromifm")
        });
        // Collecting into a set removes duplicate ids, so the size checks below count distinct
        // details.
        Set<Long> transDetailIds = transDetails.stream().map(o -> o.getLong("id")).collect(Collectors.toSet());

        // When no detail is found, a tip is shown and nothing opens.
        if (EmptyUtil.isEmpty(transDetailIds)) {
            view.showTipNotification(IfmBizResource.getNoDetail());
            return;
        }

        // Exactly one detail opens its ifm_transdetail form read-only in a new main tab. Two or
        // more open the ifm_transdetail list, filtered to those ids, also in a new tab.
        if (transDetailIds.size() == 1) {
            BillShowParameter param = new BillShowParameter();
            param.setStatus(OperationStatus.VIEW);
            param.setPkId(transDetailIds.iterator().next());
            param.setFormId("ifm_transdetail");
            param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            param.setCaption(IfmBizResource.getDetails());
            view.showForm(param);
        } else {
            ListShowParameter parameters = new ListShowParameter();
            parameters.setBillFormId("ifm_transdetail");
            parameters.getListFilterParameter().getQFilters().add(new QFilter("id", "in", transDetailIds));
            parameters.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            parameters.setCaption(IfmBizResource.getDetailList());
            // The list also gets a custom parameter "detail" with the same value, which the list
            // form can read from its custom parameters.
            parameters.getCustomParams().put("detail", "detail");
            view.showForm(parameters);
        }
    }
}
