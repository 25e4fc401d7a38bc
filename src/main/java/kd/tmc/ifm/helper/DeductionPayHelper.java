/*
 * Records payment results on the entry rows of "ifm_deduction" bills and keeps related bills in
 * step. payConfirm marks rows succeeded and recomputes realamount. payBack marks rows failed with
 * a message and then unlinks transaction details. payCancel resets rows to in progress. Each of
 * these loads the bills by distinct id, changes the rows matched by bill id and entry row primary
 * key, and saves them with the "save" operation. It then calls payStatusWriteBack, which copies
 * realamount and row status onto the "fs_agentdeduction" bills named by sourcebillid and
 * sourceentryid. revertDeductionBill lets a transaction bill sourced from a deduction bill reach
 * payCancel.
 */
package kd.tmc.ifm.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.enums.ReceredtypeEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcOperateServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.ifm.bean.DeductionPayBean;
import kd.tmc.ifm.enums.DeductionPayTypeEnum;
import kd.tmc.ifm.enums.PayStatusEnum;

public class DeductionPayHelper {

    /**
     * 支付状态回写
     * @param deductions
     */
    public static void payStatusWriteBack(DynamicObject[] deductions){
        // Bills with an empty sourcebillid are skipped; if none remain, nothing is loaded or
        // saved.
        Object[] sourceBillIds = Arrays.stream(deductions).filter(o -> EmptyUtil.isNoEmpty(o.get("sourcebillid")))
                .map(d -> d.get("sourcebillid"))
                .toArray();
        if(EmptyUtil.isEmpty(sourceBillIds)){
            return;
        }
        DynamicObject[] agentDeductions = BusinessDataServiceHelper.load(sourceBillIds,EntityMetadataCache.getDataEntityType("fs_agentdeduction"));
        if(EmptyUtil.isEmpty(agentDeductions)){
            return;
        }
        // 源单ID -> 实际扣款金额
        Map<Long, BigDecimal> deductionAmountMap = Arrays.stream(deductions)
                .collect(Collectors.toMap(o -> o.getLong("sourcebillid"), o -> o.getBigDecimal("realamount"), (v1, v2) -> v2));
        // 更新主表实际收款金额
        for (DynamicObject agentDeduction : agentDeductions) {
            // The map is keyed by source bill id; when two deductions share a source bill, the
            // merge function keeps the later value, so the last deduction in the array wins. An
            // agent deduction with no entry in the map keeps its current realamount.
            BigDecimal deductionAmount = deductionAmountMap.get(agentDeduction.getLong("id"));
            if(deductionAmount != null){
                agentDeduction.set("realamount", deductionAmount);
            }
        }
        // Rows from every deduction are flattened together, so matching below uses sourceentryid
        // alone and does not check which bill a row came from.
        List<DynamicObject> deductionsEntryRows = Arrays.stream(deductions)
                .map(d -> d.getDynamicObjectCollection("entryentity")).flatMap(Collection::stream)
                .collect(Collectors.toList());
        List<DynamicObject> agentDeductionsEntryRows = Arrays.stream(agentDeductions)
                .map(d -> d.getDynamicObjectCollection("entryentity")).flatMap(Collection::stream)
                .collect(Collectors.toList());
        // Every agent row is compared with every deduction row; if several deduction rows point at
        // one agent row, the last one in iteration order sets its status and comment.
        for (DynamicObject agentDeductionsEntryRow : agentDeductionsEntryRows) {
            for (DynamicObject deductionsEntryRow : deductionsEntryRows) {
                if(Objects.equals(deductionsEntryRow.get("sourceentryid"), agentDeductionsEntryRow.getPkValue())){
                    agentDeductionsEntryRow.set("paystatus",deductionsEntryRow.get("paystatus"));
                    agentDeductionsEntryRow.set("returncomment",deductionsEntryRow.get("returncomment"));
                }
            }
        }
        // The agent deductions are changed only in memory above, so this save is what makes the
        // write-back take effect.
        TmcOperateServiceHelper.execOperate("save","fs_agentdeduction", agentDeductions, OperateOption.create());
    }

    /**
     * 取消来源扣款单分录的支付
     *
     * @param transBill
     */
    public static void revertDeductionBill(DynamicObject transBill) {
        // Only transaction bills whose source is a deduction bill are handled; any other bill
        // returns with no change.
        if(!"ifm_deduction".equals(transBill.getString("sourcebilltype"))){
            return;
        }
        // The casts expect Long values; a field holding another type would raise
        // ClassCastException.
        Long deductionBillId = (Long) transBill.get("sourcebillid");
        Long sourceBillEntryId = (Long) transBill.get("sourcebillentryid");
        // Both ids are required; the single bean built here makes payCancel reset exactly one
        // entry row.
        if(EmptyUtil.isNoEmpty(deductionBillId) && EmptyUtil.isNoEmpty(sourceBillEntryId)){
            List<DeductionPayBean> deductionPayBeans = new ArrayList<>(10);
            DeductionPayBean deductionPayBean = new DeductionPayBean();
            deductionPayBean.setBillId(deductionBillId);
            deductionPayBean.setEntryRowId(sourceBillEntryId);
            deductionPayBeans.add(deductionPayBean);
            payCancel(deductionPayBeans);
        }
    }

    /**
     * 支付成功
     *
     * @param deductionPayBeans
     */
    public static void payConfirm(List<DeductionPayBean> deductionPayBeans) {
        // Validation runs before anything is loaded, so a null bean or a missing id aborts with no
        // change.
        checkDeductionPayBean(deductionPayBeans, DeductionPayTypeEnum.CONFIRM);
        // distinct makes a bill named by several beans load only once.
        Object[] billIds = deductionPayBeans.stream().map(DeductionPayBean::getBillId).distinct().toArray();
        DynamicObject[] deductions = BusinessDataServiceHelper.load(billIds, EntityMetadataCache.getDataEntityType("ifm_deduction"));
        if (deductions.length == 0) {
            return;
        }
        for (DynamicObject deduction : deductions) {
            DynamicObjectCollection entry = deduction.getDynamicObjectCollection("entryentity");
            BigDecimal realAmount = BigDecimal.ZERO;
            for (DynamicObject row : entry) {
                // realAmount is rebuilt for each bill from rows that have already succeeded, plus
                // the rows newly confirmed below. Example: row A succeeded for 100 and row B is in
                // progress for 50, with a bean naming B; the total is 100 + 50 = 150.
                if (Objects.equals(row.get("paystatus"), PayStatusEnum.SUCCEED.getValue())) {
                    realAmount = realAmount.add(row.getBigDecimal("payamount"));
                }
                // A duplicate bean for the same row adds nothing more, because the first match
                // sets the row to succeeded and the check below then skips it.
                for (DeductionPayBean deductionPayBean : deductionPayBeans) {
                    if (Objects.equals(deduction.getPkValue(), deductionPayBean.getBillId())
                            && Objects.equals(row.getPkValue(), deductionPayBean.getEntryRowId())) {
                        // 已成功的分录金额已计入，不重复累加
                        if (!Objects.equals(row.get("paystatus"), PayStatusEnum.SUCCEED.getValue())) {
                            realAmount = realAmount.add(row.getBigDecimal("payamount"));
                        }
                        row.set("paystatus", PayStatusEnum.SUCCEED.getValue());
                    }
                }
            }
            // Equal amounts are allowed. In the example, a receiveamount of 120 throws, and
            // because the save comes after this loop, no bill in the batch is saved.
            BigDecimal amount = deduction.getBigDecimal("receiveamount");
            if(realAmount.compareTo(amount) > 0){
                throw new KDBizException(ResManager.loadKDString("实际扣款金额不能大于扣款金额。", "DeductionPayHelper_0", "tmc-ifm-common", new Object[0]));
            }
            deduction.set("realamount", realAmount);
        }
        // The deduction bills are saved before the write-back, which reads the updated in-memory
        // rows.
        TmcOperateServiceHelper.execOperate("save", "ifm_deduction", deductions, OperateOption.create());
        payStatusWriteBack(deductions);
    }

    /**
     * 支付失败
     *
     * @param deductionPayBeans
     */
    public static void payBack(List<DeductionPayBean> deductionPayBeans) {
        // BACK validation also requires a non-empty return message on every bean.
        checkDeductionPayBean(deductionPayBeans, DeductionPayTypeEnum.BACK);
        Object[] billIds = deductionPayBeans.stream().map(DeductionPayBean::getBillId).distinct().toArray();
        DynamicObject[] deductions = BusinessDataServiceHelper.load(billIds, EntityMetadataCache.getDataEntityType("ifm_deduction"));
        if (deductions.length == 0) {
            return;
        }
        for (DynamicObject deduction : deductions) {
            DynamicObjectCollection entry = deduction.getDynamicObjectCollection("entryentity");
            // Rows not named by a bean keep their status, and realamount is not recomputed on
            // failure.
            for (DynamicObject row : entry) {
                for (DeductionPayBean deductionPayBean : deductionPayBeans) {
                    if (Objects.equals(deduction.getPkValue(), deductionPayBean.getBillId())
                            && Objects.equals(row.getPkValue(), deductionPayBean.getEntryRowId())) {
                        row.set("paystatus", PayStatusEnum.FAILED.getValue());
                        row.set("returncomment", deductionPayBean.getReturnMessage());
                    }
                }
            }
        }
        TmcOperateServiceHelper.execOperate("save", "ifm_deduction", deductions, OperateOption.create());
        payStatusWriteBack(deductions);
        //取消交易明细的衔接匹配
        cancelMatchTransDetail(deductions);
    }

    /**
     * 支付取消
     *
     * @param deductionPayBeans
     */
    public static void payCancel(List<DeductionPayBean> deductionPayBeans) {
        // No validation runs here; the beans are used as given.
        Object[] billIds = deductionPayBeans.stream().map(DeductionPayBean::getBillId).distinct().toArray();
        DynamicObject[] deductions = BusinessDataServiceHelper.load(
                billIds,
                EntityMetadataCache.getDataEntityType("ifm_deduction"));
        if (deductions.length == 0) {
            return;
        }
        // The id map lets each bean find its loaded bill directly; a bean whose bill did not load
        // is skipped.
        Map<Long, DynamicObject> idToDOMap = new HashMap<>(16);
        for (DynamicObject deduction : deductions) {
            idToDOMap.put(deduction.getLong("id"), deduction);
        }
        for (DeductionPayBean deductionPayBean : deductionPayBeans) {
            DynamicObject deductionDO = idToDOMap.get(deductionPayBean.getBillId());
            if (deductionDO == null) {
                continue;
            }
            DynamicObjectCollection entry = deductionDO.getDynamicObjectCollection("entryentity");
            for (DynamicObject row : entry) {
                if (Objects.equals(row.getPkValue(), deductionPayBean.getEntryRowId())) {
                    row.set("paystatus", PayStatusEnum.DOING.getValue());
                    // Clearing the comment removes the message left by an earlier failure.
                    row.set("returncomment",null);
                }
            }
        }
        // realamount is recomputed after the reset, counting only rows still succeeded. Example:
        // rows succeeded for 100 and 30, and the 30 row is cancelled, giving 100.
        for (DynamicObject deduction : deductions) {
            DynamicObjectCollection entry = deduction.getDynamicObjectCollection("entryentity");
            BigDecimal realAmount = BigDecimal.ZERO;
            for (DynamicObject row : entry) {
                if (Objects.equals(row.get("paystatus"), PayStatusEnum.SUCCEED.getValue())) {
                    realAmount = realAmount.add(row.getBigDecimal("payamount"));
                }
            }
            deduction.set("realamount", realAmount);
        }
        TmcOperateServiceHelper.execOperate("save", "ifm_deduction", deductions, OperateOption.create());
        payStatusWriteBack(deductions);
    }

    /**
     * 取消交易明细的衔接匹配
     * @param deductions
     */
    public static void cancelMatchTransDetail(DynamicObject[] deductions) {
        // Only deductions whose sourcebilltype is "bei_transdetail" are used, and their source ids
        // are deduplicated before loading.
        List<Object> sourceBillIds = Arrays.stream(deductions).filter(o -> EmptyUtil.isNoEmpty(o.get("sourcebillid")))
                .filter(o -> "bei_transdetail".equals(o.getString("sourcebilltype")))
                .map(d -> d.get("sourcebillid")).distinct().collect(Collectors.toList());
        if(EmptyUtil.isEmpty(sourceBillIds)){
            return;
        }
        //获取对应的交易明细
        DynamicObject[] transDetailArr = TmcDataServiceHelper.load("bei_intelpay", "id,isreced,confirmamount,unconfirmamount,receredtype,ishandlink,receredway,recedbillnumber,rulename,autorecorpay,recedbillentry", new QFilter[]{new QFilter("id", "in", sourceBillIds)});
        if(EmptyUtil.isNoEmpty(transDetailArr)){
            for(DynamicObject detail : transDetailArr){
                // ishandlink is read here before it is reset further down, so isreced is cleared
                // only for details that were not hand-linked.
                if(!detail.getBoolean("ishandlink")){
                    detail.set("isreced", Boolean.FALSE);
                }
                // The whole confirmed amount moves back to unconfirmed. Example: confirmamount 80
                // becomes 0 and unconfirmamount is set to 80, replacing any earlier value rather
                // than adding to it.
                BigDecimal confirmAmount = detail.getBigDecimal("confirmamount");
                detail.set("confirmamount", BigDecimal.ZERO);
                detail.set("unconfirmamount", confirmAmount);
                detail.set("receredtype", ReceredtypeEnum.ACCOUNTED.getValue());
                detail.set("ishandlink",Boolean.FALSE);
                detail.set("receredway",null);
                detail.set("recedbillnumber",null);
                detail.set("rulename",null);
                detail.set("autorecorpay","0");
                // Clearing the recedbillentry rows removes the recorded links to the receipt
                // bills.
                detail.getDynamicObjectCollection("recedbillentry").clear();
            }
            // These details are saved directly with SaveServiceHelper, not through the "save"
            // operation used for the bills.
            SaveServiceHelper.save(transDetailArr);
        }
    }

    /**
     * Checks stop at the first invalid bean and throw a localized KDBizException; the return
     * message is required only for BACK.
     */
    private static void checkDeductionPayBean(List<DeductionPayBean> deductionPayBeans, DeductionPayTypeEnum payType) {
        for (DeductionPayBean deductionPayBean : deductionPayBeans) {
            if (deductionPayBean == null) {
                throw new KDBizException(ResManager.loadKDString("实体不能为空。", "DeductionPayHelper_1", "tmc-ifm-common", new Object[0]));
            }
            if (Objects.isNull(deductionPayBean.getBillId())) {
                throw new KDBizException(ResManager.loadKDString("单据ID不能为空。", "DeductionPayHelper_2", "tmc-ifm-common", new Object[0]));
            }
            if (Objects.isNull(deductionPayBean.getEntryRowId())) {
                throw new KDBizException(ResManager.loadKDString("分录行ID不能为空。", "DeductionPayHelper_3", "tmc-ifm-common", new Object[0]));
            }
            if (Objects.equals(payType, DeductionPayTypeEnum.BACK) && StringUtils.isEmpty(deductionPayBean.getReturnMessage())) {
                throw new KDBizException(ResManager.loadKDString("返回信息不能为空。", "DeductionPayHelper_4", "tmc-ifm-common", new Object[0]));
            }
        }
    }

}
